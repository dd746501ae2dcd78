/*
 * Follows one new game from the title. Holding O (key 96) switches to the load screen, whose blink
 * timer is then stepped by hand, and InGame.Entered waits for the in-game screen. The test then
 * checks the renderer's target, the player's start area and cell, full health, no abilities, two
 * goals, and that no save room is stored yet.
 */
package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.PlayerWalker;

import org.junit.Test;

/**
 * A new game from the title screen: the load screen, then the in-game screen at the player start.
 */
public class NewGameTest extends HostTest
{
	@Test
	public void ONewGameLoadsAndStartsAtThePlayerStart()
	{
		host.RunUntil("StartScreen", 20);
		EngineState e = EngineState.instance;
		// The load screen's logic module is fetched by screen index so that its timer can be
		// driven directly.
		LoadScreenLogic load = (LoadScreenLogic) e.logicmodules[e.GetScreenIndex("LoadScreen")];
		// The key stays down, so the load screen can be checked before the key is released.
		host.KeyDown(96);
		assertEquals("LoadScreen", host.ScreenName());
		// The text shows at once and flips with each 0.4 s of its blink timer
		assertTrue(load.loadingtextshown);
		synchronized (host.frame)
		{
			boolean shown = load.loadingtextshown;
			// Each step of 0.41 s passes the 0.4 s blink period, so the flag flips and then flips
			// back.
			load.Logic(0.41f);
			assertEquals(!shown, load.loadingtextshown);
			load.Logic(0.41f);
			assertEquals(shown, load.loadingtextshown);
		}
		host.KeyUp(96);
		InGame game = new InGame(host);
		// Entered is used instead of NewGame, which would press O a second time.
		game.Entered();

		synchronized (host.frame)
		{
			GameState gs = e.currentGameState;
			PlayerWalker p = gs.player;
			// After loading, the GL renderer draws through the in-game screen's renderer.
			assertSame(e.renderers[e.GetScreenIndex("IngameScreen")], e.glView.renderer.target);
			assertSame(gs.map.field[0][3], p.area);
			assertEquals(19, p.currentShape.IX());
			assertEquals(13, p.currentShape.IY());
			assertEquals(100, gs.hp, 0);
			assertEquals(100, gs.maxhp);
			assertFalse(gs.gunUnlocked || gs.morphUnlocked || gs.highjumpUnlocked);
			// Goals are looked up by id: goal 0 is already unlocked in a fresh game, and goal 2 is
			// not.
			assertTrue(game.Goal(0));
			assertFalse(game.Goal(2));
		}
		// Starting a new game stores no "room" preference.
		assertNull(host.activity.getPreferences(0).getString("room", null));
	}
}

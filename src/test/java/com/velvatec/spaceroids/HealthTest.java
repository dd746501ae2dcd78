package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.velvatec.spaceroids.ingame.PlayerWalker;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/**
 * Hurt, death and respawn, and the save point.
 */
public class HealthTest extends HostTest
{
	@Before
	public void NewGame()
	{
		game.NewGame();
	}

	@Test
	public void EnemiesLavaAndPoisonHurt()
	{
		// Lava: 5 each half second
		game.Place(2, 0, 14, 12);
		game.WaitFor(() -> game.gs.hp < 100, 2, "lava damage");
		assertEquals(95, game.Hp(), 0);
		// Poison: 25 each half second (beside the cloud's Healthplus, not within a cell of it)
		game.Place(2, 0, 3, 13);
		game.WaitFor(() -> game.gs.hp < 95, 2, "poison damage");
		assertEquals(70, game.Hp(), 0);
		// An enemy's touch: 5, then a second without harm
		game.Place(1, 0, 16, 11);
		game.WaitFor(() -> game.gs.hp < 70, 4, "the crawler's damage");
		synchronized (host.frame)
		{
			assertEquals(65, game.gs.hp, 0);
			assertTrue(game.gs.invunerableTimer.on);
		}
	}

	@Test
	public void AtZeroHpOReloadsFromTheSave()
	{
		synchronized (host.frame)
		{
			game.gs.gunUnlocked = true;
		}
		game.Place(3, 0, 7, 12);
		host.Press(106);
		host.Press(97);
		// Found after the save, then killed in the lava
		synchronized (host.frame)
		{
			game.gs.morphUnlocked = true;
			game.gs.hp = 5;
		}
		game.Place(2, 0, 14, 12);
		game.WaitFor(() -> game.gs.hp <= 0, 3, "death");

		// Dead, the game stands still and only O acts
		float x = game.Cx();
		host.Hold(21, 0.3f);
		assertEquals(x, game.Cx(), 0);
		host.Press(96);
		game.WaitFor(() -> game.gs.hp > 0 && game.Player().dir[1] == 0, 10, "the reload");
		synchronized (host.frame)
		{
			PlayerWalker p = game.Player();
			assertSame(game.gs.map.field[0][3], p.area);
			assertEquals(7, p.currentShape.IX());
			assertEquals(13, p.currentShape.IY());
			assertEquals(100, game.gs.hp, 0);
			assertTrue(game.gs.gunUnlocked);
			assertFalse(game.gs.morphUnlocked);
		}
	}

	@Test
	public void L3OnASavePointSavesAndRefillsHp() throws Exception
	{
		SharedPreferences prefs = host.activity.getPreferences(0);
		synchronized (host.frame)
		{
			game.gs.hp = 50;
		}
		// Away from a save point L3 does nothing
		host.Press(106);
		synchronized (host.frame)
		{
			assertNull(game.gs.activePopup);
			assertEquals(50, game.gs.hp, 0);
		}
		assertNull(prefs.getString("room", null));

		game.Place(3, 0, 7, 12);
		synchronized (host.frame)
		{
			assertNotNull(game.gs.savepointactive);
		}
		host.Press(106);
		synchronized (host.frame)
		{
			assertEquals(100, game.gs.hp, 0);
			Object renderer = EngineState.instance.renderers[EngineState.instance.GetScreenIndex("IngameScreen")];
			Field saved = renderer.getClass().getDeclaredField("savedPopup");
			saved.setAccessible(true);
			assertSame(saved.get(renderer), game.gs.activePopup);
		}
		assertEquals("3|0|7|13", prefs.getString("room", null));
		host.Press(97);
		synchronized (host.frame)
		{
			assertNull(game.gs.activePopup);
		}
	}
}

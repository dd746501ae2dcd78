package com.velvatec.spaceroids.ingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvatec.androidtools.gamegoals.GameGoal;
import com.velvatec.spaceroids.DeviceHost;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.HostTest;
import com.velvatec.spaceroids.InGame;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.uimap.UIMap;

import org.junit.Before;
import org.junit.Test;

/**
 * The pause menu in a game: opening and closing, its pages (map, goals, options) and the options.
 * In this package because the pause state is package-private.
 */
public class PauseMenuTest extends HostTest
{
	IngameScreenLogic logic;

	@Before
	public void NewGame()
	{
		game.NewGame();
		logic = (IngameScreenLogic) EngineState.instance.currentLogic;
	}

	private void OpenOptions()
	{
		host.Press(107);
		// L1 on the map page wraps round to the options
		host.Press(102);
		assertEquals(PauseLogic.optionmode, logic.pauseLogic.pausemode);
	}

	@Test
	public void R3AndTheMenuKeyOpenAndCloseThePause()
	{
		host.Press(107);
		assertTrue(logic.state.paused);
		float time = logic.state.gameTime;
		host.RunFor(0.3f);
		assertEquals(time, logic.state.gameTime, 0f);
		host.Press(107);
		assertFalse(logic.state.paused);
		// START on a gamepad comes in as the menu key
		host.Press(108);
		assertTrue(logic.state.paused);
		host.Press(82);
		assertFalse(logic.state.paused);
	}

	@Test
	public void AKeyLetGoDuringThePauseStopsThePlayer()
	{
		host.KeyDown(22);
		host.RunFor(0.2f);
		host.Press(107);
		host.KeyUp(22);
		host.Press(107);
		float x = game.Cx();
		host.RunFor(0.3f);
		assertEquals(x, game.Cx(), 0f);
	}

	@Test
	public void AScreenHiddenFromTheMapAtItsEdgeBuildsTheMap()
	{
		synchronized (host.frame)
		{
			ImgArea corner = logic.state.map.field[0][0];
			corner.hideFromMap = true;
			UIMap map = new UIMap();
			map.Build(logic.state.map);
			assertTrue(map.DataForCoord(0, 0).hideFromMap);
			assertEquals(0, map.DataForCoord(1, 0).exits[3]);
			corner.hideFromMap = false;
		}
	}

	@Test
	public void L1AndR1TurnThePages()
	{
		host.Press(107);
		assertEquals(PauseLogic.mapmode, logic.pauseLogic.pausemode);
		host.Press(103);
		assertEquals(PauseLogic.gamegoalmode, logic.pauseLogic.pausemode);
		host.Press(103);
		assertEquals(PauseLogic.optionmode, logic.pauseLogic.pausemode);
		host.Press(103);
		assertEquals(PauseLogic.mapmode, logic.pauseLogic.pausemode);
		host.Press(102);
		assertEquals(PauseLogic.optionmode, logic.pauseLogic.pausemode);
	}

	@Test
	public void TheDpadPansTheFullMap()
	{
		host.Press(107);
		host.Press(22);
		host.Press(20);
		assertEquals(-28, logic.pauseLogic.mapx);
		assertEquals(-28, logic.pauseLogic.mapy);
		host.Press(21);
		host.Press(21);
		host.Press(19);
		assertEquals(28, logic.pauseLogic.mapx);
		assertEquals(0, logic.pauseLogic.mapy);
		// The d-pad went to the map, not to the player
		assertEquals(0f, logic.player.dir[0], 0f);
		// Opening the pause again centres the map on the player
		host.Press(107);
		host.Press(107);
		assertEquals(0, logic.pauseLogic.mapx);
	}

	@Test
	public void UpAndDownPageTheGoalsWithTheUnlockedOnesMarked()
	{
		GameGoal[] goals = EngineState.instance.gamegoalManager.gamegoals;
		host.Press(107);
		host.Press(103);
		// A row draws the goal's own icon once it is unlocked, else the grey one
		game.WaitFor(() -> goals[1].icongrey.pointer != null, 10, "locked goal drawn grey");
		assertTrue(goals[0].unlocked);
		assertNull(goals[0].icongrey.pointer);
		assertNull(goals[5].icongrey.pointer);
		host.Press(20);
		game.WaitFor(() -> goals[5].icongrey.pointer != null, 10, "goal 5 after down");
		// Up from the first page wraps round to the last
		host.Press(19);
		host.Press(19);
		game.WaitFor(() -> goals[goals.length - 1].icongrey.pointer != null, 10, "last goal after up");
	}

	@Test
	public void AOnTheOptionsExitsToTheTitle()
	{
		OpenOptions();
		host.Press(97);
		host.RunUntil("StartScreen", 10);
		assertNull(EngineState.instance.currentGameState);
	}

	@Test
	public void UOnTheOptionsMutesAndTheNextStartKeepsIt()
	{
		OpenOptions();
		host.Press(99);
		assertTrue(EngineState.instance.soundmanager.muted);
		host.Stop();
		host = new DeviceHost();
		game = new InGame(host);
		Start();
		NewGame();
		assertTrue(EngineState.instance.soundmanager.muted);
		OpenOptions();
		host.Press(99);
		assertFalse(EngineState.instance.soundmanager.muted);
		assertFalse(host.activity.getPreferences(Activity.MODE_PRIVATE).getBoolean("superspace_mute", true));
	}

	@Test
	public void OOnTheOptionsRebindsTheGamepadForTheNextStart()
	{
		OpenOptions();
		host.Press(96);
		// The slots in order: U O Y A L1 R1 L3 R3 LEFT RIGHT UP DOWN MENU; U and O swapped
		int[] keys = {96, 99, 100, 97, 102, 103, 106, 107, 21, 22, 19, 20, 108};
		for (int k : keys)
		{
			assertTrue(EngineState.instance.djctrl.keybindermode);
			host.Press(k);
		}
		assertFalse(EngineState.instance.djctrl.keybindermode);
		assertTrue(logic.state.paused);
		assertEquals("96,99,100,97,102,103,106,107,21,22,19,20,108",
				host.activity.getPreferences(Activity.MODE_PRIVATE).getString("reboundkeys", null));
		host.Stop();
		host = new DeviceHost();
		host.Start();
		host.RunUntil("StartScreen", 20);
		// The gamepad's O now says U, which the title ignores; its U starts the game
		host.Press(96);
		assertEquals("StartScreen", host.ScreenName());
		host.Press(99);
		host.RunUntil("IngameScreen", 30);
	}
}

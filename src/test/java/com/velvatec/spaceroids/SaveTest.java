package com.velvatec.spaceroids;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.PlayerWalker;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Saves: continue from the title, start over, and the resume save written when the app is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
	DeviceHost host;

	@After
	public void Stop()
	{
		host.Stop();
	}

	private GameState StartGame()
	{
		host = new DeviceHost();
		host.Start();
		return new InGame(host).NewGame();
	}

	private StartScreenLogic Restart()
	{
		host.Stop();
		host = new DeviceHost();
		host.Start();
		host.RunUntil("StartScreen", 20);
		return (StartScreenLogic) EngineState.instance.currentLogic;
	}

	private void WaitFor(BooleanSupplier done, String what)
	{
		new InGame(host).WaitFor(done, 10, what);
	}

	private SharedPreferences Prefs()
	{
		return host.activity.getPreferences(Activity.MODE_PRIVATE);
	}

	/**
	 * Drops the player onto the save point of the start area and saves there with L3.
	 */
	private void SaveAtTheSavePoint(GameState gs)
	{
		synchronized (host.frame)
		{
			gs.player.currentShape.pos.CenterOnIndex(7, 12);
			gs.player.SetArea(gs.map.getImgArea(3, 0));
		}
		WaitFor(() -> gs.savepointactive != null, "save point");
		host.Press(106);
		assertNotNull(Prefs().getString("room", null));
	}

	@Test
	public void OOnTheTitleContinuesFromTheSave()
	{
		GameState gs = StartGame();
		synchronized (host.frame)
		{
			gs.morphUnlocked = true;
			gs.maxhp = 110;
			gs.healthUnlocked[1] = true;
			gs.lightExplored[gs.lightExplored.length - 1] = true;
		}
		SaveAtTheSavePoint(gs);
		boolean[] explored = gs.lightExplored.clone();
		StartScreenLogic title = Restart();
		// "O to continue" and "L3 to start over"
		assertTrue(title.hasSave);
		host.Press(96);
		host.RunUntil("IngameScreen", 30);
		GameState loaded = EngineState.instance.currentGameState;
		synchronized (host.frame)
		{
			PlayerWalker p = loaded.player;
			assertSame(loaded.map.getImgArea(3, 0), p.area);
			assertEquals(7, p.currentShape.IX());
			assertTrue(loaded.morphUnlocked);
			assertEquals(110, loaded.maxhp);
			assertEquals(110f, loaded.hp, 0f);
			assertTrue(loaded.healthUnlocked[1]);
			assertFalse(loaded.healthUnlocked[0]);
			assertArrayEquals(explored, loaded.lightExplored);
		}
	}

	/**
	 * L3 on the title and the dialog it shows; the shop's start error may come after it.
	 */
	private AlertDialog AskToStartOver()
	{
		host.Press(106);
		AlertDialog ask = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			if (d instanceof AlertDialog && "Delete your old save and start a new game?".equals(shadowOf((AlertDialog) d).getMessage()))
			{
				ask = (AlertDialog) d;
			}
		}
		assertNotNull(ask);
		return ask;
	}

	@Test
	public void L3OnTheTitleAsksBeforeStartingOver()
	{
		GameState gs = StartGame();
		gs.morphUnlocked = true;
		SaveAtTheSavePoint(gs);
		StartScreenLogic title = Restart();
		AskToStartOver().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.RunFor(0.3f);
		assertEquals("StartScreen", host.ScreenName());
		assertTrue(title.hasSave);
		assertNotNull(Prefs().getString("room", null));

		AskToStartOver().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.RunUntil("IngameScreen", 30);
		assertNull(Prefs().getString("room", null));
		assertFalse(EngineState.instance.currentGameState.morphUnlocked);
	}

	@Test
	public void LeavingTheAppAfterAnExitToTheTitleWritesTheResumeSave()
	{
		StartGame();
		// Exit to the title from the pause menu's options, then a new game
		host.Press(107);
		host.Press(102);
		host.Press(97);
		host.RunUntil("StartScreen", 10);
		host.Press(96);
		host.RunUntil("IngameScreen", 30);
		GameState game = EngineState.instance.currentGameState;
		// Walk left through the door into the hazards area, up to the wall of its water pit
		synchronized (host.frame)
		{
			game.player.currentShape.pos.CenterOnIndex(2, 12);
			game.player.SetArea(game.map.getImgArea(3, 0));
		}
		host.KeyDown(21);
		WaitFor(() -> game.player.area.ix == 2 && game.player.currentShape.IX() <= 24, "area (2,0)");
		host.KeyUp(21);
		game.morphUnlocked = true;

		StartScreenLogic title = Restart();
		// The door cell the player came in by, not where he stood
		assertEquals("2|0|26|12", Prefs().getString("temproom", null));
		assertTrue(title.hasTempSave);
		host.Press(96);
		host.RunUntil("IngameScreen", 30);
		GameState resumed = EngineState.instance.currentGameState;
		assertSame(resumed.map.getImgArea(2, 0), resumed.player.area);
		assertEquals(26, resumed.player.currentShape.IX());
		assertTrue(resumed.morphUnlocked);
		// The resume save is used once
		assertNull(Prefs().getString("temproom", null));
	}
}

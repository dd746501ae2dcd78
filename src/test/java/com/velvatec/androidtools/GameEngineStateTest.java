/*
 * Runs the game to its StartScreen through the HostTest host, then checks GameEngineState: screen
 * logic looked up by name, and a safe area centred in the screen rect.
 */
package com.velvatec.androidtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velvatec.androidtools.util.DRectF;
import com.velvatec.spaceroids.HostTest;

import org.junit.Test;

/**
 * The engine state of a started game: its screens by name and the safe area of the screen.
 */
public class GameEngineStateTest extends HostTest
{
	@Test
	public void AnUnknownScreenNameHasNoLogic()
	{
		host.RunUntil("StartScreen", 20);
		GameEngineState e = GameEngineState.instance;
		assertSame(e.logicmodules[1], e.GetLogic("LoadScreen"));
		// A name no screen has gives null from both lookups, not a fallback module.
		assertNull(e.GetLogic("NoScreen"));
		assertNull(e.GetLogicModule("NoScreen"));
	}

	@Test
	public void TheSafeAreaHasTheSameMarginOnEachSide()
	{
		host.RunUntil("StartScreen", 20);
		DRectF screen = GameEngineState.instance.screenrect;
		DRectF save = GameEngineState.instance.screenrectsave;
		// For example, with screen l=0, r=1920 and save.l=40, save.r must be 1880.
		assertEquals(screen.r - save.r, save.l - screen.l, 0.01f);
		assertEquals(screen.b - save.b, save.t - screen.t, 0.01f);
	}
}

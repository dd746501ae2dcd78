package com.velvatec.spaceroids;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvatec.androidtools.gamegoals.GameGoal;
import com.velvatec.spaceroids.ingame.GameState;

import java.util.Arrays;

import org.junit.Test;

/**
 * The credits after the end of the game: the stats and the goals they unlock.
 */
public class CreditsTest extends HostTest
{
	// Within 60 minutes, all health, all charges, all aliens
	static final int[] STAT_GOALS = { 14, 15, 16, 20 };


	/**
	 * L3 on the endgame cell behind the boss door, then the text the credits draw.
	 */
	String EndTheGame(GameState gs)
	{
		game.Place(0, 1, 25, 12);
		game.WaitFor(() -> gs.endgameactive, 3, "the endgame cell");
		host.Press(106);
		host.RunUntil("CreditsScreen", 5);
		return game.Text(0.2f);
	}

	@Test
	public void TheCreditsCountTheFindsAndUnlockTheirGoals()
	{
		GameState gs = game.NewGame();
		synchronized (host.frame)
		{
			Arrays.fill(gs.healthUnlocked, true);
			Arrays.fill(gs.chargeUnlocked, true);
			Arrays.fill(gs.aliensHelped, true);
			gs.gameTime = 59 * 60;
		}
		String text = EndTheGame(gs);
		assertTrue(text, text.contains("59 minutes"));
		assertTrue(text, text.contains("found:4 of 4"));
		assertTrue(text, text.contains("found:2 of 2"));
		GameGoal[] goals = EngineState.instance.gamegoalManager.gamegoals;
		for (int id : STAT_GOALS)
		{
			assertTrue("goal " + id, goals[id].unlocked);
		}
	}

	@Test
	public void UnmetStatsLeaveTheirGoalsLockedAndAnyKeyReturnsToTheTitle()
	{
		GameState gs = game.NewGame();
		synchronized (host.frame)
		{
			gs.gameTime = 61 * 60;
		}
		String text = EndTheGame(gs);
		assertTrue(text, text.contains("61 minutes"));
		assertTrue(text, text.contains("found:0 of 4"));
		// The free alien counts from the start
		assertTrue(text, text.contains("found:1 of 2"));
		GameGoal[] goals = EngineState.instance.gamegoalManager.gamegoals;
		for (int id : STAT_GOALS)
		{
			assertFalse("goal " + id, goals[id].unlocked);
		}
		host.Press(99);
		host.RunUntil("StartScreen", 5);
	}
}

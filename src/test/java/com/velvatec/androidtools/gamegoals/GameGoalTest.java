/*
 * Brings the host to the title screen so the engine's font and context exist, then checks that
 * GameGoalManager.Load reads the file it is given and that GameGoalOverview paging stays in range.
 */
package com.velvatec.androidtools.gamegoals;

import static org.junit.Assert.assertEquals;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.HostTest;

import java.util.Arrays;

import org.junit.Test;

/**
 * Loading the goals and paging through them, with the game's font and context.
 */
public class GameGoalTest extends HostTest
{
	@Test
	public void LoadReadsTheFileItIsGiven()
	{
		host.RunUntil("StartScreen", 20);
		GameGoalManager m = new GameGoalManager();
		m.Load("nogoals.txt", host.activity, EngineState.instance.defaultfont);
		assertEquals(0, m.gamegoals.length);
	}

	@Test
	public void PagingUpPastTheFirstOfFewerThanAPageStaysOnIt()
	{
		host.RunUntil("StartScreen", 20);
		EngineState e = EngineState.instance;
		GameGoalManager m = new GameGoalManager();
		// Three goals from the game's own list, fewer than a page.
		m.gamegoals = Arrays.copyOf(e.gamegoalManager.gamegoals, 3);
		// Held on host.frame so that building and paging the overview fall between game frames.
		synchronized (host.frame)
		{
			GameGoalOverview o = new GameGoalOverview(m, e.gamecontext, e.defaultfont);
			// Paging back from the first page must clamp startat to 0.
			o.SetPage(-1);
			assertEquals(0, o.startat);
		}
	}
}

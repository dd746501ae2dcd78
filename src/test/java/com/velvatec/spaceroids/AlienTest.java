package com.velvatec.spaceroids;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.EnemySpawnDef;
import com.velvatec.spaceroids.ingame.enemies.FriendlyAlienWalker;
import com.velvatec.spaceroids.ingame.enemies.MonsterFactory;

import org.junit.Test;

/**
 * The aliens: the free one at the start, the jailed one at the gates, the old one among the hazards.
 */
public class AlienTest extends HostTest
{
	@Test
	public void TheFreeAlienAsksForHelp()
	{
		game.NewGame();
		game.Place(3, 0, 12, 12);
		assertTrue(game.Text(0.2f).contains("My family is trapped below, please rescue them!"));
	}

	@Test
	public void AShotRescuesTheJailedAlien()
	{
		GameState gs = game.NewGame();
		String thanks = "Thank you for finding me!";
		synchronized (host.frame)
		{
			gs.gunUnlocked = true;
		}
		// Jailed, it says nothing
		game.Place(0, 0, 21, 12);
		assertFalse(game.Text(0.2f).contains(thanks));

		game.Place(0, 0, 19, 12);
		host.Press(99);
		game.WaitFor(() -> gs.aliensHelped[1], 3, "the rescue");
		assertTrue(EngineState.instance.gamegoalManager.gamegoals[19].unlocked);
		game.HoldUntil(22, () -> gs.nearalien == 1, 3, "the alien's thanks");
		assertTrue(game.Text(0.2f).contains(thanks));
	}

	@Test
	public void TheOldAlienTellsItsSecret()
	{
		game.NewGame();
		game.Place(2, 0, 24, 12);
		assertTrue(game.Text(0.2f).contains("It is a secret to everybody!"));
	}

	@Test
	public void TheOldAlienIsHeardBesideAJailedOne()
	{
		GameState gs = game.NewGame();
		game.Place(2, 0, 24, 12);
		synchronized (host.frame)
		{
			// A jailed alien far off in the same room, updated after the old one
			EnemySpawnDef def = new EnemySpawnDef();
			def.mobName = "FriendlyAlienWalker";
			def.areaix = 2;
			def.ix = 2;
			def.iy = 12;
			MonsterFactory.Spawn(gs, def, gs.map);
			((FriendlyAlienWalker) def.mob).myid = 1;
			gs.activeEnemies.add(MonsterFactory.Respawn(gs, def));
		}
		assertTrue(game.Text(0.2f).contains("It is a secret to everybody!"));
	}
}

package com.velvatec.spaceroids;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.enemies.boss.EndBossWalker;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The boss room below the gates: the trapdoor, the fight, the boss door and the end of the game.
 */
public class BossTest extends HostTest
{
	@Test
	public void EnteringTheBossRoomClosesTheTrapdoorAndTheBossAttacks()
	{
		GameState gs = game.NewGame();
		assertFalse(game.Cell(0, 1, 1, 0).visible);
		// Down the shaft behind the preboss door
		game.Place(0, 0, 2, 12);
		game.WaitFor(() -> gs.player.area.iy == 1, 5, "the boss room");
		synchronized (host.frame)
		{
			assertTrue(game.Cell(0, 1, 1, 0).visible);
			assertTrue(game.Cell(0, 1, 2, 0).visible);
		}
		game.WaitFor(() -> !gs.eBullet.isEmpty(), 10, "the boss's shots");
		Set<String> fighting = new HashSet<String>();
		synchronized (host.frame)
		{
			for (MobWalker m : gs.activeEnemies)
			{
				fighting.add(m.getClass().getSimpleName());
			}
		}
		assertTrue(fighting.toString(), fighting.contains("EndBossWalker") && fighting.contains("EndBossWalkerArm")
				&& fighting.contains("EndBossWalkerHitSpot") && fighting.contains("EndBossWalkerShooterArm"));
	}

	@Test
	public void ShotsOnTheHitSpotBringTheBossDownAndOpenTheWayToTheEnd()
	{
		GameState gs = game.NewGame();
		synchronized (host.frame)
		{
			gs.gunUnlocked = true;
		}
		// Firing right from the highest platform, under the arm that opens at once
		host.KeyDown(99);
		game.Place(0, 1, 12, 5);
		synchronized (host.frame)
		{
			assertTrue(game.Cell(0, 1, 24, 12).visible);
			for (MobWalker m : gs.activeEnemies)
			{
				if (m instanceof EndBossWalker)
				{
					// Its last hit point, so that one shot on the hit spot ends it
					m.hp = 1;
				}
			}
		}
		game.WaitFor(() -> gs.endbossdown, 10, "the boss's end");
		host.KeyUp(99);
		assertTrue(EngineState.instance.gamegoalManager.gamegoals[13].unlocked);

		// Through the boss door to the endgame cell
		game.Place(0, 1, 22, 12);
		game.HoldUntil(22, () -> gs.endgameactive, 5, "the endgame cell");
		assertTrue(game.Text(0.2f).contains("Press L3 to end the game"));
		host.Press(106);
		host.RunUntil("CreditsScreen", 5);
	}
}

package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.PlayerWalker;
import com.velvatec.spaceroids.ingame.pickups.PickupAreaWalker;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

/**
 * Items: their popups, goals and effects, and the health enemies drop.
 */
public class PickupTest extends HostTest
{
	@Before
	public void NewGame()
	{
		game.NewGame();
	}

	@Test
	public void WalkingOntoAnItemShowsItsPopupUntilAClosesIt()
	{
		// DoubleJump lies left of the start
		host.KeyDown(21);
		game.WaitFor(() -> game.gs.activePopup != null, 5, "the DoubleJump popup");
		// The popup stops the game, with the key still held
		float x = game.Cx();
		host.RunFor(0.3f);
		assertEquals(x, game.Cx(), 0);
		host.KeyUp(21);
		synchronized (host.frame)
		{
			assertTrue(game.gs.highjumpUnlocked);
			assertTrue(game.Goal(7));
			assertFalse(game.Cell(3, 0, 10, 13).visible);
		}
		host.Press(97);
		synchronized (host.frame)
		{
			assertNull(game.gs.activePopup);
		}
		host.Hold(21, 0.2f);
		assertTrue(game.Cx() < x);
	}

	@Test
	public void EachItemSetsItsFlagGoalAndEffect()
	{
		GameState gs = game.gs;
		Item(3, 0, 16, 10, 2, () -> gs.morphUnlocked);
		Item(3, 0, 10, 13, 7, () -> gs.highjumpUnlocked);
		// Healthplus raises the bar by 10 and fills it by as much
		Item(3, 0, 4, 8, 17, () -> gs.healthUnlocked[0] && gs.maxhp == 110 && gs.hp == 110);
		Item(1, 0, 23, 13, 6, () -> gs.gunUnlocked);
		Item(1, 0, 20, 13, 3, () -> gs.resonatorUnlocked);
		Item(1, 0, 7, 9, 12, () -> gs.morphJumpUnlocked);
		Item(2, 0, 11, 13, 1, () -> gs.lavaArmorUnlocked);
		Item(2, 0, 18, 13, 11, () -> gs.waterFanUnlocked);
		Item(2, 0, 8, 13, 8, () -> gs.armorUnlocked);
		Item(0, 0, 12, 13, 9, () -> gs.cleanserUnlocked);
		// GunCharge adds an empty charge slot, which fills within 5 s
		Item(1, 0, 23, 10, 10, () -> gs.chargeUnlocked[0] && gs.maxcharges == 1 && gs.charges == 0);
		game.WaitFor(() -> gs.charges == 1, 8, "a charge");
	}

	/**
	 * Drops the player onto the item's cell and closes its popup.
	 */
	private void Item(int ax, int ay, int x, int y, int goal, BooleanSupplier effect)
	{
		assertFalse(game.Goal(goal));
		game.Place(ax, ay, x, y - 1);
		game.WaitFor(() -> game.gs.activePopup != null, 3, "the popup at " + x + "," + y);
		synchronized (host.frame)
		{
			assertTrue("effect at " + x + "," + y, effect.getAsBoolean());
			assertTrue(game.Goal(goal));
			assertFalse(game.Cell(ax, ay, x, y).visible);
		}
		host.Press(97);
		synchronized (host.frame)
		{
			assertNull(game.gs.activePopup);
		}
	}

	@Test
	public void ArmourHalvesDamageLavaArmourAndWaterFanIgnoreTheirTiles()
	{
		GameState gs = game.gs;
		PlayerWalker p = game.Player();
		synchronized (host.frame)
		{
			gs.armorUnlocked = true;
		}
		// Lava's 5 halved, in whole numbers; lava still slows
		game.Place(2, 0, 14, 12);
		game.WaitFor(() -> gs.hp < 100, 2, "lava damage");
		synchronized (host.frame)
		{
			assertEquals(98, gs.hp, 0);
			assertNotSame(p.speedsdefault, p.speeds);
		}
		// The armour keeps poison out (the cloud's Healthplus is not within a cell of the player)
		game.Place(2, 0, 3, 13);
		host.RunFor(1.2f);
		assertEquals(98, game.Hp(), 0);

		// LavaArmor: lava neither harms nor slows
		synchronized (host.frame)
		{
			gs.lavaArmorUnlocked = true;
		}
		game.Place(2, 0, 14, 12);
		host.RunFor(1.2f);
		synchronized (host.frame)
		{
			assertEquals(98, gs.hp, 0);
			assertSame(p.speedsdefault, p.speeds);
		}

		// WaterFan: water no longer slows
		game.Place(2, 0, 21, 12);
		synchronized (host.frame)
		{
			assertNotSame(p.speedsdefault, p.speeds);
			gs.waterFanUnlocked = true;
		}
		game.WaitFor(() -> p.speeds == p.speedsdefault, 1, "normal speed in water");
	}

	@Test
	public void ACollectedItemStaysGoneWhenItsAreaIsEnteredAgain()
	{
		// Healthplus 0 in the pocket of the start area
		game.Place(3, 0, 4, 7);
		game.WaitFor(() -> game.gs.activePopup != null, 3, "the Healthplus popup");
		host.Press(97);
		// Entering an area resets its cells: taken items stay hidden, by their own count ids
		game.Place(2, 0, 24, 12);
		game.Place(3, 0, 19, 12);
		synchronized (host.frame)
		{
			assertFalse(game.Cell(3, 0, 4, 8).visible);
			assertTrue(game.Cell(3, 0, 10, 13).visible);
			assertTrue(game.Cell(2, 0, 4, 11).visible);
		}
	}

	@Test
	public void AHealthDropHealsTenOrTwentyUpToTheBar()
	{
		Drop(true, 50, 70);
		Drop(false, 70, 80);
		Drop(true, 95, 100);
	}

	/**
	 * An enemy's health drop, lying where the player stands.
	 */
	private void Drop(boolean big, float hp, float healed)
	{
		GameState gs = game.gs;
		synchronized (host.frame)
		{
			gs.hp = hp;
			PickupAreaWalker drop = (PickupAreaWalker) gs.pickupPool.Grab();
			drop.InitFromSpawner(gs.activeEnemies.get(0), big);
			drop.currentShape.pos.CenterOn(gs.player.currentShape.pos.cx, gs.player.currentShape.pos.cy);
			gs.activeItems.add(drop);
		}
		game.WaitFor(() -> gs.activeItems.isEmpty(), 2, "the drop taken");
		assertEquals(healed, game.Hp(), 0);
	}
}

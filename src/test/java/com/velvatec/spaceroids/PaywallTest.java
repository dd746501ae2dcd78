package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatec.spaceroids.ingame.GameState;

import org.junit.Test;

/**
 * The paywall at the gates: the demo's end, the purchase through the shop, and the paid game.
 */
public class PaywallTest extends HostTest
{
	static final String ITEM = "superspaceadventure_complete_game_unlock";
	static final String PAID = "superspaceadventure_gamewaspayedfor";


	/**
	 * Walks left from (10,12) at the gates to the paywall at column 7.
	 */
	GameState WalkToThePaywall()
	{
		GameState gs = game.NewGame();
		game.Place(0, 0, 10, 12);
		host.Hold(21, 1.5f);
		return gs;
	}

	@Test
	public void L3AtThePaywallFindsTheShopNotReadyAndTheGameStaysUnpaid()
	{
		GameState gs = WalkToThePaywall();
		assertTrue(game.Text(0.2f).contains("To purchase click L3"));
		// The shop's start could not decrypt its key
		assertTrue(InGame.Dialogs().contains("Decrypt failed"));

		host.Press(106);
		game.WaitFor(() -> InGame.Dialogs().contains("Shop is not ready"), 5, "the shop's answer");
		host.Hold(21, 1f);
		synchronized (host.frame)
		{
			assertFalse(EngineState.instance.gamewaspayedfor);
			assertTrue(gs.nearpaywall);
			assertTrue(game.Cell(0, 0, 7, 12).visible);
			assertEquals(8, gs.player.currentShape.IX());
		}
		assertFalse(host.activity.getPreferences(Context.MODE_PRIVATE).getBoolean(PAID, false));
	}

	@Test
	public void APurchaseOpensThePaywallAndARefundClosesIt()
	{
		GameState gs = WalkToThePaywall();
		SharedPreferences prefs = host.activity.getPreferences(Context.MODE_PRIVATE);
		String thanks = "Thank you for your purchase!";
		// The shop's callback after a purchase, as billing would call it
		synchronized (host.frame)
		{
			EngineState.instance.UnlockPurchase(ITEM, host.activity);
			assertFalse(gs.nearpaywall);
		}
		assertTrue(prefs.getBoolean(PAID, false));
		assertTrue(InGame.Dialogs().contains(thanks));
		host.Hold(21, 1.5f);
		synchronized (host.frame)
		{
			assertFalse(game.Cell(0, 0, 7, 12).visible);
			assertTrue(gs.player.currentShape.IX() < 7);
			// A purchase found again at the next query thanks no more
			EngineState.instance.UnlockPurchase(ITEM, host.activity);
		}
		String shown = InGame.Dialogs();
		assertEquals(shown.indexOf(thanks), shown.lastIndexOf(thanks));

		synchronized (host.frame)
		{
			EngineState.instance.RetractPurchase(ITEM, host.activity, 2);
		}
		assertFalse(prefs.getBoolean(PAID, false));
		assertFalse(EngineState.instance.gamewaspayedfor);
		assertTrue(InGame.Dialogs().contains("Retracting unlock, the product was refunded or cancelled!"));
		// The paywall is back at the next visit
		game.Place(0, 0, 10, 12);
		host.Hold(21, 1.5f);
		synchronized (host.frame)
		{
			assertTrue(gs.nearpaywall);
			assertEquals(8, gs.player.currentShape.IX());
		}
	}
}

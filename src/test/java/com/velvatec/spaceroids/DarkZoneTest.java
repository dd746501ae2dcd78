package com.velvatec.spaceroids;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvatec.spaceroids.ingame.GameState;

import org.junit.Test;

/**
 * The dark zone right of the start and its cleansing, which opens the way to the boss.
 */
public class DarkZoneTest extends HostTest
{
	@Test
	public void ACleanserShotOnTheDarkCrystalCleansesTheZone()
	{
		GameState gs = game.NewGame();
		game.Place(3, 0, 24, 12);
		game.HoldUntil(22, () -> gs.player.area.ix == 4 && gs.player.currentShape.IX() >= 10, 8, "the dark zone");
		synchronized (host.frame)
		{
			assertTrue(gs.player.area.isdark);
			assertSame(gs.mapdark.uiMap.DataForCoord(4, 0), gs.map.UiMapDataForCoord(4, 0));
			gs.gunUnlocked = true;
		}
		// The gun alone leaves the crystal whole
		host.Press(99);
		game.WaitFor(() -> gs.pBullet.isEmpty(), 3, "the shot's end");
		synchronized (host.frame)
		{
			assertTrue(gs.player.area.isdark);
			assertFalse(gs.bossentranceopen);
			gs.cleanserUnlocked = true;
		}
		host.Press(99);
		game.WaitFor(() -> !gs.player.area.isdark, 3, "the light version");
		synchronized (host.frame)
		{
			assertTrue(gs.darkzonesCleansed[0]);
			assertSame(gs.map.field[0][4], gs.player.area);
			assertSame(gs.map.uiMap.DataForCoord(4, 0), gs.map.UiMapDataForCoord(4, 0));
			assertTrue(gs.bossentranceopen);
		}
		// Every zone is cleansed: at the gates the crystalbreak and the preboss door are gone
		game.Place(0, 0, 10, 12);
		synchronized (host.frame)
		{
			assertFalse(game.Cell(0, 0, 7, 10).visible);
			assertFalse(game.Cell(0, 0, 4, 12).visible);
		}
	}
}

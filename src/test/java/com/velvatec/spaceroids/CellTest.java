/*
 * Checks world cells in a running game; each test starts from a new game begun through InGame in
 * the @Before method. The tests cover a door opening with the door above it, a crumble platform
 * under the player, the default tile for an unknown map colour, and how a missing tile or map file
 * fails. Cells are edited and read under host.frame so that this falls between game frames.
 */
package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.velvatec.spaceroids.ingame.enemies.EnemySpawnDef;
import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.ImgCellFactory;
import com.velvatec.spaceroids.ingame.imgarea.TileMap;

import java.io.IOException;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the world's cells that play rests on.
 */
public class CellTest extends HostTest
{
	@Before
	public void NewGame()
	{
		game.NewGame();
	}

	@Test
	public void ADoorInTheBottomRowOpensWithTheDoorAboveIt()
	{
		synchronized (host.frame)
		{
			// The start area's door fills rows 12 and 13; a door in row 14 under it
			ImgAreaCell bottom = game.Cell(3, 0, 0, 14);
			bottom.type = CellType.isDoor;
			bottom.OpenDoor(true);
			// Once open, the cell neither shows nor blocks, row 13 above it is hidden and row 12
			// stays visible.
			assertFalse(bottom.visible || bottom.isBlocking);
			assertFalse(game.Cell(3, 0, 0, 13).visible);
			assertTrue(game.Cell(3, 0, 0, 12).visible);
		}
	}

	@Test
	public void ACrumblePlatformGivesWayUnderThePlayerAndComesBack()
	{
		// Placed at row 9, the player lands standing on row 10, over the crumble cell in row 11.
		game.Place(3, 0, 22, 9);
		assertEquals(10, game.Player().currentShape.IY());
		game.WaitFor(() -> !game.Cell(3, 0, 22, 11).visible, 3, "the crumble gone");
		// Only the cell under the player crumbles
		assertTrue(game.Cell(3, 0, 21, 11).visible);
		// The player falls through the gap to row 13 before the cell comes back.
		game.WaitFor(() -> game.Player().currentShape.IY() == 13, 2, "the fall");
		game.WaitFor(() -> game.Cell(3, 0, 22, 11).visible, 3, "the crumble back");
	}

	@Test
	public void AMapPixelOfNoTileColourBecomesTheDefaultTile()
	{
		synchronized (host.frame)
		{
			// The test expects this pixel to match no tile colour, so Create must fall back to the
			// tile map's defaultTile.
			ImgAreaCell cell = ImgCellFactory.Create(false, 0, 0, game.Player().area, new int[] { 255, 1, 2, 3 }, game.gs.tileMap, new Vector<EnemySpawnDef>());
			assertSame(game.gs.tileMap.defaultTile, cell.tile);
		}
	}

	@Test
	public void AMissingTileOrMapFileFailsWithItsCause()
	{
		Context c = RuntimeEnvironment.getApplication();
		// Each constructor must throw a RuntimeException caused by an IOException, and fail()
		// throws an AssertionError, which these catch blocks do not catch.
		try
		{
			new TileMap(c, "tiles/none.xml");
			fail();
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getCause() instanceof IOException);
		}
		try
		{
			// The map is built against the running game's tile map and state.
			new ImgAreaMap(c, "map/none/", "map.xml", game.gs.tileMap, game.gs, false);
			fail();
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getCause() instanceof IOException);
		}
	}
}

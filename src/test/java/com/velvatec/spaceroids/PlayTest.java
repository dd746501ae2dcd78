package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.PlayerWalker;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/**
 * Playing a new game with the gamepad: moving, jumping, going between areas, shooting, the ball
 * and the mini-map.
 */
public class PlayTest extends HostTest
{
	@Before
	public void NewGame()
	{
		game.NewGame();
	}

	@Test
	public void DpadWalksFallsAndOJumpsHigherOnceDoubleJumpIsFound()
	{
		// Dropped high up in the start area, the player falls to the floor
		game.Place(3, 0, 20, 3);
		assertEquals(843.8f, game.Cy(), 0.5f);
		float x = game.Cx();
		host.Hold(22, 0.3f);
		float right = game.Cx();
		assertTrue(right > x + 64);
		host.RunFor(0.2f);
		assertEquals(right, game.Cx(), 0);
		host.Hold(21, 0.3f);
		assertTrue(game.Cx() < right - 64);

		// The jump climbs 3.5 cells of 64 (224 px); with DoubleJump 5.5 cells (352 px)
		game.Place(3, 0, 19, 12);
		float rise = JumpRise();
		assertTrue("jump " + rise, rise > 150 && rise <= 225);
		synchronized (host.frame)
		{
			game.gs.highjumpUnlocked = true;
		}
		rise = JumpRise();
		assertTrue("high jump " + rise, rise > 300 && rise <= 353);
	}

	/**
	 * Holds O through a jump and returns how far the player rose.
	 */
	private float JumpRise()
	{
		float floor = game.Cy();
		float top = floor;
		host.KeyDown(96);
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end)
		{
			host.RunFor(0.02f);
			top = Math.min(top, game.Cy());
		}
		host.KeyUp(96);
		game.WaitFor(() -> game.Player().dir[1] == 0, 3, "landing");
		return floor - top;
	}

	@Test
	public void ADoorAndAnOpenEdgeLeadToTheNextAreas()
	{
		// The start area's touch door opens as the player comes near and lets it through
		game.Place(3, 0, 3, 12);
		assertTrue(game.Cell(3, 0, 0, 12).visible);
		host.KeyDown(21);
		game.WaitFor(() -> game.Player().area.ix == 2, 5, "the hazards area");
		host.KeyUp(21);
		synchronized (host.frame)
		{
			assertSame(game.gs.map.field[0][2], game.Player().area);
			assertTrue(game.Cx() > 26 * 64);
			assertFalse(game.Cell(2, 0, 26, 12).visible);
		}
		// Away from it again, the door closes
		host.KeyDown(21);
		game.WaitFor(() -> game.Cell(2, 0, 26, 12).visible, 3, "the door closed");
		host.KeyUp(21);

		// The hazards area's left edge is open to the enemies area
		game.Place(2, 0, 1, 12);
		host.KeyDown(21);
		game.WaitFor(() -> game.Player().area.ix == 1, 3, "the enemies area");
		host.KeyUp(21);
		synchronized (host.frame)
		{
			assertSame(game.gs.map.field[0][1], game.Player().area);
			assertTrue(game.Cx() > 25 * 64);
		}
	}

	@Test
	public void UShootsOnceGuardBotIsFound()
	{
		game.Place(1, 0, 13, 12);
		host.KeyDown(99);
		synchronized (host.frame)
		{
			assertFalse(game.gs.firebullet);
		}
		host.KeyUp(99);
		synchronized (host.frame)
		{
			game.gs.gunUnlocked = true;
		}

		// Facing left, a shot breaks the pillar's cell at the bullet's height, for 3 s
		host.Press(21);
		host.KeyDown(99);
		game.WaitFor(() -> !game.Cell(1, 0, 12, 12).visible, 3, "the pillar broken");
		host.KeyUp(99);
		assertTrue(game.Cell(1, 0, 12, 13).visible);

		// Facing right, shots kill the crawler on its step: goal 4
		int mobs = game.gs.activeEnemies.size();
		host.Press(22);
		host.KeyDown(99);
		game.WaitFor(() -> game.Goal(4), 15, "a kill");
		host.KeyUp(99);
		game.WaitFor(() -> game.gs.activeEnemies.size() == mobs - 1, 2, "the crawler gone");
		game.WaitFor(() -> game.Cell(1, 0, 12, 12).visible, 4, "the pillar back");

		// Facing left, a shot opens the door to the gates
		game.Place(1, 0, 3, 12);
		host.Press(21);
		host.Press(99);
		game.WaitFor(() -> !game.Cell(1, 0, 0, 12).visible && !game.Cell(1, 0, 0, 13).visible, 2, "the door open");
		assertFalse(game.Cell(1, 0, 0, 12).isBlocking);
	}

	@Test
	public void L1BallJumpsAfterMorphballjumpAndUFiresTheResonator()
	{
		game.Place(1, 0, 5, 12);
		host.Press(102);
		synchronized (host.frame)
		{
			assertFalse(game.gs.morphballOn);
			game.gs.morphUnlocked = true;
		}
		host.Press(102);
		game.WaitFor(() -> game.Player().dir[1] == 0, 2, "the ball on the floor");
		synchronized (host.frame)
		{
			assertTrue(game.gs.morphballOn);
			assertEquals(51.2f, game.Player().currentShape.pos.h, 0.1f);
		}

		// O jumps in the ball only after Morphballjump
		float floor = game.Cy();
		host.KeyDown(96);
		host.RunFor(0.3f);
		assertEquals(floor, game.Cy(), 0);
		host.KeyUp(96);
		synchronized (host.frame)
		{
			game.gs.morphJumpUnlocked = true;
		}
		host.KeyDown(96);
		game.WaitFor(() -> game.Player().currentShape.pos.cy < floor - 64, 2, "a jump in the ball");
		host.KeyUp(96);
		game.WaitFor(() -> game.Player().dir[1] == 0, 2, "landing");

		// U in the ball fires the resonator, once found; it opens the gate for the ball
		host.Press(99);
		assertTrue(game.Cell(1, 0, 4, 13).visible);
		synchronized (host.frame)
		{
			game.gs.resonatorUnlocked = true;
		}
		host.Press(99);
		game.WaitFor(() -> !game.Cell(1, 0, 4, 12).visible && !game.Cell(1, 0, 4, 13).visible, 2, "the gate open");
		host.KeyDown(21);
		game.WaitFor(() -> game.Player().currentShape.IX() <= 3, 2, "the ball through the gate");
		host.KeyUp(21);
	}

	@Test
	public void LeavingTheBallUnderALowCeilingIsRefused()
	{
		// On the ledge beside the tunnel; standing, the low ceiling stops the player
		game.Place(3, 0, 8, 7);
		host.Hold(21, 0.3f);
		assertEquals(7, game.Player().currentShape.IX());
		synchronized (host.frame)
		{
			game.gs.morphUnlocked = true;
		}
		host.Press(102);

		// The ball in the tunnel, right under the ceiling: L1 leaves it a ball
		synchronized (host.frame)
		{
			PlayerWalker p = game.Player();
			assertTrue(game.gs.morphballOn);
			p.currentShape.pos.CenterOn(6 * 64 + 32, p.currentShape.pos.cy);
			host.KeyDown(102);
		}
		host.KeyUp(102);
		host.RunFor(0.2f);
		synchronized (host.frame)
		{
			assertTrue(game.gs.morphballOn);
			assertEquals(51.2f, game.Player().currentShape.pos.h, 0.1f);
		}

		// Out from under it, the player stands up
		host.KeyDown(22);
		game.WaitFor(() -> game.Player().currentShape.IX() >= 8, 2, "the ball out of the tunnel");
		host.KeyUp(22);
		synchronized (host.frame)
		{
			PlayerWalker p = game.Player();
			float bottom = p.currentShape.pos.b;
			host.KeyDown(102);
			// The next frame's change of shape: standing on the ball's floor (edges are whole pixels)
			p.TestMorphMode();
			assertEquals(bottom, p.currentShape.pos.b, 1f);
		}
		host.KeyUp(102);
		game.WaitFor(() -> game.Player().currentShape.pos.h > 100, 1, "standing");
		assertFalse(game.gs.morphballOn);
	}

	@Test
	public void TheMiniMapMarksExploredAreasAndSaveRooms() throws Exception
	{
		GameState gs = game.gs;
		ImgAreaMap map = gs.map;
		synchronized (host.frame)
		{
			assertTrue(map.UiMapDataForCoord(3, 0).IsExplored(gs));
			assertTrue(map.UiMapDataForCoord(3, 0).hasSave);
			assertFalse(map.UiMapDataForCoord(1, 0).IsExplored(gs));
			assertFalse(map.UiMapDataForCoord(1, 0).hasSave);
		}
		game.Place(1, 0, 13, 12);
		synchronized (host.frame)
		{
			assertTrue(map.UiMapDataForCoord(1, 0).IsExplored(gs));
			assertFalse(map.UiMapDataForCoord(2, 0).IsExplored(gs));
		}

		// Vertical connectors are drawn with the vertical images
		Object mapRenderer = Get(EngineState.instance.renderers[EngineState.instance.GetScreenIndex("IngameScreen")], "uiMapRenderer");
		for (String name : new String[] { "mapcellverticonn", "mapcellverticonnyellow", "mapcellverticonngrey" })
		{
			assertTrue(name, ((BitmapGL) Get(mapRenderer, name)).file.startsWith("ui/mapcellverticonn"));
		}
	}

	private static Object Get(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}

package com.velvatec.spaceroids;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.velvatec.androidtools.gamegoals.GameGoal;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.TextureManager;
import com.velvatec.androidtools.gl.TexturePointer;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.PlayerWalker;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * A new game begun from the title with O, as a player begins one, for the in-game tests: the
 * player put on a cell, waiting on the game's state, the text the frames draw and the messages of
 * the dialogs. Places are areas (ax, ay) and cells (x, y) of the world in src/main/assets/map.
 */
public class InGame
{
	public final DeviceHost host;
	public GameState gs;
	private final Glyphs glyphs = new Glyphs();

	/**
	 * The renderer's textures: the font's glyphs ("ui/font/<char code>.png") are noted as text in
	 * the order they are drawn.
	 */
	private static class Glyphs extends TextureManager
	{
		final StringBuilder drawn = new StringBuilder();

		Glyphs()
		{
			super(null);
		}

		@Override
		public TexturePointer PushBitmap(BitmapGL bmp)
		{
			if (bmp != null && bmp.file != null && bmp.file.startsWith("ui/font/"))
			{
				drawn.append((char) Integer.parseInt(bmp.file.substring(8, bmp.file.length() - 4)));
			}
			return super.PushBitmap(bmp);
		}
	}

	public InGame(DeviceHost host)
	{
		this.host = host;
	}

	/**
	 * From the title to a new game.
	 */
	public GameState NewGame()
	{
		host.RunUntil("StartScreen", 20);
		host.Press(96);
		Entered();
		return gs;
	}

	/**
	 * Waits for the in-game screen and for the player to stand at the start.
	 */
	public void Entered()
	{
		host.RunUntil("IngameScreen", 30);
		synchronized (host.frame)
		{
			EngineState.instance.glView.renderer.texMap = glyphs;
			gs = EngineState.instance.currentGameState;
		}
		// The player starts standing still in the air: frames must run before it has landed
		WaitFor(() -> gs.gameTime > 0.2f && Player().dir[1] == 0, 5, "landing at the start");
	}

	public PlayerWalker Player()
	{
		return gs.player;
	}

	/**
	 * Puts the player on a cell of an area between frames and waits until it stands, or until a
	 * pickup there has opened its popup (which stops the game).
	 */
	public void Place(int ax, int ay, int x, int y)
	{
		synchronized (host.frame)
		{
			PlayerWalker p = gs.player;
			p.dir[0] = 0;
			p.dir[1] = 1;
			p.currentShape.pos.CenterOnIndex(x, y);
			p.SetArea(gs.map.getImgArea(ax, ay));
		}
		WaitFor(() -> Player().dir[1] == 0 || gs.activePopup != null, 5, "landing at " + x + "," + y);
	}

	/**
	 * Runs the game until the condition, read between frames, holds.
	 */
	public void WaitFor(BooleanSupplier done, float seconds, String what)
	{
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (true)
		{
			synchronized (host.frame)
			{
				if (done.getAsBoolean())
				{
					return;
				}
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("no " + what + " after " + seconds + " s");
			}
			host.RunFor(0.05f);
		}
	}

	public float Cx()
	{
		synchronized (host.frame)
		{
			return Player().currentShape.pos.cx;
		}
	}

	public float Cy()
	{
		synchronized (host.frame)
		{
			return Player().currentShape.pos.cy;
		}
	}

	public float Hp()
	{
		synchronized (host.frame)
		{
			return gs.hp;
		}
	}

	/**
	 * A cell of the light map.
	 */
	public ImgAreaCell Cell(int ax, int ay, int x, int y)
	{
		return gs.map.field[ay][ax].map[y][x];
	}

	public boolean Goal(int id)
	{
		for (GameGoal g : EngineState.instance.gamegoalManager.gamegoals)
		{
			if (g.id == id)
			{
				return g.unlocked;
			}
		}
		throw new AssertionError("no goal " + id);
	}

	/**
	 * The text drawn while the game runs for the given seconds.
	 */
	public String Text(float seconds)
	{
		synchronized (host.frame)
		{
			glyphs.drawn.setLength(0);
		}
		host.RunFor(seconds);
		synchronized (host.frame)
		{
			return glyphs.drawn.toString();
		}
	}

	/**
	 * Keeps the key down until the condition holds.
	 */
	public void HoldUntil(int key, BooleanSupplier done, float seconds, String what)
	{
		host.KeyDown(key);
		try
		{
			WaitFor(done, seconds, what);
		}
		finally
		{
			host.KeyUp(key);
		}
	}

	/**
	 * The messages of the alert dialogs shown so far, one a line.
	 */
	public static String Dialogs()
	{
		StringBuilder all = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			if (d instanceof AlertDialog)
			{
				all.append(shadowOf((AlertDialog) d).getMessage()).append('\n');
			}
		}
		return all.toString();
	}
}

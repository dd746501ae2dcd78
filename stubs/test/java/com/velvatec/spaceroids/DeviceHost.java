/*
 * Stand-in for the device: it plays the part of an Android device that Robolectric lacks, and no
 * more. A GL thread calls the renderer (one surface of 1920x1080, about 60 frames a second), the
 * GL surface goes away while its view is hidden, the canvas view is drawn while it shows, the main
 * looper runs, and keys come from a gamepad. The README's start command runs main(), which reads
 * the keys as lines from standard input:
 *   96              press and release key code 96
 *   hold 22 1.5     keep key 22 down for 1.5 seconds
 *   wait 3          let the game run for 3 seconds
 * Tests drive the same host through its public methods.
 */
package com.velvatec.spaceroids;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvatec.androidtools.CustomDrawableView;
import com.velvatec.androidtools.gl.GLView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputDevice;

@RunWith(RobolectricTestRunner.class)
public class DeviceHost
{
	static final long FRAME_MS = 16;

	public ActivityController<SpaceroidsMainActivity> controller;
	public SpaceroidsMainActivity activity;
	// The gamepad that sends the keys, so that KeyEvent.getDevice finds it
	private final InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("Gamepad");
	private GLView glview;
	private CustomDrawableView canvasView;
	private Thread displayThread;
	private volatile boolean displayRunning;
	// Held while a GL frame runs: tests take it to read or set the game between frames
	public final Object frame = new Object();
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));

	public static void main(String[] args)
	{
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("robolectric.logging", "stdout");
		Result r = new JUnitCore().run(Request.method(DeviceHost.class, "Run"));
		for (Failure f : r.getFailures())
		{
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void Run() throws Exception
	{
		Start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.isEmpty())
			{
				continue;
			}
			Command(line.split("\\s+"));
			System.out.println("screen: " + ScreenName());
		}
		Stop();
		System.out.println("activity finished: " + activity.isFinishing());
	}

	private void Command(String[] words)
	{
		if (words[0].equals("wait"))
		{
			RunFor(Float.parseFloat(words[1]));
		}
		else if (words[0].equals("hold"))
		{
			Hold(Integer.parseInt(words[1]), Float.parseFloat(words[2]));
		}
		else
		{
			Press(Integer.parseInt(words[0]));
		}
	}

	/**
	 * Builds the activity as a launcher does and starts the GL thread.
	 */
	public void Start()
	{
		controller = Robolectric.buildActivity(SpaceroidsMainActivity.class).create().start().resume().visible();
		activity = controller.get();

		ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
		layout = (ViewGroup) layout.getChildAt(0);
		glview = (GLView) layout.getChildAt(0);
		canvasView = (CustomDrawableView) layout.getChildAt(1);
		displayRunning = true;
		displayThread = new Thread(this::DisplayLoop, "Display");
		displayThread.start();
	}

	/**
	 * The device's display: the GL surface follows the GL view's visibility, GL frames are drawn
	 * while it has one, and the canvas view is drawn while it shows. It runs on while the main
	 * thread waits in a teardown for those views' last frames.
	 */
	private void DisplayLoop()
	{
		boolean hasSurface = false;
		boolean surfaceWasCreated = false;
		while (displayRunning)
		{
			boolean shows = glview.getVisibility() == View.VISIBLE && glview.isAttachedToWindow();
			if (shows && !hasSurface)
			{
				if (!surfaceWasCreated)
				{
					glview.renderer.onSurfaceCreated(null, null);
					surfaceWasCreated = true;
				}
				glview.renderer.onSurfaceChanged(null, 1920, 1080);
			}
			else if (!shows && hasSurface)
			{
				glview.surfaceDestroyed(glview.getHolder());
			}
			hasSurface = shows;
			if (hasSurface)
			{
				synchronized (frame)
				{
					glview.renderer.onDrawFrame(null);
				}
			}
			if (canvasView.getVisibility() == View.VISIBLE)
			{
				canvasView.draw(screen);
			}
			try
			{
				Thread.sleep(FRAME_MS);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	/**
	 * One turn of the main thread: the looper's messages.
	 */
	private void Tick()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
	}

	public void RunFor(float seconds)
	{
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end)
		{
			Tick();
			try
			{
				Thread.sleep(FRAME_MS);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	/**
	 * Runs until the given screen is current and the view takes keys, or fails after the given
	 * seconds.
	 */
	public void RunUntil(String screen, float seconds)
	{
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!screen.equals(ScreenName()) || !TakesKeys())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("no " + screen + " after " + seconds + " s, at " + ScreenName());
			}
			RunFor(0.05f);
		}
	}

	/**
	 * The loader makes the title current a moment before Init returns and the view lets keys
	 * through; a key sent in between is dropped.
	 */
	public boolean TakesKeys()
	{
		try
		{
			Field ready = CustomDrawableView.class.getDeclaredField("stateReady");
			ready.setAccessible(true);
			return ready.getBoolean(canvasView);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	public void KeyDown(int code)
	{
		Key(KeyEvent.ACTION_DOWN, code);
	}

	public void KeyUp(int code)
	{
		Key(KeyEvent.ACTION_UP, code);
	}

	private void Key(int action, int code)
	{
		long now = SystemClock.uptimeMillis();
		KeyEvent ev = new KeyEvent(now, now, action, code, 0, 0, pad.getId(), 0, 0, InputDevice.SOURCE_GAMEPAD);
		shadowOf(ev).setDevice(pad);
		activity.dispatchKeyEvent(ev);
	}

	public void Press(int code)
	{
		Hold(code, 0.1f);
		RunFor(0.1f);
	}

	public void Hold(int code, float seconds)
	{
		KeyDown(code);
		RunFor(seconds);
		KeyUp(code);
	}

	public String ScreenName()
	{
		EngineState e = EngineState.instance;
		if (e == null || e.currentLogic == null)
		{
			return "none";
		}
		return e.currentLogic.getClass().getSimpleName().replace("Logic", "");
	}

	/**
	 * Pauses, stops and destroys the activity as a device does, then ends the display; once only.
	 */
	public void Stop()
	{
		if (!displayRunning)
		{
			return;
		}
		controller.pause();
		controller.stop();
		controller.destroy();
		displayRunning = false;
		try
		{
			displayThread.join();
		}
		catch (InterruptedException e)
		{
		}
	}
}

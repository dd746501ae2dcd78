package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvatec.androidtools.GameEngineState;
import com.velvatec.androidtools.gl.GLView;
import com.velvatec.spaceroids.ingame.GameState;

import org.junit.Test;

/**
 * The app's lifecycle: Back on the title, and the teardown on stop and destroy. EngineState.onDestroy
 * swallows any exception, so the engine counts as torn down only when its last step has run.
 */
public class LifecycleTest extends HostTest
{
	volatile boolean hung;

	private ViewGroup Layout()
	{
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(0);
	}

	@Test
	public void BackOnTheTitleQuits()
	{
		host.RunUntil("StartScreen", 20);
		// The device's Back key, not a gamepad's
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void AStopOnTheTitleTearsTheEngineDown()
	{
		host.RunUntil("StartScreen", 20);
		EngineState engine = EngineState.instance;
		ViewGroup layout = Layout();
		host.Stop();
		assertEquals(0, layout.getChildCount());
		assertNull(engine.renderers);
		assertNull(GameEngineState.instance);
	}

	@Test
	public void AStopWhileTheTitleIsSwitchedInEnds() throws InterruptedException
	{
		ViewGroup layout = Layout();
		GLView glview = (GLView) layout.getChildAt(0);
		while (!glview.firstdeathoccured)
		{
			host.RunFor(0.01f);
		}
		// The loader finishes without the main thread, where the switch to the GL view waits
		for (int i = 0; !host.TakesKeys(); i++)
		{
			assertTrue("no title", i < 400);
			Thread.sleep(50);
		}
		assertNotEquals(View.VISIBLE, glview.getVisibility());
		// A stop that waits for a GL frame which never comes is cut short by interrupting it
		Thread main = Thread.currentThread();
		Thread watchdog = new Thread(() ->
		{
			try
			{
				Thread.sleep(10000);
				hung = true;
				main.interrupt();
			}
			catch (InterruptedException e)
			{
			}
		});
		watchdog.start();
		host.Stop();
		watchdog.interrupt();
		assertFalse(hung);
		assertEquals(0, layout.getChildCount());
		assertNull(GameEngineState.instance);
	}

	@Test
	public void AStopInAGameTearsItDownAndTheNextStartPlaysAfresh()
	{
		GameState state = game.NewGame();
		EngineState engine = EngineState.instance;
		ViewGroup layout = Layout();
		host.Stop();
		assertEquals(0, layout.getChildCount());
		assertNull(state.map);
		assertNull(engine.currentGameState);
		assertNull(engine.renderers);
		assertNull(GameEngineState.instance);

		host = new DeviceHost();
		host.Start();
		host.RunUntil("StartScreen", 20);
		assertNotSame(engine, EngineState.instance);
		// The new game's frames run
		InGame again = new InGame(host);
		GameState played = again.NewGame();
		again.WaitFor(() -> played.gameTime >= 0.5f, 10, "game frames");
	}
}

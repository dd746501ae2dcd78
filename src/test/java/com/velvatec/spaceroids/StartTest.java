package com.velvatec.spaceroids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.velvatec.androidtools.gl.GLView;

import org.junit.Test;

/**
 * The start from the launcher to the title screen, and the title screen's jobs.
 */
public class StartTest extends HostTest
{
	@Test
	public void StartingReachesTheTitleScreen()
	{
		host.RunUntil("StartScreen", 20);
		EngineState e = EngineState.instance;
		assertSame(e.renderers[0], e.glView.renderer.target);
		assertEquals(21, e.gamegoalManager.gamegoals.length);
	}

	@Test
	public void AOnTheTitleQuits()
	{
		host.RunUntil("StartScreen", 20);
		host.Press(97);
		host.RunFor(0.5f);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void L1OnTheTitleSendsFeedbackByMail()
	{
		host.RunUntil("StartScreen", 20);
		host.Press(102);
		Intent sent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("mailto", sent.getData().getScheme());
	}

	@Test
	public void OOnTheTitleWithoutASaveLoadsANewGame()
	{
		host.RunUntil("StartScreen", 20);
		host.KeyDown(96);
		assertEquals("LoadScreen", host.ScreenName());
	}

	@Test
	public void AStopDuringTheSplashLeavesNoEngineBehind() throws InterruptedException
	{
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		GLView glview = (GLView) layout.getChildAt(0);
		// The GL surface is set up and the splash shows; the main looper has not yet hidden the
		// GL view, so the loader still waits and no screen is registered
		while (glview.renderer.shader == null)
		{
			Thread.sleep(10);
		}
		Thread.sleep(200);
		host.Stop();
		assertEquals(0, layout.getChildCount());
		assertNull(glview.renderer.shader);
	}
}

package com.velvatec.androidtools.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velvatec.androidtools.gl.BitmapGL;

import org.junit.Test;

/**
 * Frame animations and the sprite that switches between them, stepped frame by frame.
 */
public class AnimationTest
{
	private static Animation Frames(String name, int count)
	{
		Animation a = new Animation();
		a.name = name;
		a.frames = count;
		a.images = new BitmapGL[count];
		return a;
	}

	private static void Step(Animation a, int frames)
	{
		for (int i = 0; i < frames; i++)
		{
			a.NextFrame(a.frametimetarget + 1);
		}
	}

	@Test
	public void PlayMorePlaysTheCountOfCycles()
	{
		Animation a = Frames("spin", 3);
		a.PlayMore(2, false);
		// One cycle of three frames ends on its first wrap; the second one plays on
		Step(a, 3);
		assertFalse(a.stopped);
		Step(a, 3);
		assertEquals(true, a.stopped);
		assertEquals(2, a.frame);
	}

	@Test
	public void AFinishedOverrideGivesWayToTheLoop()
	{
		AnimatedSprite s = new AnimatedSprite();
		s.animMap.put("walk", Frames("walk", 2));
		s.animMap.put("jump", Frames("jump", 2));
		s.SetAnimation("jump");
		s.current.PlayOnce(false);
		Step(s.current, 2);
		s.TryStartLoop("walk", new String[] { "jump" });
		assertEquals("walk", s.current.name);
		assertFalse(s.current.stopped);
	}
}

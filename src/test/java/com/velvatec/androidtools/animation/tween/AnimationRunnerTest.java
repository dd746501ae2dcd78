/*
 * Runs minimal tweens through AnimationRunner; Tween's empty RecalcAfterPreviousComplete and
 * RunFrame leave only the runner's bookkeeping and the end handler to test.
 */
package com.velvatec.androidtools.animation.tween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Tweens run by the runner: their end and what a clear keeps.
 */
public class AnimationRunnerTest
{
	private static class Tween extends BaseAnimation
	{
		int ends;

		Tween(Object obj)
		{
			super(obj, 100);
			// Counts calls of the end handler, so a second end of the same tween would show as 2.
			endHandler = (anim, gotoend) -> ends++;
		}

		@Override
		public void RecalcAfterPreviousComplete()
		{
		}

		@Override
		public void RunFrame(float curr)
		{
		}
	}

	@Test
	public void ATweenThatCompletesEndsOnce()
	{
		AnimationRunner r = new AnimationRunner();
		Tween t = (Tween) r.AddAnimation(new Tween("a"));
		// A single Run(0.2f) completes the tween built with 100.
		r.Run(0.2f);
		assertEquals(1, t.ends);
		// The finished tween is dropped, so its object no longer finds it.
		assertNull(r.GetAnimationForObject("a"));
	}

	@Test
	public void ClearAllAnimationsNotKeepsTheKeysTween()
	{
		AnimationRunner r = new AnimationRunner();
		Object kept = "kept";
		Tween k = (Tween) r.AddAnimation(new Tween(kept));
		r.AddAnimation(new Tween("other"));
		r.ClearAllAnimationsNot(kept);
		assertSame(k, r.GetAnimationForObject(kept));
		assertNull(r.GetAnimationForObject("other"));
	}
}

/*
 * Callback receiving an animation's completed fraction before and after each frame.
 */
package com.velvatec.androidtools.animation.tween;

public interface IAnimationFrameEventHandler {
	void AnimationFrameReached(BaseAnimation anim, float starttimepos,
			float endtimpos);
}

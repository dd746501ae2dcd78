/*
 * Callback fired when an animation finishes or is forced to its end.
 */
package com.velvatec.androidtools.animation.tween;

public interface IAnimationEndEventHandler {
	void AnimationEnded(BaseAnimation anim, boolean gotoend);
}

/*
 * Keeps running animations, at most one per target object compared by identity, and advances each
 * on every Run until it reports completion. Adding one for an object first ends the old one, so
 * the new one reads its start state after that end.
 */
package com.velvatec.androidtools.animation.tween;

import java.util.ArrayList;

public class AnimationRunner {

	ArrayList<BaseAnimation> animations = new ArrayList<BaseAnimation>(10);

	public void Run(float gameTime_secs) {
		// Walks backwards so removing a finished animation does not shift entries still to be
		// visited.
		for (int i = animations.size() - 1; i >= 0; i--) {
			BaseAnimation anim = animations.get(i);
			if (anim.run(gameTime_secs))
				animations.remove(anim);
		}
	}

	public BaseAnimation GetAnimationForObject(Object obj) {
		for (int i = 0; i < animations.size(); i++) {
			BaseAnimation anim = animations.get(i);
			if (obj == anim.obj)
				return anim;
		}
		return null;
	}

	public BaseAnimation AddAnimation(BaseAnimation anim) {
		BaseAnimation previous = GetAnimationForObject(anim.obj);
		if (previous != null)
			RemoveAnimation(previous, true);

		// Must follow the removal above, whose end handling may have reset the target.
		anim.RecalcAfterPreviousComplete();
		animations.add(anim);
		return anim;
	}

	public void ClearAllAnimations() {
		for (int i = animations.size() - 1; i >= 0; i--) {
			RemoveAnimation(animations.get(i), true);
		}
	}

	public void RemoveAnimation(BaseAnimation anim) {
		RemoveAnimation(anim, true);
	}

	private void RemoveAnimation(BaseAnimation anim, boolean gotoend) {
		anim.GotoEnd(gotoend);
		animations.remove(anim);
	}

	public void ClearAllAnimationsNot(Object key) {
		// Keeps only animations whose target is exactly key and ends all others.
		for (int i = animations.size() - 1; i >= 0; i--) {
			if (animations.get(i).obj != key)
				RemoveAnimation(animations.get(i), true);
		}
	}
}

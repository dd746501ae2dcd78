/*
 * Time-driven animation base: run adds each step to elapsed time and passes the completed fraction
 * to RunFrame; on reaching duration it draws frame 1, fires the end handler and returns true.
 */
package com.velvatec.androidtools.animation.tween;

public abstract class BaseAnimation {
	public float duration;
	public float currenttime;
	public Object obj;
	public IAnimationFrameEventHandler frameHandler;
	public IAnimationEndEventHandler endHandler;

	public BaseAnimation(Object obj, float duration) {
		this.obj = obj;
		this.duration = duration;
	}

	public abstract void RecalcAfterPreviousComplete();

	public void GotoEnd(boolean gotoend) {
		if (endHandler != null)
			endHandler.AnimationEnded(this, gotoend);
	}

	public abstract void RunFrame(float curr);

	public boolean run(float gameTime_secs) {
		// Example: duration 500, currenttime 400, step 0.05 s gives fractions 0.8 then 0.9 to the
		// frame handler, which is skipped on the final frame.
		float lastincrement = currenttime / duration;
		// step is given in seconds, time and duration are kept in milliseconds
		currenttime += gameTime_secs * 1000;
		if (currenttime >= duration) {
			RunFrame(1);
			GotoEnd(false);
			return true;
		}
		float newincrement = currenttime / duration;
		RunFrame(newincrement);
		if (frameHandler != null)
			frameHandler
					.AnimationFrameReached(this, lastincrement, newincrement);
		return false;
	}

}

/*
 * Moves a point from (sx, sy) towards (tx, ty) at a constant rate, or with backandforth out to the
 * target by half time and back. Start arms it and returns a random id; Logic advances it,
 * reporting Updated each step and Ended once time passes duration.
 */
package com.velvatec.androidtools.animation.tween;

public class MoveTween {

	public float sx, sy, tx, ty, currentx, currenty, duration;

	private int id;
	public boolean done = true;
	private float time;
	private float stepx, stepy;
	public boolean backandforth = true;
	public TweenListener listener;

	public int Start(float sx, float sy, float tx, float ty, float duration) {
		// Returns -1 without changing anything while a tween is running.
		if (!done)
			return -1;
		done = false;
		this.duration = duration;
		this.sx = sx;
		this.sy = sy;
		this.tx = tx;
		this.ty = ty;

		currentx = this.sx;
		currenty = this.sy;

		float deltax = this.tx - this.sx;
		float deltay = this.ty - this.sy;
		time = 0;

		if (backandforth) {
			// Example: 0 to 10 over 2 s with backandforth gives 10 units per second, reaching 10
			// after 1 s.
			stepx = deltax / (duration / 2);
			stepy = deltay / (duration / 2);
		} else {
			stepx = deltax / duration;
			stepy = deltay / duration;
		}
		id = (int) (Math.random() * Integer.MAX_VALUE);
		return id;
	}

	public void Logic(float gameTime_secs) {
		if (done)
			return;
		IncrementValues(gameTime_secs);

		time += gameTime_secs;
		if (time > duration) {
			EndTween();
		} else {
			UpdateListener();
		}

	}

	private void IncrementValues(float gameTime_secs) {
		if (backandforth) {
			// Uses the time before this step is added, so the step crossing halfway still moves
			// forward.
			if (time > duration / 2) {
				currentx -= stepx * gameTime_secs;
				currenty -= stepy * gameTime_secs;
			} else {
				currentx += stepx * gameTime_secs;
				currenty += stepy * gameTime_secs;
			}
		} else {
			currentx += stepx * gameTime_secs;
			currenty += stepy * gameTime_secs;
		}
	}

	private void UpdateListener() {
		if (listener != null)
			listener.Updated(id, currentx, currenty);
	}

	private void EndTween() {
		done = true;
		// Snaps to the exact end position, dropping drift from summed steps.
		if (backandforth) {
			currentx = sx;
			currenty = sy;
		} else {
			currentx = tx;
			currenty = ty;
		}
		if (listener != null)
			listener.Ended(id, currentx, currenty);
	}

}

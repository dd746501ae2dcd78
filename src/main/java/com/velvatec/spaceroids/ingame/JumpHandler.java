package com.velvatec.spaceroids.ingame;

public class JumpHandler {
	public float speed, maxdist;
	public boolean jumping, grounded = false;

	private float currentdist;

	public IJumpListener listener;
	
	public void onDestroy(){
		listener = null;
	}
	
	/**
	 * Adds this frame's jump step to localdy. Total travel is capped at maxdist, and then the jump
	 * ends through ImpulseReleased.
	 */
	public float Logic(float dt, float localdy) {
		if (jumping) {
			float deltadytemp = speed * dt;

			float absdelta = Math.abs(deltadytemp);
			// clamp the last step so the jump ends exactly at maxdist
			if (currentdist + absdelta >= maxdist)

			{
				// For example, maxdist 100, currentdist 95 and step 10 give a final step of 5, in the
				// jump's direction.
				deltadytemp = Math.signum(deltadytemp) * (maxdist - currentdist);

				ImpulseReleased();
			} else {
				currentdist += absdelta;
			}

			localdy += deltadytemp;
		}
		
		return localdy;
	}

	public void ImpulseReleased() {
		if (listener != null)
			listener.JumpEnded();
		
		jumping = false;
		currentdist = 0;
	}

	public void ImpulseGiven() {
		// A jump starts only from the ground and never mid-jump.
		if (grounded && !jumping)
		{
			jumping = true;
			grounded = false;
			if (listener!=null)
				listener.JumpStarted();
		}
	}
}

/*
 * Callback pair notified when a jump begins and when it ends.
 */
package com.velvatec.spaceroids.ingame;

public interface IJumpListener {
	void JumpStarted();
	void JumpEnded();
}

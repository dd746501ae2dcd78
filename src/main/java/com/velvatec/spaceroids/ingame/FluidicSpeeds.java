/*
 * Speed settings of 4 horizontal and 3 vertical; enabling the pause button adds longer jump
 * factors.
 */
package com.velvatec.spaceroids.ingame;

public class FluidicSpeeds extends SpeedConfig {
	
	
	public FluidicSpeeds(boolean pauseButtonEnabled) {
		if (pauseButtonEnabled) {
			longjumpdistFactor = 1.5f;
			highjumpdistFactor = 3.5f;	
		}
		
		speedxFactor = 4;
		speedyFactor = 3;
		FgFactor = 8;
	}
	
}

/*
 * Holds two speed configurations shared by cells: slot 0 built as FluidicSpeeds(false) and slot 1
 * as FluidicSpeeds(true). GetSpeedIndex maps "fluidic" to 0 and every other name to 1.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import com.velvatec.spaceroids.ingame.FluidicSpeeds;
import com.velvatec.spaceroids.ingame.SpeedConfig;

public class SharedCellProperties {
	SpeedConfig[] speeds;

	public SharedCellProperties()
	{
		speeds = new SpeedConfig[2];
		speeds[0] = new FluidicSpeeds(false);
		speeds[1] =new FluidicSpeeds(true);		
	}
	
	public void onDestroy()
	{
		for (int i = 0; i < speeds.length; i++) {
			speeds[i] =null;
		}
		speeds = null;
	}
	
	
	/**
	 * Rescales each configuration that is still present to the given box size.
	 */
	public void SetSize(int boxSize)
	{
		for (int i = 0; i < speeds.length; i++) {
			if(speeds[i] != null)
				speeds[i].SetForSize(boxSize);
		}
	}
	
	public SpeedConfig GetSpeed(int index)
	{
		return speeds[index];
	}
	
	public int GetSpeedIndex(String name)
	{
		if(name.equals("fluidic"))
			return 0;
		return 1;
	}
	
}

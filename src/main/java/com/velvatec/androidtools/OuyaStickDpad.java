/*
 * Turns left-stick X motion into single D-pad steps, returning -1 or 1 only on the call where X
 * first exceeds 0.2 in magnitude, and 0 otherwise.
 */
package com.velvatec.androidtools;

public class OuyaStickDpad
{
	private static final double stickflicktreshhold = 0.2;
	float prevdx;
	
	public int WasXMoved(int num)
	{
		if (OuyaCtrl.Connected(num) && OuyaCtrl.isLStickDown(num))
		{
			float axis = OuyaCtrl.getLStickXAxis(num);
			// Example: a previous X of 0.1 and a current X of -0.6 gives -1; a following -0.7
			// gives 0.
			boolean stickflicked =
					Math.abs(axis) > stickflicktreshhold
							&& Math.abs(prevdx) <= stickflicktreshhold;
			prevdx = axis;
			if (stickflicked)
			{
				return axis < 0 ? -1 : 1;
			}
		}
		else
		{
			prevdx = 0;
		}
		return 0;
	}
	
}

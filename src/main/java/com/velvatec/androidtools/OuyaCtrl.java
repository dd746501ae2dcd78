/*
 * Static helpers that read one player's OUYA left-stick axes; a stick counts as moved when its
 * vector length is at least 0.25. Only Connected checks for a missing controller, so callers check
 * it first, as OuyaStickDpad does.
 */
package com.velvatec.androidtools;

import tv.ouya.console.api.OuyaController;

public class OuyaCtrl
{
	public static boolean isLStickDown(int num)
	{
		OuyaController ctrl = OuyaController.getControllerByPlayer(num);
		return isStickNotCentered(ctrl.getAxisValue(OuyaController.AXIS_LS_X),
				ctrl.getAxisValue(OuyaController.AXIS_LS_Y));
	}
	
	public static float getLStickXAxis(int num)
	{
		OuyaController ctrl = OuyaController.getControllerByPlayer(num);
		return ctrl.getAxisValue(OuyaController.AXIS_LS_X);
	}
	
	public static float getLStickYAxis(int num)
	{
		OuyaController ctrl = OuyaController.getControllerByPlayer(num);
		return ctrl.getAxisValue(OuyaController.AXIS_LS_Y);
	}
	
	public static float stickMag(float sx, float sy)
	{
		return (float) Math.sqrt((sx * sx) + (sy * sy));
	}
	
	/**
	 * Axis values 0.15 and 0.2 give a length of exactly 0.25, which counts as not centered.
	 */
	public static boolean isStickNotCentered(float sx, float sy)
	{
		return (stickMag(sx, sy) >= .25f);
	}
	
	public static boolean Connected(int player)
	{
		return OuyaController.getControllerByPlayer(player) != null;
	}
}

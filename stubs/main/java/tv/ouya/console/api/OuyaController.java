// Stand-in for outside code: the OUYA console SDK (tv.ouya.console.api.OuyaController).
// Written from the project's call sites; no controller is ever connected.
package tv.ouya.console.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class OuyaController
{
	// Same values as MotionEvent.AXIS_X / AXIS_Y; the project only passes them back in.
	public static final int AXIS_LS_X = MotionEvent.AXIS_X;
	public static final int AXIS_LS_Y = MotionEvent.AXIS_Y;

	public static void init(Context context)
	{
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	public static boolean onGenericMotionEvent(MotionEvent event)
	{
		return false;
	}

	// No controller is known, so no device maps to a player.
	public static int getPlayerNumByDeviceId(int deviceId)
	{
		return -1;
	}

	// No controller: OuyaCtrl.Connected tests for null.
	public static OuyaController getControllerByPlayer(int player)
	{
		return null;
	}

	public float getAxisValue(int axis)
	{
		return 0f;
	}
}

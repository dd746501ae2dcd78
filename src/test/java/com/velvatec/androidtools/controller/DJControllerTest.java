/*
 * Runs the game to its StartScreen, feeds input straight to the activity or to the on-screen
 * controller, and checks what is held afterwards. One test sends a joystick event from a
 * Robolectric input device given its own axis ranges; the other presses two on-screen buttons with
 * two fingers and cancels the gesture.
 */
package com.velvatec.androidtools.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.HostTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's controller on the title screen: a gamepad's sticks and the on-screen buttons.
 */
public class DJControllerTest extends HostTest
{
	/**
	 * Finds the button by keycode in the on-screen device's list; failing with the keycode names
	 * the missing button instead of a later null dereference.
	 */
	private GLScreenButton Button(int keycode)
	{
		for (GLScreenButton b : EngineState.instance.djctrl.inputDevice.buttons)
		{
			if (b.keycode == keycode)
			{
				return b;
			}
		}
		throw new AssertionError("no button " + keycode);
	}

	@Test
	public void AStickRestingInItsDeadZoneIsNotHeld()
	{
		host.RunUntil("StartScreen", 20);
		InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("Stick pad");
		for (int axis : new int[] { MotionEvent.AXIS_X, MotionEvent.AXIS_Y })
		{
			// Gives both axes a range of -1 to 1 with a flat of 0.1 through reflection; the
			// arguments are axis, source, min, max, flat, fuzz and resolution.
			ReflectionHelpers.callInstanceMethod(pad, "addMotionRange", from(int.class, axis),
					from(int.class, InputDevice.SOURCE_JOYSTICK), from(float.class, -1f), from(float.class, 1f),
					from(float.class, 0.1f), from(float.class, 0f), from(float.class, 0f));
		}
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		// Both 0.05 and -0.03 lie within the 0.1 flat, so the stick rests in its dead zone.
		c.setAxisValue(MotionEvent.AXIS_X, 0.05f);
		c.setAxisValue(MotionEvent.AXIS_Y, -0.03f);
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] { p },
				new MotionEvent.PointerCoords[] { c }, 0, 0, 1, 1, pad.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0);
		// Makes getDevice on the event return this pad, with the ranges added above.
		shadowOf(ev).setDevice(pad);
		host.activity.onGenericMotionEvent(ev);
		assertFalse(EngineState.instance.djctrl.DroidLDown());
	}

	@Test
	public void ACancelledTwoFingerTouchReleasesBothButtons()
	{
		host.RunUntil("StartScreen", 20);
		// The buttons are placed on 1920x1080; touches come in the display's pixels
		Point size = new Point();
		host.activity.getWindowManager().getDefaultDisplay().getSize(size);
		GLScreenButton l3 = Button(106);
		GLScreenButton r3 = Button(107);
		float sx = size.x / 1920f;
		// On a 960x540 display sx = sy = 0.5, so a button centre at (300, 900) is touched at (150,
		// 450).
		float sy = size.y / 1080f;
		float[][] at = { { l3.rect.cx * sx, l3.rect.cy * sy }, { r3.rect.cx * sx, r3.rect.cy * sy } };
		ScreenCtrl touch = EngineState.instance.djctrl.inputDevice;
		touch.onTouch(null, TouchTest.Touch(MotionEvent.ACTION_DOWN, 0, new int[] { 0 }, new float[][] { at[0] }));
		// The second finger lands at pointer index 1, so both buttons are held at once.
		touch.onTouch(null, TouchTest.Touch(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 0, 1 }, at));
		assertTrue(l3.down && r3.down);
		// The cancel carries both pointers and must release every held button, not only the one at
		// the action's index.
		touch.onTouch(null, TouchTest.Touch(MotionEvent.ACTION_CANCEL, 0, new int[] { 0, 1 }, at));
		assertFalse(l3.down);
		assertFalse(r3.down);
	}
}

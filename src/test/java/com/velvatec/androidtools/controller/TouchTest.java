/*
 * Builds touch-screen MotionEvents by hand and feeds them to ScreenMouse and DMouseHandler. One
 * test lifts the first of two fingers and checks that the mouse keeps following the remaining
 * finger; the other cancels a touch and checks that the buffered handler reports it as a release.
 */
package com.velvatec.androidtools.controller;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.velvatec.androidtools.controller.mouse.DMouseHandler;
import com.velvatec.androidtools.controller.mouse.IDMouseTargetEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Touches on a 1920x1080 screen as the touch screen sends them, to the on-screen mouse and the
 * buffered mouse handler.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchTest
{
	/**
	 * A touch event whose pointers have the given ids and places; index is the action's pointer.
	 */
	static MotionEvent Touch(int action, int index, int[] ids, float[][] at)
	{
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[i][0];
			coords[i].y = at[i][1];
		}
		long now = SystemClock.uptimeMillis();
		// The pointer index goes into the action's index bits: ACTION_POINTER_DOWN (5) with index
		// 1 gives 5 | 1 << 8 = 261; every pointer is a finger on a touchscreen source with device
		// id 0.
		return MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				ids.length, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void TheMouseFollowsTheFingerLeftAfterTheFirstLifts()
	{
		ScreenMouse m = new ScreenMouse(new Point(1920, 1080));
		m.onTouch(null, Touch(MotionEvent.ACTION_DOWN, 0, new int[] { 0 }, new float[][] { { 100, 100 } }));
		m.onTouch(null, Touch(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 0, 1 }, new float[][] { { 100, 100 }, { 500, 600 } }));
		// Finger 0 lifts at index 0; afterwards the only pointer left is id 1, which comes at
		// index 0 of the next event.
		m.onTouch(null, Touch(MotionEvent.ACTION_POINTER_UP, 0, new int[] { 0, 1 }, new float[][] { { 100, 100 }, { 500, 600 } }));
		// The mouse must take this move of id 1 even though it now sits at index 0.
		m.onTouch(null, Touch(MotionEvent.ACTION_MOVE, 0, new int[] { 1 }, new float[][] { { 520, 610 } }));
		assertEquals(520, m.current.x, 0.01f);
		assertEquals(610, m.current.y, 0.01f);
	}

	@Test
	public void ACancelledTouchIsReleased()
	{
		DMouseHandler h = new DMouseHandler(new Point(1920, 1080));
		h.onTouch(null, Touch(MotionEvent.ACTION_DOWN, 0, new int[] { 0 }, new float[][] { { 100, 100 } }));
		h.onTouch(null, Touch(MotionEvent.ACTION_CANCEL, 0, new int[] { 0 }, new float[][] { { 100, 100 } }));
		// An array, since the anonymous target can only capture effectively final locals.
		final int[] ups = new int[1];
		// Handle passes the buffered events to the target; the cancel must come out as exactly one
		// MouseUp.
		h.Handle(new IDMouseTargetEventHandler()
		{
			public void MouseDown(float x, float y, int pid)
			{
			}

			public void MouseUp(float x, float y, int pid)
			{
				ups[0]++;
			}

			public void MouseMoved(float x, float y, int pid)
			{
			}
		}, 0);
		assertEquals(1, ups[0]);
	}
}

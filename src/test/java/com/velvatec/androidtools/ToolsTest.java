/*
 * Checks the four strips Tools.CreateClip returns for a 100x60 outer rect around an 80x40 area.
 */
package com.velvatec.androidtools;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tools: the clip strips around an inner area.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest
{
	@Test
	public void CreateClipsHorizontalStripsSpanTheWholeWidth()
	{
		Rect[] clip = Tools.CreateClip(new Rect(0, 0, 100, 60), new Rect(0, 0, 80, 40));
		// The 20-pixel surplus splits evenly, 10 on each side, so the inner area spans 10..90 by
		// 10..50; the top and bottom strips cover the corners as well.
		assertEquals(new Rect(0, 0, 10, 60), clip[0]);
		assertEquals(new Rect(90, 0, 100, 60), clip[1]);
		assertEquals(new Rect(0, 0, 100, 10), clip[2]);
		assertEquals(new Rect(0, 50, 100, 60), clip[3]);
	}
}

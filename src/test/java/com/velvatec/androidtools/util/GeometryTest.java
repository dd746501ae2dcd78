/*
 * Checks the collision shapes ColCircles and VectorThickLine, and VMath.LinePointDist, against
 * results from plain geometry.
 */
package com.velvatec.androidtools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The collision shapes and vector helpers give the answers plain geometry gives.
 */
public class GeometryTest
{
	@Test
	public void ColCirclesContainsPointInCornerCircle()
	{
		ColCircles c = new ColCircles(new DCircleF[]{new DCircleF(0, 0, 1), new DCircleF(10, 10, 1)});
		// (0, 0) is the centre of the first of the two unit circles.
		assertTrue(c.Contains(0, 0));
	}

	@Test
	public void LinePointDistIsPerpendicularDistance()
	{
		// The point (0, 5, 0) lies 5 from the line through (0, 0, 0) along (1, 0, 0).
		assertEquals(5f, VMath.LinePointDist(new float[]{0, 5, 0}, new float[]{0, 0, 0}, new float[]{1, 0, 0}), 0.0001f);
	}

	@Test
	public void ThickLineContainsPointWhenRadiusSpansSegment()
	{
		VectorThickLine l = new VectorThickLine(0, 0, 10, 0, 8);
		// (5, 0) lies on the segment itself, halfway along it.
		assertTrue(l.Contains(5, 0));
	}
}

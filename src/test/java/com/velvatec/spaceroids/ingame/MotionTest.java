package com.velvatec.spaceroids.ingame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules walkers move by: the jump's steps and the probe that finds blocking cells.
 */
public class MotionTest
{
	@Test
	public void AJumpUpEndsWithAStepUp()
	{
		JumpHandler jump = new JumpHandler();
		jump.speed = -100;
		jump.maxdist = 10;
		jump.grounded = true;
		jump.ImpulseGiven();
		assertEquals(-6, jump.Logic(0.06f, 0), 0.001f);
		// the last step is cut to the 4 left, still upward
		assertEquals(-4, jump.Logic(0.06f, 0), 0.001f);
		assertEquals(0, jump.Logic(0.06f, 0), 0.001f);
	}

	@Test
	public void AProbeHasTheShapesWidthAndHeight()
	{
		AreaWalkerShape shape = new AreaWalkerShape();
		shape.Scale(6.4f, 20, 10, 1, 1);
		assertEquals(20, shape.projections.w, 0);
		assertEquals(10, shape.projections.h, 0);
	}
}

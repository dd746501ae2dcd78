/*
 * Checks that RandPick ignores entries of Integer.MIN_VALUE.
 */
package com.velvatec.androidtools.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RandomTest
{
	@Test
	public void RandPickSkipsUnfilledEntries()
	{
		Random r = new Random()
		{
			@Override
			public double Rand()
			{
				return 0.99;
			}
		};
		// A draw of 0.99 must land on the last filled entry, 7.
		assertEquals(7, r.RandPick(new int[]{5, 7, Integer.MIN_VALUE, Integer.MIN_VALUE}));
	}
}

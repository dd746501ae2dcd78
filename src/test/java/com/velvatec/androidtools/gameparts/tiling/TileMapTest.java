/*
 * Checks that a TileMap built from an asset path that does not exist throws a RuntimeException
 * wrapping the IOException.
 */
package com.velvatec.androidtools.gameparts.tiling;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileMapTest
{
	@Test
	public void MissingFileFailsWithItsCause()
	{
		try
		{
			new TileMap(RuntimeEnvironment.getApplication(), "tiles/missing.xml");
			// Reached only if the constructor returns normally.
			fail("no exception");
		}
		catch (RuntimeException e)
		{
			// The cause must be an IOException, not just any runtime failure.
			assertTrue(e + " has no IOException cause", e.getCause() instanceof IOException);
		}
	}
}

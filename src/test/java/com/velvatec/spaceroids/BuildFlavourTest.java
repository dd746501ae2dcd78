/*
 * Creates the main activity under Robolectric and checks the static DeviceConfig flags it sets for
 * the build's flavour.
 */
package com.velvatec.spaceroids;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvatec.androidtools.cfg.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildFlavourTest
{
	@Test
	public void CreatingTheActivityReadsTheGooglePlayFlavour()
	{
		// Only create runs, not start or resume, so the flags must be set during creation.
		Robolectric.buildActivity(SpaceroidsMainActivity.class).create();
		assertTrue(DeviceConfig.googleplay);
		assertFalse(DeviceConfig.ouya);
	}
}

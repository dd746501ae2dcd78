package com.velvatec.spaceroids;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test on the device host: the activity starts before each test and stops after it; game drives
 * the in-game tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest
{
	protected DeviceHost host = new DeviceHost();
	protected InGame game = new InGame(host);

	@Before
	public void Start()
	{
		host.Start();
	}

	@After
	public void Stop()
	{
		host.Stop();
	}
}

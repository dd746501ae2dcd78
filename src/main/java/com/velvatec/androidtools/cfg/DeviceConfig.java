/*
 * Static device flags plus one shared settings instance, built as PlatformGameSettings when the
 * class first loads.
 */
package com.velvatec.androidtools.cfg;

import com.velvatec.platformspecific.PlatformGameSettings;

public class DeviceConfig {
	public static boolean googleplay;
	public static boolean ouya;
	public static AndroidToolSettings settings;
	
	static
	{
		settings = new PlatformGameSettings();
	}
	
}

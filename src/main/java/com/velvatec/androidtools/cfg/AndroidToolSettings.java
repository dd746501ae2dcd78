/*
 * Per-game feature flags for the Android tools. The constructor turns every feature off and sets
 * four players; a subclass can set other values.
 */
package com.velvatec.androidtools.cfg;

public class AndroidToolSettings {
	public boolean hasOnScreenController;
	public boolean useScaling;
	public boolean isPayed;
	public boolean allowResume;
	public boolean showNewGameOverridePopup;
	public boolean allowFeedback;
	public boolean hasOnScreenMouse;
	public boolean allowRebindKeys;
	public int maxplayers;

	public AndroidToolSettings()	
	{
		hasOnScreenController = false;
		useScaling = false;
		isPayed = false;
		allowResume = false;
		showNewGameOverridePopup = false;
		allowFeedback = false;
		hasOnScreenMouse = false;
		allowRebindKeys = false;
		// Default player count; subclasses can set another value.
		maxplayers = 4;
	}
}

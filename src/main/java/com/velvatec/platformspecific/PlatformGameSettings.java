/*
 * Sets this platform's build options by overwriting inherited AndroidToolSettings flags in the
 * constructor, including marking the edition unpaid.
 */
package com.velvatec.platformspecific;

import com.velvatec.androidtools.cfg.AndroidToolSettings;

public class PlatformGameSettings extends AndroidToolSettings {
	
	public PlatformGameSettings(){
		hasOnScreenController = true;
		useScaling = true;
		isPayed = false;
		allowRebindKeys = true;
		allowResume = true;
		showNewGameOverridePopup = true;
		allowFeedback = true;
	}	
}

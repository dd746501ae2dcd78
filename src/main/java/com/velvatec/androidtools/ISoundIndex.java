/*
 * Supplies per-sound volume overrides keyed by sound name.
 */
package com.velvatec.androidtools;

import java.util.HashMap;

public interface ISoundIndex
{
	HashMap<String, Float> GetVolumeMap();
}

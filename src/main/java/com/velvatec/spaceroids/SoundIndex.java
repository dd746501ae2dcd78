/*
 * Supplies the sound manager with a per-sound volume map that is static, shared by all instances
 * and empty here; Config does nothing.
 */
package com.velvatec.spaceroids;

import android.content.Context;

import com.velvatec.androidtools.ISoundIndex;

import java.util.HashMap;

public class SoundIndex implements ISoundIndex
{
	public static HashMap<String,Float> volumeMap=new HashMap<String,Float>();
	
	public static void Config(Context c)
	{
		
	}
	
	public HashMap<String, Float> GetVolumeMap() 
	{
		return volumeMap;
	}
	
}

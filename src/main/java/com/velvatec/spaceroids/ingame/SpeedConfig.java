/*
 * Holds movement tuning: per-second speeds, gravity and jump distances, each derived from a tile
 * size through a fixed factor.
 */
package com.velvatec.spaceroids.ingame;

public class SpeedConfig
{
	public float base=10;
	public float speedxFactor=8;
	public float speedyFactor=6;
	public float FgFactor=14;
	public float longjumpdistFactor=3.5f;
	public float highjumpdistFactor=5.5f;
	
	//base values per second
	public float speedx=0;
	public float speedy=0;
	public float Fg=0;
	
	float longjumpdist=0;
	float highjumpdist=0;
	
	public SpeedConfig()
	{
		SetForSize(10);
	}
	
	/**
	 * factor times base cancels to ts, so ts 16 gives speedx 128, Fg 224 and a long jump of 56.
	 */
	public void SetForSize(float ts)
	{
		
		float factor=ts/base;
		
		speedx=factor*base*speedxFactor;
		speedy=factor*base*speedyFactor;
		Fg=factor*base*FgFactor;
		
		longjumpdist=factor*base*longjumpdistFactor;
		highjumpdist=factor*base*highjumpdistFactor;
	}
}

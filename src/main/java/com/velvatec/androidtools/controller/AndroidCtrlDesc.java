/*
 * Describes one Android controller: its identity, connection state and two analog sticks stored as
 * two-element arrays. SetHistory keeps copies of the last stick values so they can be compared
 * with new ones.
 */
package com.velvatec.androidtools.controller;

public class AndroidCtrlDesc {
	public String name;
	public int pid;
	public boolean stickEvent;
	public boolean connected;
	public boolean BT;
	public long timeconn;
	public float[] droidLStick;
	public float[] droidRStick;
	public float[] prevdroidLStick;
	public float[] prevdroidRStick;
	
	public AndroidCtrlDesc()
	{
	 droidLStick = new float[2];
	 droidRStick = new float[2];
	 prevdroidLStick = new float[2];
	 prevdroidRStick = new float[2];
	}
	
	/**
	 * Only clears the flag; nothing in this class sets stickEvent.
	 */
	public void ConsumeStickEvent()
	{
		stickEvent = false;
	}

	/**
	 * Copies both axes of each stick into the prev arrays, overwriting what was there.
	 */
	public void SetHistory()
	{
		prevdroidLStick[0]=droidLStick[0];
		prevdroidLStick[1]=droidLStick[1];
		prevdroidRStick[0]=droidRStick[0];
		prevdroidRStick[1]=droidRStick[1];
		
	}
}

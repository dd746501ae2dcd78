/*
 * Tracks one named logical input bound to several key codes. It records whether the input is held
 * and whether its latest press or release has already been consumed.
 */
package com.velvatec.androidtools.controller;

public class ControllerEvent 
{
	public String name;
	public int[] boundkeys;
	public boolean isdown;
	public int originalkey;
	public boolean washandled;
	
	public ControllerEvent(String name, int[] boundkeys)
	{
		isdown  =false;
		washandled = false;
		this.name = name;
		// boundkeys needs at least one entry. Slot 0 is the default key, kept in originalkey, and
		// Bind writes slot 1, so rebinding needs length two.
		originalkey = boundkeys[0];
		this.boundkeys=boundkeys;
	}
	
	public void Reset()
	{
		isdown  =false;
		washandled = false;
	}
	
	public boolean RespondsTo(int key)
	{
		for (int i = 0; i < boundkeys.length; i++)
		{
			if (boundkeys[i] == key) return true;
		}
		return false;
	}

	public void HandleKeyDown()
	{
		// Only a real state change clears washandled, so repeated key-down events while held don't
		// count as a new press.
		if (!isdown) {
			isdown = true;
			washandled=false;
		}
		
	}
	public void HandleKeyUp()
	{
		if (isdown) {
			isdown = false;
			washandled=false;
		}
		
	}

	public boolean ConsumeUpToHandle()
	{
		// Succeeds once per release: after HandleKeyUp the first call returns true, and later
		// calls return false until the state changes again.
		if ((!isdown)&&(!washandled)) {washandled = true;return true;};
		
		return false;
	}
	
	public boolean ConsumeDownToHandle()
	{
		if ((isdown)&&(!washandled)) {washandled = true;return true;};
		
		return false;
	}
	
	
	/**
	 * Returns the held state, not whether the release was consumed; a pending release is marked
	 * handled as a side effect.
	 */
	public boolean ConsumeUp()
	{
		ConsumeUpToHandle();
		
		return isdown;
	}
	
	public boolean ConsumePressed()
	{
		ConsumeDownToHandle();
		
		return isdown;
	}
	
	public void Bind(int key)
	{
		boundkeys[1] = key;
	}
}

/*
 * Sends raw key codes to every ControllerEvent bound to them and handles rebinding. bindmode holds
 * the index of the event waiting for a key, or -1 when no binding is in progress. events must be
 * assigned before any method is called.
 */
package com.velvatec.androidtools.controller;

import android.util.Log;

public class ControllerStateHandler {

	public ControllerEvent[] events;
	public int bindmode = -1;
	public String controllertype;
	
	public ControllerStateHandler()
	{
		
	}
	
	public void Reset()
	{
		for (int i = 0; i < events.length; i++)
		{
			events[i].Reset();
		}
	}
	
	public void HandleKeyDown(int keyCode)
	{
		for (int i = 0; i < events.length; i++)
		{
			// Every matching event is updated, so one key can drive several events.
			if (events[i].RespondsTo(keyCode))
				events[i].HandleKeyDown();
		}		
	}
	
	public void HandleKeyUp(int keyCode)
	{
		for (int i = 0; i < events.length; i++)
		{
			if (events[i].RespondsTo(keyCode))
					events[i].HandleKeyUp();
		}		
	}
	
	/**
	 * True only when every event has a key in slot 1; -1 marks an empty slot.
	 */
	public boolean CheckBindings()
	{
		for (int i = 0; i < events.length; i++)
		{
			if (events[i].boundkeys[1] == -1)
			return false;
		}		
		return true;
	}
	
	public void BindEvent(int keyCode)
	{
		// Free the key from any event that already uses it before binding it
		for (int i = 0; i < events.length; i++)
		{
				if (events[i].boundkeys[1] == keyCode){
					 events[i].boundkeys[1] = -1;
					 Log.w("unbind",events[i].name);
				}
		}	
		
		// bindmode must be a valid index here. It is reset to -1 afterwards so later keys are not
		// bound.
		events[bindmode].Bind(keyCode);
		Log.w("bound",events[bindmode].name);
		bindmode = -1;
	}
	
}

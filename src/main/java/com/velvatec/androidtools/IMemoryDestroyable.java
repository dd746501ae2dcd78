/*
 * Contract for objects that release their resources in onDestroy.
 */
package com.velvatec.androidtools;

public interface IMemoryDestroyable
{
	public abstract void onDestroy();
}

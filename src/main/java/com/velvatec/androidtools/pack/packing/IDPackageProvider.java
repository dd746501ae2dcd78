/*
 * Lets a caller obtain a DPackage through one accessor.
 */
package com.velvatec.androidtools.pack.packing;

public interface IDPackageProvider
{
	public abstract DPackage GetPackage();
}

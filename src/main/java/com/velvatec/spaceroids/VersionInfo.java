/*
 * Holds the version text that StartScreenRenderer turns into a GL string once at construction.
 */
package com.velvatec.spaceroids;

public class VersionInfo {

	public static String version = "v 1.9.0.676 by Alex Sample";
	
}

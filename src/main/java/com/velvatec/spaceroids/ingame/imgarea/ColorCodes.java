/*
 * Holds no fields or behaviour; its only member is an empty constructor.
 */
package com.velvatec.spaceroids.ingame.imgarea;

public class ColorCodes {
	
	public ColorCodes() {

	}
}

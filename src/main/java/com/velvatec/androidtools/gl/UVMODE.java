package com.velvatec.androidtools.gl;

/**
 * Which of the Plane's UV sets is bound.
 */
public enum UVMODE
{
	NORMAL, MIRROR_H, MIRROR_V
}

/*
 * Modes: outside an edge, in_ inside it, or centered per axis.
 */
package com.velvatec.androidtools.ui;

public enum offsetmode {
	left, right, top, bottom,
	center,
	in_left, in_right, in_top, in_bottom,
	centerx, centery,
}

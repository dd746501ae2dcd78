/*
 * Directions a blocking-cell search can look in, plus `SKIP`.
 */
package com.velvatec.spaceroids.ingame;

public enum CellRelative{
	Bottom, Top, Right, Left, SKIP;
}

package com.velvatec.androidtools.util;

/**
 * A source of random doubles. The range of Rand is up to the implementation.
 */
public interface iRandom {
	
	/**
	 * Returns a random value
	 * @return the random value
	 */
	public double Rand();
}

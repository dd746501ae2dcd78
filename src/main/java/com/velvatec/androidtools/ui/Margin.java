/*
 * Stores an inset per axis plus its doubled value, so L and T move a coordinate inward and W and H
 * shrink a size by both sides.
 */
package com.velvatec.androidtools.ui;

public class Margin {
	public int t, t2, l, l2;

	public float L(float v) {
		return v + l;
	}

	public float T(float v) {
		return v + t;
	}

	public float W(float v) {
		return v - l2;
	}

	public float H(float v) {
		return v - t2;
	}

	public Margin(int size) {
		t = size;
		t2 = size * 2;
		l = size;
		l2 = size * 2;
	}

	public Margin(int l_, int t_) {
		t = t_;
		t2 = t_ * 2;
		l = l_;
		l2 = l_ * 2;
	}
}

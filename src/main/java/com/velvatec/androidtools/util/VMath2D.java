/*
 * Two-component versions of the vector helpers, reading only indices 0 and 1. It adds an in-place
 * normalize and an angle function that skips normalizing.
 */
package com.velvatec.androidtools.util;

public class VMath2D {
	
	/**
	 * Absolute tolerance, separate from VMath.EPSILON and also publicly writable.
	 */
	public static float EPSILON = .00001f;
	public static boolean Equals(float a, float b)
	{
		if (a == b) return true;
		else return Math.abs(a-b) < EPSILON;
	}

    /**
     * Normalizes copies first, so (1,0) and (0,2) give a dot of 0 and 90 degrees.
     */
    public static double vectorAngle(float[] a, float[] b) {
        a = normalize(a);
        b = normalize(b);
        return RadToDeg(Math.acos(Dot(a, b))); // in degrees
    }

    /**
     * Assumes both inputs are already unit length; otherwise the dot can leave [-1,1] and
     * Math.acos returns NaN.
     */
    public static double vectorAngleNormalized(float[] a, float[] b) {
        return RadToDeg(Math.acos(Dot(a, b))); // in degrees
    }
	
	public static float[] normalize(float[] v) {
        float length = (float)Math.sqrt(v[0]*v[0]+v[1]*v[1]); // vector distance
        if(length == 0) return new float[]{0,0}; // avoid divide by zero
        float[] ret = new float[2];
        ret[0] = v[0];
        ret[1] = v[1];
        ret[0]/=length;
        ret[1]/=length;
		return ret;
	}

    /**
     * Overwrites and returns the caller's array instead of allocating; a zero vector stays (0,0).
     */
    public static float[] normalizeSelf(float[] v) {
        float length = (float)Math.sqrt(v[0]*v[0]+v[1]*v[1]); // vector distance
        if(length == 0) {
            v[0] = 0;
            v[1] = 0;
            return v; // avoid divide by zero
        }
        v[0]/=length;
        v[1]/=length;
        return v;
    }
	
	public static double DegToRad(double a)
	{
		return a * Math.PI / 180f;
	}
	
	public static double RadToDeg(double a)
	{
		return a * (180f/Math.PI);
	}

	public static float[] Invert(float[] vector) {
		return new float[]{-vector[0], -vector[1]};
	}

	public static float VectorLengthSquare(float[] vector) {
		return vector[0]*vector[0]+vector[1]*vector[1];
	}

    public static float VectorLength(float[] vector) {
        return (float)Math.sqrt(vector[0]*vector[0]+vector[1]*vector[1]);
    }

    // Calculates the dot product of two vectors is defined as (a0 * b0 + a1 * b1)
	public static float Dot(float[] v1, float[] v2) {
		return v1[0]*v2[0] + v1[1]*v2[1];
	}

	/**
	 * Same rescaling as the 3D version: (3,4) with 10 gives (6,8), and with -10 gives (-6,-8). A
	 * zero vector yields NaN components.
	 */
	public static float[] ModLength(float[] vector, float length) {
		boolean invert = length < 0;
		float[] ret = new float[]{vector[0], vector[1]};
		float mul = (float)Math.sqrt(length*length/VectorLengthSquare(vector));
		ret[0]*=mul;
		ret[1]*=mul;
		return invert ? Invert(ret) : ret;
	}

	public static float[] Substract(float[] a, float[] b) {
		return new float[]{a[0]-b[0],a[1]-b[1]};
	}

	/**
	 * Returns p1 minus p0, the vector from p0 to p1.
	 */
	public static float[] PointVector(float[] p0, float[] p1) {
		return VMath2D.Substract(p1, p0);
	}

	public static float[] Normalize(float[] vector) {
		return ModLength(vector, 1.0f);
	}

	public static float[] Add(float[] a , float[] b) {
		return new float[]{a[0]+b[0],a[1]+b[1]};
	}

	/**
	 * Exact zero dot test, with no tolerance.
	 */
	public static boolean IsNormal(float[] v1, float[] v2) {
		return Dot(v1, v2) == 0.0f;
	}

	public static float[] Scale(float[] vector, float scale) {
		return new float[]{vector[0]*scale, vector[1]*scale};
	}
}

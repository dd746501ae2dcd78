/*
 * Static helpers for 3-component vectors stored as float arrays. They read only indices 0 to 2,
 * return new arrays and give angles in degrees.
 */
package com.velvatec.androidtools.util;

public class VMath {
	
	/**
	 * Absolute tolerance for Equals; it is public and writable, so a change affects every caller.
	 */
	public static float EPSILON = .00001f;
	public static boolean Equals(float a, float b)
	{
		if (a == b) return true;
		else return Math.abs(a-b) < EPSILON;
	}

	/**
	 * A zero-length input normalizes to all zeros, giving a dot of 0 and so 90 degrees.
	 */
	public static double vectorAngle(float[] a, float[] b) {
		a = normalize(a);
		b = normalize(b);
		return RadToDeg(Math.acos(Dot(a, b))); // in degrees
	}
	
	public static float[] normalize(float[] v) {
        float length = (float)Math.sqrt(v[0]*v[0]+v[1]*v[1]+v[2]*v[2]); // vector distance
        if(length == 0) return new float[]{0,0,0}; // avoid divide by zero
        float[] ret = new float[3];
        ret[0] = v[0];
        ret[1] = v[1];
        ret[2] = v[2];
        ret[0]/=length;
        ret[1]/=length;
        ret[2]/=length;
		return ret;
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
		return new float[]{-vector[0], -vector[1], -vector[2]};
	}

	public static float VectorLengthSquare(float[] vector) {
		return vector[0]*vector[0]+vector[1]*vector[1]+vector[2]*vector[2];
	}

    public static float VectorLength(float[] vector) {
        return (float)Math.sqrt(vector[0]*vector[0]+vector[1]*vector[1]+vector[2]*vector[2]);
    }

    // Calculates the dot product of two vectors is defined as (a0 * b0 + a1 * b1 + a2 * b2)
	public static float Dot(float[] v1, float[] v2) {
		return v1[0]*v2[0] + v1[1]*v2[1] + v1[2] * v2[2];
	}

	public static float[] Cross(float[] v1, float[] v2) {
		return new float[]{v1[1]*v2[2]-v1[2]*v2[1], v1[2]*v2[0]-v1[0]*v2[2], v1[0]*v2[1]-v1[1]*v2[0]};
	}

	/**
	 * Rescales to |length| and flips direction when length is negative: (3,0,4) with 10 gives
	 * (6,0,8), with -10 gives (-6,0,-8). A zero vector yields NaN components, unlike normalize,
	 * which returns zeros.
	 */
	public static float[] ModLength(float[] vector, float length) {
		boolean invert = length < 0;
		float[] ret = new float[]{vector[0], vector[1], vector[2]};
		float mul = (float)Math.sqrt(length*length/VectorLengthSquare(vector));
		ret[0]*=mul;
		ret[1]*=mul;
		ret[2]*=mul;
		return invert ? Invert(ret) : ret;
	}

	public static float[] Substract(float[] a, float[] b) {
		return new float[]{a[0]-b[0],a[1]-b[1],a[2]-b[2]};
	}

	public static float[] PointVector(float[] p0, float[] p1) {
		return VMath.Substract(p1, p0);
	}

	public static float[] Normalize(float[] vector) {
		return ModLength(vector, 1.0f);
	}

	public static float[] Add(float[] a , float[] b) {
		return new float[]{a[0]+b[0],a[1]+b[1],a[2]+b[2]};
	}

	/**
	 * Exact zero test on the dot product, with no EPSILON tolerance.
	 */
	public static boolean IsNormal(float[] v1, float[] v2) {
		return Dot(v1, v2) == 0.0f;
	}

	public static float[] Scale(float[] vector, float scale) {
		return new float[]{vector[0]*scale, vector[1]*scale, vector[2]*scale};
	}

    /**
     * Distance from point to the infinite line through linePoint along lineVector, which need not
     * be unit length. For point (0,2,0) and a line through the origin along (3,0,0), the cross is
     * (0,0,-6), so the result is sqrt(36/9) = 2.
     */
    public static float LinePointDist(float[] point, float[] linePoint, float[] lineVector) {
        float[] lp1 = PointVector(linePoint, point);
        float[] cross = Cross(lp1, lineVector);
        return (float) Math.sqrt(VectorLengthSquare(cross)/VectorLengthSquare(lineVector));
    }
}

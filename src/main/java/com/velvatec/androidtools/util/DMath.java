package com.velvatec.androidtools.util;

public class DMath {
	
	/**
	 * Overshoot jumps to the opposite bound rather than wrapping by remainder: (3, +2, 0, 3) gives
	 * 0.
	 */
	public static int RotateNumber(int number,int add,int min,int max){
		int result = number+add;
			if (result<min) result=max;
			else
			if (result>max) result=min;
			
		return result;
	}
		
	/**
	 * Returns the sign. NaN gives 0.
	 */
	public static int normalize( float value) {
		if (value<0) return -1;
			else
			if (value>0) return 1;
				else
					return 0;		
	}
	
	public static float Pow(float x){
		return x*x;
	}
	
	public static int normalize( int value) {
		if (value<0) return -1;
			else
			if (value>0) return 1;
				else
					return 0;		
	}
	
	
	
	
	/**
	 * Adds a value to the source value, clamped to a range
	 * @param a source value
	 * @param add addition
	 * @param min min value
	 * @param max max value
	 * @return a+add limited to the range [min, max]
	 */
	public static int MinMaxAdd(int a,int add,int min, int max){
	    // The sum is taken in int, so it can wrap before clamping.
	    int result=a+add;
	    
	    if (result<min)result=min;
	    else if(result>max)result=max;
	    
	    return result;
	}
	
	public static float dist(float x1,float y1, float x2, float y2){
		
		return (float) Math.sqrt((Pow((x1-x2))+(Pow((y1-y2)))));
		
	}
	
}

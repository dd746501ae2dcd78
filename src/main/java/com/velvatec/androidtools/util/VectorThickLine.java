package com.velvatec.androidtools.util;

	/**
	 * A segment from p1 to p2 with a thickness radius rad. Contains tests a point against it.
	 */
	public class VectorThickLine {
	    
		public float p1[];	    
		public float p2[];

	    public float length;                           //length of the vector
	    public float [] normal = new float[2];         //the normal vector of the line going though the calc point
	    public float dx;							//this is used as the direction of the line
	    public float dy;
	    public float rad;	        //the radius of the thick line



	    public VectorThickLine( float x1, float y1, float x2, float y2, int  radius)
	    {
	        rad = radius;
	        p1 = new float[]{ x1,y1};
	        p2 = new float[]{x2,y2};
	        Recalc();
	    }

	    /**
	     * Recomputes the cached direction, normal and length, so call it after p1 or p2 changes.
	     * normal is the direction turned 90 degrees and is not unit length: (3,4) gives (-4,3),
	     * with length 5.
	     */
	    private void Recalc(){
	    	dx = p2[0] - p1[0];
	    	dy = p2[1] - p1[1];
	        
	        normal[0] = -dy;
	        normal[1] = dx;
	        
	        length = (float) Math.sqrt(dx*dx + dy*dy);
	    }
	    
	    /**
	     * Rotates p2 only, about the origin rather than about p1. At 90 degrees, (1,0) becomes
	     * (0,1).
	     */
	    public void rotate(int angle)
	    {
	        double radians = (Math.PI * angle) / 180;
	        
	        //rotate the end point around the origin
	        double newx = p2[0] * Math.cos(radians) - p2[1] * Math.sin(radians);
	        double newy = p2[0] * Math.sin(radians) + p2[1] * Math.cos(radians);
	        
	        p2[0] = (float) newx;
	        p2[1] = (float) newy;
	        
	        Recalc();	        
	    }

	    /**
	     * Solves |o + t*(dx,dy)|^2 = rad^2 for t. It reports a hit when the part of the line inside
	     * the circle, t from r1 to r2, overlaps the segment's 0..1.
	     */
	    public boolean Contains(int x, int y)
	    {	    	
	        // now you get the position of the start of the vector relative to the calculated point	    	
	        float ox = p1[0]- x;
	        float oy = p1[1]- y;	       	        
	        
	        float a = dot(dx,dy,dx,dy);	    	        
	        float b = 2 * dot(ox,oy,dx,dy);	        
	        float c = dot(ox,oy,ox,oy) - rad*rad;	        

	        //now we find out if we have 0,1 or more intersections
	        double d = b * b - 4 * a * c;

	        // A negative discriminant means the circle around the point never reaches the line.
	        if (d < 0){
	            return false;
	        }
	        else
	        {
	            float root = (float) Math.sqrt (d); // a square root operation
	            // the following code is the solution for the quadratic equation
	            float r1 = (-b - root) / (2 * a);
	            float r2 = (-b + root) / (2 * a);

	            // r1 <= r2, so the ranges overlap also when the whole segment lies inside the circle
	            return r1 <= 1 && r2 >= 0;
	        }
	    }
	    
	    private float dot(float x1, float y1, float x2, float y2) {
	    	return x1*x2+y1*y2;
	    }
	}

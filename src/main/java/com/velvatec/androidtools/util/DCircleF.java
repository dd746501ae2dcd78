package com.velvatec.androidtools.util;

public class DCircleF
{
	/**
	 * radSq is kept in step only by Set. Writing rad directly leaves radSq unchanged.
	 */
	public float cx,cy,radSq;
	public float rad;
	public DCircleF(float cx, float cy, float rad){
		this.Set(cx, cy, rad);
	}
	
	/**
	 * This is an overlap test, not containment, and touching circles count.
	 */
	public boolean Contains(DCircleF circle2){
		  float dx = circle2.cx - this.cx;
		  float dy = circle2.cy - this.cy;
		  double distance = dx*dx + dy*dy;

		  // Check if the squared distance is not more than the squared radius sum
		  float radiusSum = this.rad + circle2.rad;
		  distance-= radiusSum*radiusSum;
		  return (distance<=0);
	}
	
	public boolean Contains(float x, float y){
		float dx=x-cx;
		float dy=y-cy;
		return (dx*dx+dy*dy<=radSq);
	}
	
	public void Set(float cx,float cy,float rad){
		this.cx=cx;this.cy=cy;this.rad=rad;
		this.radSq=rad*rad;
	}
	
	
	/**
	 * Only the centre moves around the pivot. 90 degrees about (0,0) takes (1,0) to (0,1).
	 */
	public void Rotate(int degrees, float pivx, float pivy){
		//Derived from:
		//x2 = (x0-cx) * cosQ - (y0-cy) * sinQ + cx
		//y2 = (x0-cx) * sinQ + (y0-cy) * cosQ + cy   
		
		double radians=(double)degrees*Math.PI/180.0d;
		float sinQ,cosQ;
		sinQ=(float)Math.sin(radians);cosQ=(float)Math.cos(radians);
		
		float x2, y2;
		// cx and cy hold offsets from the pivot until they are overwritten below.
		this.cx=this.cx-pivx;this.cy=this.cy-pivy;
		
		x2=this.cx*cosQ-this.cy*sinQ+pivx;
		y2=this.cx*sinQ+this.cy*cosQ+pivy;
		
		
		cx=x2;cy=y2;
	}
}

/*
 * Treats a set of DCircleF as one collision shape, with one enclosing circle used as a quick first
 * test. The enclosing circle is rebuilt from the box around all circles in the constructor and
 * after Rotate. The array passed in is kept by reference, so circles changed elsewhere are not
 * reflected until one of those runs.
 */
package com.velvatec.androidtools.util;

public class ColCircles {	
	
	private DCircleF[] circles;
	private DCircleF main;
	
	public ColCircles(DCircleF [] circles){
		this.circles=circles;
		main=new DCircleF(0, 0, 0);
		CreateMainCircle();
	}
	
	private void CreateMainCircle(){
		
		// The box starts inverted, so the first circle sets every bound.
		float maxx=-Float.MAX_VALUE,maxy=-Float.MAX_VALUE,minx=Float.MAX_VALUE,miny=Float.MAX_VALUE;
		
		for (int i=0;i<circles.length;i++){
			float lowx=circles[i].cx-circles[i].rad;
			float highx=circles[i].cx+circles[i].rad;
			float highy=circles[i].cy+circles[i].rad;
			float lowy=circles[i].cy-circles[i].rad;
			if (lowx<minx) minx=lowx;
			if (highx>maxx) maxx=highx;
			if (highy>maxy) maxy=highy;
			if (lowy<miny) miny=lowy;
		}
		
		//At this point we have the rect
		float rw,rh;
		rw=(maxx-minx)/2;
		rh=(maxy-miny)/2;
		float cx,cy,r;
		cx=minx+rw;
		cy=miny+rh;
		// The radius reaches the box corners, so every circle is inside it: a 6 by 8 box gives 5.
		r=(float)Math.sqrt(rw*rw+rh*rh);
		main.Set(cx,cy,r);
	}
	
	public boolean Contains(float x, float y){
		
		// Points outside the enclosing circle are rejected without testing each circle; inside it,
		// the first circle that contains the point gives true.
		if (main.Contains(x, y)){
			for (int i=0;i<circles.length;i++){
				if (circles[i].Contains(x, y)) return true;
			}
			return false;
		}
		
		
		return false;
	}
	
	
	public void Rotate(int degrees, float pivx, float pivy){
		for (int i=0;i<this.circles.length;i++){
			circles[i].Rotate(degrees, pivx, pivy);
		}
		// Rotation moves the circle centres, so the enclosing circle is rebuilt.
		this.CreateMainCircle();
	}

}

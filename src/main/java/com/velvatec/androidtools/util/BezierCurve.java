/*
 * Holds a quadratic Bezier curve as three point arrays plus values that Recalc caches from them:
 * the p0-to-p2 chord (dx, dy, its perpendicular normal and its length) and the control vectors
 * p0p1 and p1p2. Render draws the curve on an Android Canvas as short line segments, and Contains
 * tests the chord against a circle. Both read the cached values, so after changing a point, call
 * RecalcP1 if needed and then Recalc.
 */
package com.velvatec.androidtools.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Represents a quadratic Bezier Curve through p0, p1 and p2
 *
 */
public class BezierCurve {
	public float[] p0=new float[]{500,500};
	public float[] p1=new float[]{600,500};
	public float[] p2=new float[]{900,500};
	float [] normal=new float[2];
	float length;
	float dx;
	float dy;
	/**
	 * Empty Vector from BezierCurve, X=500 to X=900, Y=500 flat
	 */
	public BezierCurve(){
		Recalc();
	}
	
	public BezierCurve(float x1, float y1, float x2, float y2){
		
		// Orders the end points so p0 has the smaller x; when the x values are equal, the given
		// order is kept. p1 is then placed at the midpoint, which makes the curve a straight line.
		if (x1>x2){
			p2[0]=x1;p2[1]=y1;
			p0[0]=x2;p0[1]=y2;
		} else {
			p0[0]=x1;p0[1]=y1;
			p2[0]=x2;p2[1]=y2;
		}
		
		this.RecalcP1();
		
		Recalc();
	}
	
	public void RecalcP1(){
		this.p1[0]=p0[0]+(p2[0]-p0[0])/2;
		this.p1[1]=p0[1]+(p2[1]-p0[1])/2;
	}
	
	public void Recalc(){
		this.dx=p2[0]-p0[0];
		this.dy=p2[1]-p0[1];
		this.normal[0]=-dy;
		this.normal[1]=dx;
		length=(float)Math.sqrt(dx*dx+dy*dy);
		p0p1=new float[]{p1[0]-p0[0],p1[1]-p0[1]};
		p1p2=new float[]{p2[0]-p1[0],p2[1]-p1[1]};
		
	}
	public static float Length(float x,float y){
		return (float)Math.sqrt(x*x+y*y);		
	}
	public static float Length(float x,float y, float x2, float y2){
		float dx=x2-x;
		float dy=y2-y;
		return (float)Math.sqrt(dx*dx+dy*dy);		
	}
	public float dot(float[] a, float dx, float dy){
		return a[0]*dx+a[1]*dy;
	}
	private float dot(float dx1, float dy1, float dx2, float dy2){
		return dx1*dx2+dy1*dy2;
	}
	
	public void Render(Canvas cv, Paint pt){
		//start from P0
		float lx=p0[0],ly=p0[1],x;
		// De Casteljau at step t: interpolate along p0p1 and along p1p2, then between the two
		// results; at t=0.5 with the default points this gives x=650. Float steps of 0.02 may stop
		// short of 1, so the line after the loop closes the curve to p2.
		for (float t=0;t<=1;t+=0.02f){
			float [] calc1=new float[2],calc2=new float[2];
			calc1[0]=p0[0]+p0p1[0]*t;
			calc1[1]=p0[1]+p0p1[1]*t;
			
			calc2[0]=p1[0]+p1p2[0]*t;
			calc2[1]=p1[1]+p1p2[1]*t;
			
			float[] calc3=new float[]{calc2[0]-calc1[0],calc2[1]-calc1[1]};
			
			x=calc1[0]+calc3[0]*t;
			float y=calc1[1]+calc3[1]*t;
			
			
			cv.drawLine(lx, ly, x, y, pt);
			
			lx=x;
			ly=y;
		}
		cv.drawLine(lx, ly, p2[0], p2[1], pt);
		
	}
	private float[]p0p1;
	private float[]p1p2;
	
	// Tests whether the straight segment p0-p2 intersects the given circle
	public boolean Contains(float cx, float cy, float radius){
		
		float x0,y0;
		x0=this.p0[0]-cx;
		y0=this.p0[1]-cy;
		
		float a,b,c,discriminant;
		// Solves |p0 - c + t*(dx,dy)|^2 = radius^2 for t, and a hit needs a root in [0,1]. With
		// the default points and a circle at (700,500) of radius 50, the roots are 0.375 and
		// 0.625, so the result is true.
		a=dot(dx,dy,dx,dy);
		b=2*dot(x0,y0,dx,dy);
		c=dot(x0,y0,x0,y0)-radius*radius;
		discriminant=b*b-4*a*c;
		if (discriminant < 0) return false;
		float sqrtd = (float)Math.sqrt(discriminant);
		float t0=(-b-sqrtd)/(2*a);
		float t1=(-b+sqrtd)/(2*a);
		
		// A chord lying wholly inside the circle has both roots outside [0,1] and returns false.
		if ((t0 >= 0 && t0 <= 1) || (t1 >= 0 && t1 <= 1)) return true;
		
		return false;
	}

}

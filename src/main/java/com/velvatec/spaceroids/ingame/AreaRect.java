/*
 * Axis-aligned rectangle that keeps its edges, size, half-size and centre as separate fields, so
 * callers read any of them without computing. The derived fields are consistent only after a
 * setter runs: SetWH and SetSize rebuild the edges and centre from l and t through Update, while
 * CenterOn and the placement helpers rebuild l and t from a new centre. It also provides overlap
 * and containment tests, clamping of a span into the rectangle, and grid positioning by unitsize.
 */
package com.velvatec.spaceroids.ingame;

import android.util.Log;

public class AreaRect{
	
	public int unitsize;
	public int unitsize2;
	public float w;
	public float w2;
	public float h;
	public float h2;
	public float l;
	public float t;
	
	public float r;
	public float b;
	public float cx;
	public float cy;
	
	


	/**
	 * l and t stay fixed; r, b and the centre are extended from them.
	 */
	public void SetWH(float w,float h) {
		this.w = w;
		this.w2 = w/2;
		this.h = h;
		this.h2 = h/2;
		Update();
	}
	
	public void SetSize(int unitsize,int puzzlestartx,int puzzlestarty) {
		this.unitsize = unitsize;
		this.unitsize2 = unitsize/2;
		SetWH(unitsize,unitsize);
		// The top-left comes from grid indices times the side length: unitsize 32 at (2,3) gives l
		// 64, t 96, r 96, b 128 and centre (80,112).
		l = puzzlestartx*w;
		t = puzzlestarty*h;
		Update();
	}
	
	public void Update() {
		
		r = l + w;
		b = t + h;
		cx = l + w2;
		cy = t + h2;
	}
	
	public void CenterOn(float xx,float yy) {
	
		cx = xx;
		cy = yy;

		// l and t are truncated to whole numbers while cx and cy keep fractions: w 10 centred at x
		// 12.7 gives l 7, r 17 and cx 12.7.
		l = (int)((xx) - w2);
		t = (int)((yy) - h2);
		
		
		r = l + w;
		b = t + h;
	}
	
	public void CenterOnSelf() {
		CenterOn(cx,cy);
	}
	
	public void CenterOn(AreaRect source) {
		CenterOn(source.cx,source.cy);
	}
	
	/**
	 * Edges are inclusive, so rectangles that share only a border count as intersecting; a null
	 * argument logs a warning and returns false.
	 */
	public  boolean Intersects(AreaRect sb) {
		if(sb == null) {
			Log.w("WARN","AreaRect Intersects NULL POS");
			return false;
		}
		
		boolean xfit = false;
		
		if(sb.l <= l && sb.r >= r) {
			xfit = true;
		}else if(sb.l >= l && sb.l <= r) {
			xfit = true;
		}else if(sb.r <= r && sb.r >= l) {
			xfit = true;
		}
		
		
		boolean yfit = false;
		
		if(sb.t <= t && sb.b >= t) {
			yfit = true;
		}else if(sb.t >= t && sb.t <= b) {
			yfit = true;
		}else if(sb.b <= b && sb.b >= t) {
			yfit = true;
		}
		
		return xfit && yfit;	
	}
	
	/**
	 * The same test with this rectangle shifted by (xp, yp), letting callers probe a move without
	 * changing any fields; this version has no null check.
	 */
	public  boolean Intersects(AreaRect sb,int xp,int yp) {
		boolean xfit = false;
	
		if(sb.l <= l+xp && sb.r >= r+xp) {
			xfit = true;
		}else if(sb.l >= l+xp && sb.l <= r+xp) {
			xfit = true;
		}else if(sb.r <= r+xp && sb.r >= l+xp) {
			xfit = true;
		}
		
		
		boolean yfit = false;
		
		if(sb.t <= (t+yp) && sb.b >= t+yp) {
			yfit = true;
		}else if(sb.t >= t+yp && sb.t <= b+yp) {
			yfit = true;
		}else if(sb.b <= (b+yp) && sb.b >= t+yp) {
			yfit = true;
		}
		
		return xfit && yfit;	
	}
	
	public  void TopOf(AreaRect at) {
		CenterOn( cx,at.t - h2);
	}
	
	public  void RightOf(AreaRect at) {
		CenterOn( at.r+w2,cy);
	}
	
	public  void LeftOf(AreaRect at) {
		CenterOn( at.l-w2,cy);
	}
	
	public  void Move(float x,float y) {
		CenterOn( cx+x,cy+y);
	}
	
	public  void BottomOf(AreaRect at) {
		
		CenterOn( cx,at.b+h2);
	}
	
	public  AreaRect MoveY(float y) {
		CenterOn( cx,cy+y);
		return this;
	}
	
	public  void Set(float x,float y) {
		CenterOn(x,y);
	}


	public void Out() {
		Log.d("rect",l + " " + t + " " + w + " " + h);
	}

	public AreaRect Copy() {
		AreaRect copy= new AreaRect();
		// SetSize runs first so unitsize and unitsize2 carry over; SetWH then restores the real
		// width and height before the copy is centred on this.
		copy.SetSize(unitsize, 0, 0);
		copy.SetWH(w, h);
		copy.CenterOn(this);
		return copy;
	}
	
	/**
	 * Returns the top coordinate for a span of the given height centred at y, clamped into t..b:
	 * with t 0, b 100 and height 20, y 5 gives 0, y 95 gives 80 and y 50 gives 40.
	 */
	public int RestrainToYBounds(float y,int height) {
		int fitin = height/2;
		
		if(y < t+fitin) { //top
			return (int)(t);
		}
		
		if(y + fitin > b) {
			return (int)(b-height);
		}
		
		
		return (int)(y-fitin);
	}
	
	public int RestrainToXBounds(float x,int width) {
		int fitin = width/2;
		
		if(x < l+fitin) { //left
			return (int)(l);
		}
		
		if(x + fitin > r) {
			return (int)(r-width);
		}
		
		return (int)(x-fitin);
	}

	

	/**
	 * All four edges count as inside.
	 */
	public boolean Contains(float x,float y) {
		
		if(x < l) {
			return false;
		}
		
		if(x > r) {
			return false;
		}
		
		if(y < t) {
			return false;
		}
		
		if(y > b) {
			return false;
		}
		
		return true;
	}
	
	public String PrintString() {
		return l + " " + t + " -> " + r + " " + b + " " + w + " " + h + " " + cx + " " + cy; 
	}
	
	public String CenterString() {
		return cx + " " + cy; 
	}

	/**
	 * Centres on cell (x,y) of a grid of unitsize squares: unitsize 32 and cell (1,2) centre at
	 * (48,80).
	 */
	public void CenterOnIndex(int x,int y) {
		CenterOn(x*unitsize+unitsize2,y*unitsize+unitsize2);
	}
}

/*
 * Steers a walker along a vertical arc by setting its vertical direction from a quadratic of
 * accumulated time, then moving it freely; Reset restarts the clock at zero.
 */
package com.velvatec.spaceroids.ingame.pathing;

import com.velvatec.spaceroids.ingame.AreaWalker;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;

public class ArcPath {
	float timespent;
	float coefA;
	float coefB;
	float coefC;
	float breakeven;
	
	public ArcPath(float a,float b, float c, float breakEven)
	{
		coefA = a;
		coefB = b;
		coefC = c;
		breakeven = breakEven;
	}
	
	
	
	 public void Reset()
	 {
		 timespent = 0;
	 }
	
	 public ImgAreaCell Advance(float deltatime, AreaWalker walker)
	 {
		 timespent += deltatime;
		 float positionY = coefA*timespent*timespent + coefB*timespent + coefC ;
		 // The direction is the curve's offset from breakeven; for example a=1, b=0, c=0 and
		 // breakeven=4 at t=3 give 9-4=5.
		 walker.dir[1] = (positionY-breakeven);
		 
		 return walker.FreeMove(deltatime);

	 }
	 
	 public void onDestroy()
	 {
		 
	 }
}

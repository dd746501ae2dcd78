/*
 * Tracks a single touch as a mouse-like pointer, recording where it went down and where it is now
 * in 1920 by 1080 layout coordinates. Down, move and up events update down, dragging and a move
 * count, and WasClicked then decides once per release whether the gesture was a click. Polling
 * WasClicked consumes the release, so each press yields at most one true.
 */
package com.velvatec.androidtools.controller;

import android.graphics.Point;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velvatec.androidtools.IMemoryDestroyable;

public class ScreenMouse  implements View.OnTouchListener , IMemoryDestroyable
{
	private boolean acceptEvents=true;


	public boolean down;
	public boolean dragging;
	public PointF current=new PointF();
	public PointF start=new PointF();
	/**
	 * Set on press and cleared by WasClicked, so a release is reported only once.
	 */
	public boolean wasDown;
	public ScreenMouse(Point viewsize  )
	{
		this.viewsize=viewsize;
		// clickdist is in layout units, since both points are scaled before the distance is
		// measured.
		clickdist=100;
	}

	public void onDestroy()
	{
		acceptEvents=false;
		viewsize=null;
		current=null;
		start=null;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if(!acceptEvents)
			return true;

		  final int action = MotionEventCompat.getActionMasked(event);
	        int pointerIndex = MotionEventCompat.getActionIndex(event);
	        int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

	        if(acceptEvents)
	       	 this.UpdateFingers(event,action,pointerId,pointerIndex);


	        return true;
	    }



	private Point viewsize ;


	private void UpdateFingers(MotionEvent event,final int action,int pointerId,int pointerIndex)
	{


		switch (action)
		{

        case MotionEvent.ACTION_DOWN: {

        	down=true;
        	wasDown = true;
        	dragging=false;
        	movecounter=0;
            SetPointerCoords(event,pointerIndex);
            // start copies current after scaling, so both points share the same coordinate space.
            start.x=current.x;
            start.y=current.y;
            Log.w("clicked","ACTION_DOWN "+current.x+" "+current.y);
            break;
        }
        case MotionEvent.ACTION_MOVE: {

        	SetPointerCoords(event,pointerIndex);
        	dragging=true;
            Log.w("clicked","ACTION_MOVE "+current.x+" "+current.y);
            movecounter++;
            break;
        }
        case MotionEvent.ACTION_UP:
        // Cancel is treated like a lift, so a cancelled touch can still be judged by WasClicked.
        case MotionEvent.ACTION_CANCEL: {

        	dragging=false;
            Log.w("clicked","ACTION_UP");
           down=false;
            break;
        }


        }

	}

	public boolean WasClicked()
	{
		// a release counts as a click only if the finger moved little since going down

		if(wasDown && !down)
		{

			// A click needs fewer than 20 move events and a travel of at most clickdist; e.g.
			// start 100,100 to 160,180 is exactly 100 and still counts.
			if(movecounter<20 && (Math.sqrt(  ( (current.x-start.x)*(current.x-start.x))+((current.y-start.y)*(current.y-start.y))) <=clickdist))
			{
				wasDown=false;
				return true;
			}

			wasDown=false;
			return false;

		}
		else
		{
			return false;
		}
	}

	private int movecounter;
	private double clickdist;




	private void SetPointerCoords(MotionEvent event,int pointerIndex)
	{

		SetXYForFinger(event,pointerIndex,current);

	}

	private PointF SetXYForFinger(MotionEvent event,int pointerIndex,PointF f)
	{

		if( pointerIndex<event.getPointerCount())
		{

				f.x = event.getX(pointerIndex);
	            f.y = event.getY(pointerIndex);
	            f=CastClick(f);

		}
		else
		{
			f.x=-9999;
			f.y=-9999;
			Log.e("error","SetXYForFinger"+pointerIndex+" "+event.getPointerCount());
		}
		return f;
	}



	private PointF CastClick(PointF f)
	{
		f.x = f.x / (viewsize.x/ (float) (1920)) ;
		f.y = f.y / (viewsize.y/  (float) (1080));

		return f;
	}

}

/*
 * Turns raw multi-touch events into pressed states for an array of GLScreenButton objects. Each
 * event first updates a map from pointer id to that finger's position, scaled into a 1920 by 1080
 * space; then every button is marked down if any tracked finger lies in its rectangle; then the
 * DJController runs its touch logic. buttons must be assigned before touches arrive, and onDestroy
 * stops all further processing.
 */
package com.velvatec.androidtools.controller;

import android.graphics.Point;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.velvatec.androidtools.IMemoryDestroyable;

public class ScreenCtrl  implements View.OnTouchListener , IMemoryDestroyable
{

	public GLScreenButton[] buttons;

	private boolean acceptEvents=true;
	private DJController djController;

	public ScreenCtrl(Point viewsize,DJController djController)
	{

		this.viewsize=viewsize;
		this.djController = djController;
	}

	public void onDestroy()
	{
		acceptEvents=false;
		viewsize=null;
		buttons=null;
		djController=null;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// After onDestroy the event is still consumed but nothing is read.
		if(!acceptEvents)
			return true;

		  final int action = MotionEventCompat.getActionMasked(event);
	        int pointerIndex = MotionEventCompat.getActionIndex(event);
	        int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

	        if(acceptEvents)
	       	 this.UpdateFingers(event,action,pointerId,pointerIndex);
	        if(acceptEvents)
	        	this.SetStates();

	        // Runs only after SetStates so the controller sees the button states for this event.
	        if(acceptEvents)
	        	this.djController.TouchLogic();

	        return true;
	    }

	private void SetStates()
	{
		if(!acceptEvents)
			return;

		int n=buttons.length;

		for(int i=0;i<n;i++)
		{

			if(CanHandleButton(i) && CheckIfButtonHasDownFinger(buttons[i], i ))
			{
				if(CanHandleButton(i))
				{
					// handled is reset only on a change from up to down, not while a finger stays
					// on the button.
					if(!buttons[i].down)
						buttons[i].handled=false; // flagging button state changed - so the screen can handle it
					buttons[i].down=true;
				}
			}
			else
			{
				if(CanHandleButton(i))
				{
					if(buttons[i].down)
						buttons[i].handled=false;//same
					buttons[i].down=false;
				}
			}
		}
	}



	private boolean CanHandleButton(int i) {

		return buttons!=null && buttons[i]!=null;
	}

	private SparseArray<PointF> mActivePointers = new SparseArray<PointF>();
	private Point viewsize ;


	private void UpdateFingers(MotionEvent event,final int action,int pointerId,int pointerIndex)
	{
		PointF f ;

		switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN: {

            // A fresh point is registered under the pointer id, then all tracked fingers are
            // rescanned, which fills in the new one.
            f = new PointF();


            mActivePointers.put(pointerId, f);
            SetPointerCoords(event);
            break;
        }
        case MotionEvent.ACTION_MOVE: {

            SetPointerCoords(event);

            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP: {
           // Removing the finger here means SetStates releases any button that only this finger
           // was holding.
           mActivePointers.remove(pointerId);
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
           // The whole gesture ends, so every tracked pointer is dropped
           mActivePointers.clear();
            break;
        }



    }

	}




	private void SetPointerCoords(MotionEvent event  )
	{


        final int pointerCount = event.getPointerCount();


        for (int i = 0; i < pointerCount; i++) {

        	// Fingers are matched by id, not by index, because indexes shift as pointers go down
        	// and up.
        	PointF f= mActivePointers.get(event.getPointerId(i)) ;

        	if(f!=null)
        		SetXYForFinger(event,i,f);
        }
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

		}
		return f;
	}

	private boolean CheckIfButtonHasDownFinger(GLScreenButton b,int btnIndex)
	{

		for(int i= 0 ;i< mActivePointers.size();i++)
		{
			PointF f=mActivePointers.valueAt(i);
			if(f!=null &&  b.rect.Contains((int)f.x, (int)f.y))
				return true;
		}
		return false;
	}

	private PointF CastClick(PointF f)
	{
		// Maps view pixels to the fixed 1920x1080 layout; with a 960 wide view, x 480 becomes 480
		// / 0.5 = 960.
		f.x = f.x / (viewsize.x/ (float) (1920)) ;
		f.y = f.y / (viewsize.y/  (float) (1080));

		return f;
	}

}

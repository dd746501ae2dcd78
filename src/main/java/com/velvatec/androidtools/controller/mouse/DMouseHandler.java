/*
 * Buffers touch input from an Android view into per-pointer rows of reusable event records, then
 * replays them to a target when the game calls Handle. onTouch and onTouchEvent turn each
 * MotionEvent action into DOWN, UP or MOVED records. CreateEvent takes a free record from the pool
 * row for that pointer id, fills it, optionally rescales it, and stores it in the first empty slot
 * of the same id's queue row. Handle walks every queue row, calls the target's matching method,
 * and marks each record handled so the pool can reuse it. Pointer ids index the 10 rows directly,
 * and the touch callback and Handle share pool and queue without locking.
 */
package com.velvatec.androidtools.controller.mouse;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.util.ArrayHelper;

public class DMouseHandler implements IMemoryDestroyable, View.OnTouchListener {

	/**
	 * Ten rows indexed by pointer id, each with 15 preallocated records. A record whose handled
	 * flag is true is free for GrabEvent to reuse.
	 */
	MPointerEvent[][] eventpool = new MPointerEvent[10][];
	/**
	 * Same shape as the pool, but holds references to pool records waiting for dispatch. A null
	 * entry marks an empty slot.
	 */
	MPointerEvent[][] eventqueue = new MPointerEvent[10][];
	/**
	 * Running sum of elapsed_time, stamped onto each new record.
	 */
	public float timestamp;
	/**
	 * When true, coordinates are rescaled from screen pixels into a 1920x1080 space before they
	 * are queued.
	 */
	public boolean castmouse = true;

	public DMouseHandler(Point screensize) {
		this.screensize = screensize;

		for (int i = 0; i < 10; i++) {
			this.eventpool[i] = new MPointerEvent[15];
			this.eventqueue[i] = new MPointerEvent[15];
			for (int i2 = 0; i2 < this.eventpool[i].length; i2++) {
				this.eventpool[i][i2] = new MPointerEvent();
				// Starting every record as handled makes the whole pool available to GrabEvent.
				this.eventpool[i][i2].handled = true;
				this.eventqueue[i][i2] = null;
			}
		}

	}

	public Point		screensize;

	public void onDestroy() {
		
		
		for (int i = 0; i < this.eventpool.length; i++) {
			ArrayHelper.DestroyArray(this.eventpool[i]);
			this.eventpool[i] = null;
		}
		this.eventpool = null;
		
		for (int i = 0; i < this.eventqueue.length; i++) {
			ArrayHelper.DestroyArray(this.eventqueue[i]);
			this.eventqueue[i] = null;
		}
		this.eventqueue = this.eventpool;
		
		
		screensize = null;
	}

	public void Handle(IDMouseTargetEventHandler target, float elapsed_time) {

		 this.timestamp += elapsed_time;
		 if(timestamp<0)
			 timestamp+=Float.MAX_VALUE;
		// dispatch queued events
		for (int i = 0; i < this.eventqueue.length; i++) {
			// Rows are visited in pointer-id order and slots in insertion order. Within one id the
			// target gets events in queue order, but across ids the order follows the id, not the
			// time.
			for (int i2 = 0; i2 < this.eventqueue[i].length; i2++) {
				
				
				if (this.eventqueue[i][i2] != null && !this.eventqueue[i][i2].handled) {
					if (this.eventqueue[i][i2].type == MPointerEvent.DOWN) {
						target.MouseDown(
								this.eventqueue[i][i2].x,
								this.eventqueue[i][i2].y,
								this.eventqueue[i][i2].pid);
					} else if (this.eventqueue[i][i2].type == MPointerEvent.UP) {
						target.MouseUp(
								this.eventqueue[i][i2].x,
								this.eventqueue[i][i2].y,
								this.eventqueue[i][i2].pid);
					} else if (this.eventqueue[i][i2].type == MPointerEvent.MOVED) {
						target.MouseMoved(
								this.eventqueue[i][i2].x,
								this.eventqueue[i][i2].y,
								this.eventqueue[i][i2].pid);
					}
					
					// Setting handled returns the record to the pool, and nulling the slot frees
					// it for QueueUp.
					this.eventqueue[i][i2].handled = true;
					this.eventqueue[i][i2] = null;
				}
			}
		}
	}

	public boolean mousedown;

	/**
	 * DOWN and POINTER_DOWN, and UP and POINTER_UP, each record only the pointer at
	 * getActionIndex. MOVE records every pointer in the event, and CANCEL records every pointer as
	 * UP. Any other action is ignored.
	 */
	public void onTouchEvent(MotionEvent e) {

		int type = e.getActionMasked();

		if (type == MotionEvent.ACTION_DOWN) {
			int index = e.getActionIndex();
			CreateEvent(e, e.getPointerId(index), index, MPointerEvent.DOWN);
		} else if (type == MotionEvent.ACTION_UP) {
			int index = e.getActionIndex();
			CreateEvent(e, e.getPointerId(index), index, MPointerEvent.UP);
		} else if (type == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture ends every pointer it carries.
			for (int i = 0; i < e.getPointerCount(); i++) {
				CreateEvent(e, e.getPointerId(i), i, MPointerEvent.UP);
			}
		} else if (type == MotionEvent.ACTION_POINTER_DOWN) {
			int index = e.getActionIndex();
			CreateEvent(e, e.getPointerId(index), index, MPointerEvent.DOWN);
		} else if (type == MotionEvent.ACTION_POINTER_UP) {
			int index = e.getActionIndex();
			CreateEvent(e, e.getPointerId(index), index, MPointerEvent.UP);
		}

		else if (type == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < e.getPointerCount(); i++) {
				CreateEvent(e, e.getPointerId(i), i, MPointerEvent.MOVED);
			}
		}
	}

	/**
	 * pointerIndex is the pointer's index within this MotionEvent. pid is the stable pointer id
	 * used for the pool and queue rows.
	 */
	private void CreateEvent(MotionEvent e, int pid, int pointerIndex, int type) {
		// When all 15 records for this id are still pending, the touch is dropped and only logged.
		MPointerEvent pev = GrabEvent(pid);
		
		if(pev!=null){
		 pev.type = type;
		 pev.pid = pid;
		 pev.timestamp = this.timestamp;
		 pev.x = e.getX(pointerIndex);
		 pev.y = e.getY(pointerIndex);
		 
		
		 CastClick(pev);
		 
		 // The record becomes pending only after every field is filled and scaled.
		 pev.handled = false;
		 QueueUp(pev,pid);
		}
		else
			Log.e("pool empty",""+pid);
	}

	private void CastClick(MPointerEvent pev) {
		if (castmouse) {
			// Example: on a 1280x720 screen, x 640 is divided by 1280/1920 = 0.667, giving 960,
			// the same relative position in the 1920 space.
			pev.x /= (float) screensize.x / (float) 1920;
			pev.y /= (float) screensize.y / (float) 1080;
		}
	}

	private void QueueUp(MPointerEvent pev, int pid) {
		// Takes the first null slot. A slot is always free here, because each queued entry is an
		// unhandled record of the same 15-record pool row, and GrabEvent just found a handled one.
		for (int i = 0; i < this.eventqueue[pid].length; i++) {
			if (this.eventqueue[pid][i] == null) {
				this.eventqueue[pid][i] = pev;
				return;
			}
		}
	}

	/**
	 * Linear scan for the first handled record; returns null when all are pending. pid must be
	 * below 10, the row count.
	 */
	private MPointerEvent GrabEvent(int pid) {
		
		for (int i = 0; i < this.eventpool[pid].length; i++) {
			if (this.eventpool[pid][i].handled) 
				return this.eventpool[pid][i];
		}
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		onTouchEvent(e);

		// Returning true consumes the event, so the view keeps delivering the rest of the gesture.
		return true;
	}
}

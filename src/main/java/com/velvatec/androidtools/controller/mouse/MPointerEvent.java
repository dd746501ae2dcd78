/*
 * Reusable record for one pointer event. DMouseHandler fills and queues it, then sets handled back
 * to true after dispatch so the pool can hand it out again.
 */
package com.velvatec.androidtools.controller.mouse;

import com.velvatec.androidtools.IMemoryDestroyable;

public class MPointerEvent implements IMemoryDestroyable{
	
	public float x,y;
	public float timestamp;
	public int pid;
	public boolean handled = true;
	public int type;
	public static final int DOWN = 0;
	public static final int UP = 1;
	public static final int MOVED = 2;
	@Override
	public void onDestroy() {
		
	}

}

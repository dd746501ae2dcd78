/*
 * Per-screen drawing counterpart of ILogic; isGl selects GL or canvas drawing.
 */
package com.velvatec.androidtools;

import android.graphics.Canvas;

public interface IRenderer extends IMemoryDestroyable
{
	void Render(Canvas c, float delta);
	
	void SetResc();
	
	boolean isGl();
	
	void Link(ILogic link);
}

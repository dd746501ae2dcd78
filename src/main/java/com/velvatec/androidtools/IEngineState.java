/*
 * Contract for the engine's top-level state: Init wiring, a per-frame Loop given a canvas and
 * delta, per-player key events, StopLoadingIfNeeded and onDestroy teardown.
 */
package com.velvatec.androidtools;

import android.graphics.Canvas;

import com.velvatec.androidtools.controller.IControllableView;
import com.velvatec.androidtools.gl.GLView;
import com.velvatec.androidtools.gl.IGameContext;

public abstract interface IEngineState
{
	void onKeyUp(int key, int player);
	
	void onKeyDown(int keycode, int player);
	
	void Init(IControllableView view, IGameContext gamecontext,
			GLView glview);
	
	void Loop(Canvas c, float delta);
	
	void StopLoadingIfNeeded();
	
	void onDestroy();
}

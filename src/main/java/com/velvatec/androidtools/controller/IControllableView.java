package com.velvatec.androidtools.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base view that takes key presses and releases, each with the number of the player who pressed.
 */
public abstract class IControllableView extends View
{

	public IControllableView(Context context) {
		super(context);
	}

	public IControllableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	abstract public void onKeyDown(int keyCode, int player);
	abstract public void onKeyUp(int keyCode, int player);
	
}

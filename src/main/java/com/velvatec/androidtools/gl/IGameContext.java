package com.velvatec.androidtools.gl;

import android.content.Context;

/**
 * The host of the engine, an Activity in practice; some callers cast it to one.
 */
public interface IGameContext
{
	Context GetContext();

	/**
	 * Called on the GL thread once the renderer has set up a new GL context.
	 */
	void GlSetupDone();

	/**
	 * Same signature as Activity.runOnUiThread, so an Activity implements it by inheritance.
	 */
	void runOnUiThread(Runnable action);
}

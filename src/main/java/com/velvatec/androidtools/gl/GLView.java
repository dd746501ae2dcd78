package com.velvatec.androidtools.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * The GL surface of the engine; renderer draws into it continuously.
 */
public class GLView extends GLSurfaceView
{
	public GLGameRenderer renderer;
	/**
	 * Set the first time the surface goes away, which at start-up follows the view switch after
	 * GL setup. The loader thread polls it.
	 */
	public volatile boolean firstdeathoccured;

	public GLView(Context context, GLGameRenderer renderer)
	{
		super(context);
		this.renderer = renderer;
		// The renderer uses GLES20 only; the version must be set before setRenderer.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// super waits for the current frame to end, so the stop is reported after the last frame.
		super.surfaceDestroyed(holder);
		// No more frames will come to report the stop, and BlockUntilFrameEnd waits for it.
		renderer.surfaceDestroyed();
		firstdeathoccured = true;
	}
}

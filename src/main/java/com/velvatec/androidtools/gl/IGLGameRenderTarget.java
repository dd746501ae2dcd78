package com.velvatec.androidtools.gl;

/**
 * A screen driven by the GL renderer, once per frame on the GL thread. Times are in seconds.
 */
public interface IGLGameRenderTarget
{
	void LogicGL(float seconds);

	/**
	 * Scaled and clipped pass.
	 */
	void RenderGL(GLGameRenderer renderer, float seconds);

	/**
	 * Overlay pass after the clip, unscaled and without offsets.
	 */
	void RenderUnscaledGL(GLGameRenderer renderer, float seconds);
}

/*
 * Receives pointer events dispatched by DMouseHandler.Handle, with the pointer id and coordinates,
 * rescaled when castmouse is set.
 */
package com.velvatec.androidtools.controller.mouse;

public interface IDMouseTargetEventHandler {

	public void MouseDown(float x, float y, int pid);

	public void MouseUp(float x, float y, int pid);

	public void MouseMoved(float x, float y, int pid);

}

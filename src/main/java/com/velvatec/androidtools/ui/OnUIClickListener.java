/*
 * Callback that receives a click position, an element id and the element itself.
 */
package com.velvatec.androidtools.ui;

public interface OnUIClickListener {
	void clicked(float x, float y, int id, UIElement element);
}

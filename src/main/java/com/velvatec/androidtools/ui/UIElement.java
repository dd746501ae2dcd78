/*
 * Base node of a tree of drawable UI elements, each with a rectangle, an id, flags and a list of
 * child elements. Render draws a node through the subclass's RenderSelf and then draws its
 * children, so children appear over their parent. find searches the subtree by id, and Clicked is
 * an empty default.
 */
package com.velvatec.androidtools.ui;

import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.util.ArrayHelper;
import com.velvatec.androidtools.util.DRectF;

import java.util.Vector;

public abstract class UIElement implements IMemoryDestroyable {

	@Override
	public void onDestroy() {
		rect = null;
		ArrayHelper.DestroyVector(children);
	}

	public abstract void RenderSelf(GLGameRenderer glRenderer, float frameDelta);

	/**
	 * When false, UIRoot's hit test neither handles a click here nor looks at this element's
	 * children.
	 */
	public boolean interactswithmouse;
	public Vector<UIElement> children;
	public int id;
	public boolean hidden, disabled;
	public DRectF rect;

	public UIElement() {
		children = new Vector<UIElement>(0);
		rect = new DRectF(0, 0, 20, 20);
	}

	/**
	 * A hidden element skips its whole subtree, not only itself.
	 */
	public void Render(GLGameRenderer glRenderer, float frameDelta) {
		if (!hidden) {
			RenderSelf(glRenderer, frameDelta);
			RenderChildren(glRenderer, frameDelta);
		}
	}

	private void RenderChildren(GLGameRenderer glRenderer, float frameDelta) {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).Render(glRenderer, frameDelta);
		}
	}

	/**
	 * Depth-first search of the descendants in list order that returns the first id match; the
	 * element's own id is not checked, and null means nothing matched.
	 */
	public UIElement find(int id2) {
		for (int i = 0; i < children.size(); i++) {
			UIElement c = children.get(i);
			if (c.id == id2) {
				return c;
			} else {
				UIElement elem = c.find(id2);
				if (elem != null) {
					return elem;
				}
			}
		}
		return null;
	}

	public void Clicked(float x, float y) {

	}
}

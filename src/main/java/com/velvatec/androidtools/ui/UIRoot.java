/*
 * Top of the UI tree, covering a screen area and holding the top-level elements, which Render
 * draws in the order they were added. A click, passed in directly or read from a ScreenMouse, goes
 * to the top-level elements in that same order. CheckMouseForElement descends into children, so
 * the deepest enabled, visible, interacting element under the point receives Clicked. The first
 * element that handles the click stops the search.
 */
package com.velvatec.androidtools.ui;

import android.graphics.Rect;
import android.util.Log;

import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.controller.ScreenMouse;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.ui.ctrls.UIButton;
import com.velvatec.androidtools.util.ArrayHelper;
import com.velvatec.androidtools.util.DRectF;

import java.util.Vector;

public class UIRoot implements IMemoryDestroyable {

	@Override
	public void onDestroy() {
		ArrayHelper.DestroyVector(children);
		rect = null;
	}

	Vector<UIElement> children;
	public DRectF rect;

	public UIRoot(Rect area) {
		children = new Vector<UIElement>(2);
		rect = new DRectF(area);
	}

	public void MouseClicked(float x, float y) {
		for (int i = 0; i < children.size(); i++) {
			if (CheckMouseForElement(x, y, children.get(i))) {
				break;
			}
		}
	}

	/**
	 * Reads the position from mouse.current, and only when WasClicked reports a click.
	 */
	public void MouseLogic(ScreenMouse mouse, float frameDelta) {
		if (mouse.WasClicked()) {
			for (int i = 0; i < children.size(); i++) {
				if (CheckMouseForElement(mouse.current.x, mouse.current.y, children.get(i))) {
					break;
				}
			}
		}
	}

	/**
	 * Returns true once a click is consumed. Children are tried first, so a child under the point
	 * takes the click before its parent, and the parent gets Clicked only if no child handled it.
	 * An element without interactswithmouse returns false even when the point is inside, and its
	 * children are never tried.
	 */
	private boolean CheckMouseForElement(float x, float y, UIElement element) {
		if (!element.disabled && !element.hidden) {
			Log.w("CLickc", element.id + " " + element.hidden + " " + element.rect.PrintString());
			if (element.rect.Contains(x, y)) {
				if (element.interactswithmouse) {
					for (int i = 0; i < element.children.size(); i++) {
						if (CheckMouseForElement(x, y, element.children.get(i))) {
							return true;
						}
					}
					element.Clicked(x, y);
					return true;
				}
			}
		}
		return false;
	}

	public void add(UIElement uiElement) {
		children.add(uiElement);
	}

	public void Render(GLGameRenderer glRenderer, float frameDelta) {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).Render(glRenderer, frameDelta);
		}
	}

	/**
	 * Same depth-first search as UIElement.find, applied to the top-level list.
	 */
	public UIElement find(int id) {
		for (int i = 0; i < children.size(); i++) {
			UIElement c = children.get(i);
			if (c.id == id) {
				return c;
			} else {
				UIElement elem = c.find(id);
				if (elem != null) {
					return elem;
				}
			}
		}
		return null;
	}

	private static final int mousebuttonID = 124001;

	/**
	 * Adds a button that covers area exactly: it is sized to area, then centered on it. Every
	 * overlay gets the same id, so find returns only the first one. Because it is added last,
	 * earlier elements get clicks first.
	 */
	public int AddMouseOverLay(Rect area, OnUIClickListener onClick) {
		UIButton mousebutton = new UIButton(mousebuttonID, null);
		mousebutton.rect.SetSize(area.width(), area.height());
		mousebutton.onClick = onClick;
		// A rectangle of the same size centered with zero margin lands with its corner exactly on
		// the area's corner.
		RelPlacement.placeRelToTarget(new DRectF(area), mousebutton.rect, offsetmode.center, 0);
		add(mousebutton);
		return mousebutton.id;
	}
}

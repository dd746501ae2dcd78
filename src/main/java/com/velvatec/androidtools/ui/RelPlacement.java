/*
 * Static helpers that move a rectangle through SetLeft and SetTop so it sits next to, inside or
 * centered on a target rectangle or point. placeRelTo applies one mode to both axes, while
 * placeXRelTo and placeYRelTo each handle a single axis. The other variants feed those two a
 * target's left, top, width and height. A point is passed as a target with zero width and height.
 * The AsChild variants pass origin 0,0, so the result is relative to the target's own corner.
 */
package com.velvatec.androidtools.ui;

import com.velvatec.androidtools.util.DRectF;

public class RelPlacement {

	public static void placeRelToTarget(DRectF target, DRectF self, offsetmode method, int margin) {
		placeRelTo(self, method, margin, target.l, target.t, target.w, target.h);
	}

	public static void placeRelToTargetAsChild(DRectF target, DRectF self, offsetmode method, int margin) {
		placeRelTo(self, method, margin, 0, 0, target.w, target.h);
	}

	public static void placeRelToCoord(int x, int y, DRectF self, offsetmode method, int margin) {
		placeRelTo(self, method, margin, x, y, 0, 0);
	}

	/**
	 * Outside modes put self past the given edge with margin as the gap, in_ modes put it inside
	 * against that edge, and the other axis is centered. Example with target 0,0,100,40, self 20
	 * by 10 and margin 5: bottom gives left 40 and top 45, and in_right gives left 75 and top 15.
	 * centerx and centery move only one axis, and center ignores margin.
	 */
	public static void placeRelTo(DRectF self, offsetmode method, float margin, float targetl, float targett, float targetw, float targeth) {
		if (method == offsetmode.bottom) {
			self.SetLeft(targetl + targetw / 2f - self.w / 2f);
			self.SetTop(targett + targeth + margin);
		} else if (method == offsetmode.top) {
			self.SetLeft(targetl + targetw / 2f - self.w / 2f);
			self.SetTop(targett - self.h - margin);
		} else if (method == offsetmode.center) {
			self.SetLeft(targetl + targetw / 2f - self.w / 2f);
			self.SetTop(targett + targeth / 2f - self.h / 2);
		} else if (method == offsetmode.centerx) {
			self.SetLeft(targetl + targetw / 2f - self.w / 2f);
		} else if (method == offsetmode.centery) {
			self.SetTop(targett + targeth / 2f - self.h / 2);
		} else if (method == offsetmode.left) {
			self.SetLeft(targetl - self.w - margin);
			self.SetTop(targett + targeth / 2f - self.h / 2);
		} else if (method == offsetmode.right) {
			self.SetLeft(targetl + targetw + margin);
			self.SetTop(targett + targeth / 2f - self.h / 2);
		} else if (method == offsetmode.in_bottom) {
			self.SetLeft(targetl + targetw / 2f - self.w / 2f);
			self.SetTop(targett + targeth - self.h - margin);
		} else if (method == offsetmode.in_top) {
			self.SetLeft(targetl + targetw / 2f - self.w / 2f);
			self.SetTop(targett + margin);
		} else if (method == offsetmode.in_left) {
			self.SetLeft(targetl + margin);
			self.SetTop(targett + targeth / 2f - self.h / 2);
		} else if (method == offsetmode.in_right) {
			self.SetLeft(targetl + targetw - self.w - margin);
			self.SetTop(targett + targeth / 2f - self.h / 2);
		}
	}

	/**
	 * The target's l and t are ignored, so self ends up in coordinates relative to the target's
	 * top-left corner.
	 */
	public static void placeXYRelToTargetAsChild(DRectF target, DRectF self, offsetmode offsetmodeX, float margin, offsetmode offsetmodeY, float margin2) {
		placeXRelTo(self, offsetmodeX, margin, 0, target.w);
		placeYRelTo(self, offsetmodeY, margin2, 0, target.h);
	}

	/**
	 * The point acts as a zero-size target, so center puts the middle of self on it and right puts
	 * the left edge of self margin past it.
	 */
	public static void placeRelToXAndY(DRectF self, int x, int y, offsetmode offsetmodeX, float margin, offsetmode offsetmodeY, float margin2) {
		placeXRelTo(self, offsetmodeX, margin, x, 0);
		placeYRelTo(self, offsetmodeY, margin2, y, 0);
	}

	public static void placeRelToXAndTarget(DRectF self, int x, DRectF target, offsetmode offsetmodeX, float margin, offsetmode offsetmodeY, float margin2) {
		placeXRelTo(self, offsetmodeX, margin, x, 0);
		placeYRelTo(self, offsetmodeY, margin2, target.t, target.h);
	}

	public static void placeRelToYAndTarget(DRectF self, DRectF target, int y, offsetmode offsetmodeX, float margin, offsetmode offsetmodeY, float margin2) {
		placeXRelTo(self, offsetmodeX, margin, target.l, target.w);
		placeYRelTo(self, offsetmodeY, margin2, y, 0);
	}

	public static void placeXYRelToTarget(DRectF self, DRectF target, offsetmode offsetmodeX, float margin, offsetmode offsetmodeY, float margin2) {
		placeXYRelTo(self, offsetmodeX, offsetmodeY, margin, margin2, target.l, target.t, target.w, target.h);
	}

	public static void placeXYRelTo(DRectF self, offsetmode offsetX, offsetmode offsetY, float margin, float margin2, float targetl, float targett, float targetw, float targeth) {
		placeXRelTo(self, offsetX, margin, targetl, targetw);
		placeYRelTo(self, offsetY, margin2, targett, targeth);
	}

	/**
	 * Only left, right, in_left, in_right, center and centerx move self; passing a vertical mode
	 * here leaves the left edge unchanged.
	 */
	public static void placeXRelTo(DRectF self, offsetmode offsetmode, float margin, float targetl, float targetw) {
		if (offsetmode == offsetmode.center || offsetmode == offsetmode.centerx) {
			self.SetLeft(targetl + targetw / 2f - self.w / 2f);
		} else if (offsetmode == offsetmode.left) {
			// With target l 50, self w 20 and margin 4, self's left lands at 26, so its right edge
			// sits 4 before the target.
			self.SetLeft(targetl - self.w - margin);
		} else if (offsetmode == offsetmode.right) {
			self.SetLeft(targetl + targetw + margin);
		} else if (offsetmode == offsetmode.in_left) {
			self.SetLeft(targetl + margin);
		} else if (offsetmode == offsetmode.in_right) {
			self.SetLeft(targetl + targetw - self.w - margin);
		}
	}

	/**
	 * Only top, bottom, in_top, in_bottom, center and centery move self; horizontal modes leave
	 * the top edge unchanged.
	 */
	public static void placeYRelTo(DRectF self, offsetmode offsetmode, float margin2, float targett, float targeth) {
		if (offsetmode == offsetmode.bottom) {
			self.SetTop(targett + targeth + margin2);
		} else if (offsetmode == offsetmode.top) {
			// With target t 100, self h 30 and margin 5, top becomes 65, leaving a gap of 5 above
			// the target.
			self.SetTop(targett - self.h - margin2);
		} else if (offsetmode == offsetmode.center || offsetmode == offsetmode.centery) {
			self.SetTop(targett + targeth / 2f - self.h / 2);
		} else if (offsetmode == offsetmode.in_bottom) {
			self.SetTop(targett + targeth - self.h - margin2);
		} else if (offsetmode == offsetmode.in_top) {
			self.SetTop(targett + margin2);
		}
	}
}

/*
 * Pulses a rectangle's size around a fixed centre, growing to scalex by scaley at halfway and
 * shrinking back to the size captured at start.
 */
package com.velvatec.androidtools.animation.tween;

import com.velvatec.androidtools.util.DRectF;

public class DRectScaleAnimation extends BaseAnimation {

	float currentscalex = 1;
	float currentscaley = 1;
	float scalex = 1, scaley = 1;
	float dsx = 1, dsy = 1;
	float cx, cy;
	float sw, sh;
	private DRectF rect;


	public DRectScaleAnimation(DRectF rect, float scalex, float scaley,
			float duration) {
		super(rect, duration);
		this.rect = rect;
		this.scalex = scalex;
		this.scaley = scaley;
		RecalcAfterPreviousComplete();

	}

	/**
	 * Captures centre and size now, so a later call takes them after any earlier animation on this
	 * rect has ended.
	 */
	@Override
	public void RecalcAfterPreviousComplete() {
		
		dsx = scalex - 1;
		dsy = scaley - 1;
		cx = rect.cx;
		cy = rect.cy;
		sw = rect.w;
		sh = rect.h;
	}

	/**
	 * Finished or cut short, the rect returns to its captured size and centre.
	 */
	@Override
	public void GotoEnd(boolean gotoend) {
		rect.Set(0, 0, sw, sh);
		rect.CenterOn(cx, cy);
		super.GotoEnd(gotoend);
	}

	@Override
	public void RunFrame(float curr) {

		// Example with scalex 2: curr 0.25 gives 1.5, 0.5 gives 2, 0.75 gives 1.5, 1 gives 1.
		if (curr <= 0.5f) {
			currentscalex = 1 + (dsx * (2 * curr));
			currentscaley = 1 + (dsy * (2 * curr));

		} else {
			// second half: scale back to the original size
			currentscalex = 1 + ((dsx) * (1 - (2 * (curr - 0.5f))));
			currentscaley = 1 + ((dsy) * (1 - (2 * (curr - 0.5f))));
		} 

		rect.Set(0, 0, sw * (currentscalex), sh * (currentscaley));
		rect.CenterOn(cx, cy);

	}

}

/*
 * Collects relative placement links for rectangles, then lays them out in two passes. CalcOptimal
 * places every link with full margins and records the furthest right and bottom edges plus the
 * summed margins. The SetMarginsTryFit methods turn any overhang past a given size into margin
 * scale factors, and CalcWithMargins places every link again with those factors. Links run in the
 * order they were added, so a link reads its target's position as earlier links left it.
 * CalcAndFit runs the whole sequence; Calc skips fitting and reuses whatever scales are already
 * set.
 */
package com.velvatec.androidtools.ui;

import android.util.Log;

import com.velvatec.androidtools.util.DRectF;

import java.util.Vector;

public class RelFrame {
	public RelFrame() {
		marginscaleX = 1;
		marginscaleY = 1;
		relPlacements = new Vector<RelPlaceLink>(0);
		maxx = 0;
		maxy = 0;
		totalmarginx = 0;
		totalmarginy = 0;
	}

	/**
	 * Uses the current marginscaleX and marginscaleY, which start at 1 and keep any value set by
	 * an earlier fit.
	 */
	public void Calc() {
		CalcOptimal();
		CalcWithMargins();
	}

	/**
	 * Order matters: the fit methods read maxx, maxy and the margin totals that CalcOptimal has
	 * just refreshed, and CalcWithMargins then applies the resulting scales.
	 */
	public void CalcAndFit(int x, int y) {
		CalcOptimal();
		SetMarginsTryFitX(x);
		SetMarginsTryFitY(y);
		CalcWithMargins();
	}

	/**
	 * Factors multiplied onto every link's margin in the final pass; 1 keeps full margins and 0
	 * removes them.
	 */
	public float marginscaleX, marginscaleY;

	/**
	 * Sets marginscaleY so the margins shrink by the overhang: maxy 110, maxy2 100 and totalmarginy
	 * 40 give ovh 10 and a scale of 0.75. When everything fits, the scale is left as it was.
	 */
	public void SetMarginsTryFitY(float maxy2) {
		if (maxy > maxy2) {
			float ovh = maxy - maxy2;
			if (ovh < totalmarginy) {
				marginscaleY = (totalmarginy - ovh) / totalmarginy;
				Log.d("relframe", "adjusting margin " + marginscaleY + " " + ovh + " " + totalmarginy);
			} else {
				marginscaleY = 0;
				Log.d("relframe", "adjusting margin to 0 " + marginscaleY + " " + ovh + " " + totalmarginy);
			}
		} else {
			Log.d("relframe", "keeping margin ");
		}
	}

	/**
	 * Horizontal counterpart of SetMarginsTryFitY: maxx 210, maxx2 200 and totalmarginx 20 give
	 * ovh 10 and a scale of 0.5, while an overhang of 20 or more sets the scale to 0.
	 */
	public void SetMarginsTryFitX(float maxx2) {
		if (maxx > maxx2) {
			float ovh = maxx - maxx2;
			if (ovh < totalmarginx) {
				marginscaleX = (totalmarginx - ovh) / totalmarginx;
				Log.d("relframe", "adjusting margin " + marginscaleX + " " + ovh + " " + totalmarginx);
			} else {
				marginscaleX = 0;
				Log.d("relframe", "adjusting margin to 0 " + marginscaleX + " " + ovh + " " + totalmarginx);
			}
		} else {
			Log.d("relframe", "keeping margin ");
		}
	}

	private Vector<RelPlaceLink> relPlacements;
	/**
	 * Largest right and bottom edges found by CalcOptimal; they start at 0, so rectangles lying
	 * wholly at negative coordinates leave them at 0.
	 */
	public float maxx, maxy;
	/**
	 * Sums of the unscaled marginX and marginY of all links, which is the most space the fit can
	 * take back.
	 */
	public float totalmarginx, totalmarginy;

	/**
	 * Positions self in the target's own coordinate space, with origin 0,0 and the target's size,
	 * not at the target's absolute position.
	 */
	public void placeXYRelToTargetAsChild(DRectF self, DRectF target, offsetmode offsetmodeX, int marginX, offsetmode offsetmodeY, int marginY) {
		RelPlaceLink link = CreateDefault(self, offsetmodeX, marginX, offsetmodeY, marginY);
		link.asChild = true;
		link.targetX = target;
		link.targetY = target;
		link.targetXCoord = null;
		link.targetYCoord = null;
		relPlacements.add(link);
	}

	/**
	 * Places self against a fixed point, which is treated as a target of zero size.
	 */
	public void placeRelToXAndY(DRectF self, int x, int y, offsetmode offsetmodeX, int marginX, offsetmode offsetmodeY, int marginY) {
		RelPlaceLink link = CreateDefault(self, offsetmodeX, marginX, offsetmodeY, marginY);
		link.targetX = null;
		link.targetY = null;
		link.targetXCoord = x;
		link.targetYCoord = y;
		relPlacements.add(link);
	}

	/**
	 * Fills in only self, the modes and the margins; the caller sets the target fields and adds
	 * the link to the frame.
	 */
	public RelPlaceLink CreateDefault(DRectF self, offsetmode offsetmodeX, int marginX, offsetmode offsetmodeY, int marginY) {
		RelPlaceLink link = new RelPlaceLink();
		link.self = self;
		link.offsetmodeX = offsetmodeX;
		link.marginX = marginX;
		link.offsetmodeY = offsetmodeY;
		link.marginY = marginY;
		return link;
	}

	public void placeRelToXAndTarget(DRectF self, int x, DRectF target, offsetmode offsetmodeX, int marginX, offsetmode offsetmodeY, int marginY) {
		RelPlaceLink link = CreateDefault(self, offsetmodeX, marginX, offsetmodeY, marginY);
		link.targetX = null;
		link.targetY = target;
		link.targetXCoord = x;
		link.targetYCoord = null;
		relPlacements.add(link);
	}

	public void placeRelToYAndTarget(DRectF self, DRectF target, int y, offsetmode offsetmodeX, int marginX, offsetmode offsetmodeY, int marginY) {
		RelPlaceLink link = CreateDefault(self, offsetmodeX, marginX, offsetmodeY, marginY);
		link.targetX = target;
		link.targetY = null;
		link.targetXCoord = null;
		link.targetYCoord = y;
		relPlacements.add(link);
	}

	public void placeXYRelToTarget(DRectF self, DRectF target, offsetmode offsetmodeX, int marginX, offsetmode offsetmodeY, int marginY) {
		RelPlaceLink link = CreateDefault(self, offsetmodeX, marginX, offsetmodeY, marginY);
		link.targetX = target;
		link.targetY = target;
		link.targetXCoord = null;
		link.targetYCoord = null;
		relPlacements.add(link);
	}

	/**
	 * The first pass places everything with scale 1, so the measured extent includes full margins.
	 */
	private void CalcOptimal() {
		maxx = 0;
		maxy = 0;
		totalmarginx = 0;
		totalmarginy = 0;
		for (int i = 0; i < relPlacements.size(); i++) {
			relPlacements.get(i).Calc(1, 1);
		}
		// Measured in a separate loop after all links are placed, so each rectangle is read at its
		// final position for this pass.
		for (int i = 0; i < relPlacements.size(); i++) {
			float px = relPlacements.get(i).self.l + relPlacements.get(i).self.w;
			float py = relPlacements.get(i).self.t + relPlacements.get(i).self.h;
			if (px > maxx) {
				maxx = px;
			}
			if (py > maxy) {
				maxy = py;
			}
			totalmarginx += relPlacements.get(i).marginX;
			totalmarginy += relPlacements.get(i).marginY;
		}
	}

	/**
	 * The second pass does no measuring, so maxx and maxy still describe the unscaled layout.
	 */
	private void CalcWithMargins() {
		for (int i = 0; i < relPlacements.size(); i++) {
			relPlacements.get(i).Calc(marginscaleX, marginscaleY);
		}
	}
}

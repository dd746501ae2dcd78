/*
 * Records one placement request, with either a target rectangle or a fixed coordinate for each
 * axis, and replays it through RelPlacement each time the frame recalculates.
 */
package com.velvatec.androidtools.ui;

import com.velvatec.androidtools.util.DRectF;

public class RelPlaceLink {
	public RelPlaceLink() {
		targetX = null;
		targetY = null;
		asChild = false;
	}

	/**
	 * Chooses the RelPlacement call from which fields are set and multiplies each margin by its
	 * scale, so marginX 10 at scalex 0.75 becomes 7.5. asChild only matters when neither
	 * coordinate is set. If a coordinate is set but the target for the other axis is null, no
	 * branch matches and self is left unchanged.
	 */
	public void Calc(float scalex, float scaley) {
		if (targetXCoord != null && targetYCoord != null) {
			RelPlacement.placeRelToXAndY(self, targetXCoord, targetYCoord, offsetmodeX, scalex * marginX, offsetmodeY, scaley * marginY);
		} else if (targetXCoord == null && targetYCoord == null) {
			if (asChild) {
				RelPlacement.placeXYRelToTargetAsChild(targetX, self, offsetmodeX, scalex * marginX, offsetmodeY, scaley * marginY);
			} else {
				RelPlacement.placeXYRelToTarget(self, targetX, offsetmodeX, scalex * marginX, offsetmodeY, scaley * marginY);
			}
		} else if (targetXCoord != null && targetY != null) {
			RelPlacement.placeRelToXAndTarget(self, targetXCoord, targetY, offsetmodeX, scalex * marginX, offsetmodeY, scaley * marginY);
		} else if (targetX != null && targetYCoord != null) {
			RelPlacement.placeRelToYAndTarget(self, targetX, targetYCoord, offsetmodeX, scalex * marginX, offsetmodeY, scaley * marginY);
		}
	}

	public int marginX, marginY;
	public offsetmode offsetmodeX, offsetmodeY;
	public DRectF self;
	public DRectF targetX = null, targetY = null;
	/**
	 * Boxed so that null can mean the axis follows a target rectangle instead.
	 */
	public Integer targetXCoord = null, targetYCoord = null;
	public boolean asChild = false;
}

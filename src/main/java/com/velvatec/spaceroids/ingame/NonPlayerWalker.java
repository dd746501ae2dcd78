/*
 * Base for the enemy, item, effect and bullet walkers that the screen logic steps each frame.
 * Logic does nothing here and is overridden by subclasses. Hitting the area bounds queues the
 * walker on state.toRemove, which the current pass returns to its pool. DistToPlayer gives
 * straight-line distance through the shared TempArrays.DxDy buffer.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class NonPlayerWalker extends AreaWalker {
	public boolean canBeHit = true, showHit = false, isGhostToBullets = false;

	public NonPlayerWalker(GameState state) {
		super(state);
	}

	public void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Strict comparisons, so a center lying exactly on an edge counts as outside.
	 */
	protected boolean WithInAreaBounds() {
		return currentShape.pos.cx > 0
				&& currentShape.pos.cx < area.pixelw
				&& currentShape.pos.cy > 0 && currentShape.pos.cy < area.pixelh;
	}

	public float DistToPlayer() {
		SetDistToPlayerScreenCasted(state.player);
		// For example dx 3 and dy 4 give 5.
		return (float) Math.sqrt(TempArrays.DxDy[0] * TempArrays.DxDy[0] + TempArrays.DxDy[1]
				* TempArrays.DxDy[1]);
	}

	public void Logic(float deltaSec) {

	}

	/**
	 * Writes into a shared static array, so callers must read it before another walker's call
	 * overwrites it.
	 */
	public void SetDistToPlayerScreenCasted(AreaWalker target) {
		float dx = target.currentShape.pos.cx - currentShape.pos.cx;
		float dy = target.currentShape.pos.cy - currentShape.pos.cy;

		TempArrays.DxDy[0] = dx;
		TempArrays.DxDy[1] = dy;
	}

	@Override
	protected void HitAreaBounds(ImgArea a) {
		state.toRemove.add(this);
	}
}

/*
 * Diagonal bouncer that moves its x and y components in two separate FreeMove steps per frame and
 * reverses only the axis whose step returned a cell. bouncedir holds the lasting diagonal, set to
 * (0.5, 0.5) on respawn, while dir is overwritten with one axis at a time before each step.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.androidtools.util.Random;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class WallBouncerWalker extends MobWalker {

	Random rand = new Random();
	float[] bouncedir = new float[2];

	public WallBouncerWalker(EngineState state, Context context, ImgAreaMap area) {
		super(state.currentGameState, area);

		this.state = state.currentGameState;

		speedsdefault.speedxFactor = 5f;
		speedsdefault.speedyFactor = 5f;

		sprite.Add("mob/wallbouncer", 2, context, 3);
		sprite.SetAnimation("wallbouncer");

		maxhp = 4;

		Scale(GameState.SCALEFACTOR, 8,8,1,1);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		bouncedir = null;
		rand = null;
	}


	@Override
	protected void HitAreaBounds(ImgArea hitarea) {
		// If hitarea shares the own area's ix, y reverses; if it shares iy, x reverses; otherwise
		// the walker is queued in toRemove.
		if(hitarea.ix - area.ix == 0){ //hit sidemid
			bouncedir[1] = -bouncedir[1];
		}else if(hitarea.iy - area.iy == 0){
			bouncedir[0] = -bouncedir[0];
		}else{
			state.toRemove.add(this);
		}
	}

	@Override
	public void MobLogic(float dt) {
		EvalAnimation();

		// Moving one axis at a time lets a corner hit flip only the blocked component.
		dir[0] = bouncedir[0];
		dir[1] = 0;
		
		ImgAreaCell b = FreeMove(dt);
		if (b != null) {
			bouncedir[0] = -bouncedir[0];
		}
		// Facing is matched while dir holds only the x component.
		MatchFaceToDir();
		
		dir[0] = 0;
		dir[1] = bouncedir[1];
		
		b = FreeMove(dt);
		if (b != null) {
			bouncedir[1] = -bouncedir[1];
		}

	}

	public void EvalAnimation() {
		if(state.hp <= 0){
			return;
		}

		sprite.TryStartLoop("wallbouncer");
	}
	
	@Override
	public void Respawn() {

		super.Respawn();
		// Put back on its spawn cell, with speeds reset to the defaults and made visible.
		currentShape.pos.CenterOnIndex(spawnDef.ix, spawnDef.iy);
		UpdateIXY();
		speeds = speedsdefault;
		hidden = false;
		bouncedir[0] = .5f;
		bouncedir[1] = .5f;
		MatchFaceToDir();
	}

}

/*
 * Horizontal patrol enemy that swaps between a calm and a faster "mad" speed config depending on
 * whether the player is in its lane. Respawn reads spawn parameters, picks a start direction and
 * asks SetupPatrolHorizontal for the left and right patrol limits. Each MobLogic call then
 * refreshes the animation, chooses a speed through ShouldGofast and moves inside those limits.
 * EvalAnimation compares speedsdefault with normalspeed by reference, so swapping the speed object
 * is what picks the sprite.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.SpeedConfig;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class SpinnerWalker extends MobWalker {
	/**
	 * Patrol limits, in the same units as currentShape.pos.l, r and cx; set on each Respawn from
	 * SetupPatrolHorizontal.
	 */
	private float maxright;
	private float maxleft;
	
	private SpeedConfig normalspeed;
	private SpeedConfig fastspeed;

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public SpinnerWalker(EngineState estate, Context context, ImgAreaMap area) {
		super(estate.currentGameState, area);

		state = estate.currentGameState;
		normalspeed = new SpeedConfig();
		fastspeed = new SpeedConfig();
		
		normalspeed.speedxFactor = 2f;// in void
//												// dist
		normalspeed.speedyFactor = 2f;// in void
//												// dist screen
		
		sprite.Add("mob/spinner", 2, context, 12);
		sprite.Add("mob/spinnermad", 2, context, 18);
		Scale(GameState.SCALEFACTOR, 8,8, 1, 1);
		normalspeed.SetForSize(64);
		// fastspeed gets no factors here, so it keeps whatever a new SpeedConfig starts with.
		fastspeed.SetForSize(64);
	}

	@Override
	protected void HitAreaBounds(ImgArea hitarea) {
		
	}

	@Override
	public void MobLogic(float dt) {
		EvalAnimation();
		if (isDead)
			return;
		
		if(ShouldGofast()){
			speedsdefault = fastspeed;
		}else{
			speedsdefault = normalspeed;
		}
		
		patrolMove(dt);
	}

	private void patrolMove(float dt) {
		// When Move returns non-null, the walker turns around.
		if(Move(dt) != null){
			FlipDir();
		} 
		
		// Past a patrol limit the direction is forced back inward, and a second Move in the same
		// frame pulls it back toward the range.
		if(currentShape.pos.r > maxright){
			dir[0]=-1;
			MatchFaceToDir();
			Move(dt);
		}else if(currentShape.pos.l < maxleft){
			dir[0]=1;
			MatchFaceToDir();
			Move(dt);
		}
		
	}

	

	private boolean ShouldGofast() {

		SetDistToPlayerScreenCasted(state.player);

		// DxDy holds the player offset just set by SetDistToPlayerScreenCasted; a vertical offset
		// of 40 counts as in the lane, 120 does not.
		if(TempArrays.DxDy[1] < +100 && TempArrays.DxDy[1] > -100){ //found in straigth correct direction
			float currentx = currentShape.pos.cx;
			// The player's x (own cx plus dx) must also lie strictly between the patrol limits.
			if(
				(currentx + TempArrays.DxDy[0]) > maxleft 
				&& (currentx + TempArrays.DxDy[0]) < maxright
			)return true;
		}
		
		return false;
	}

	public void EvalAnimation() {
		if (state.hp <= 0) {
			return;
		}
		if(speedsdefault == normalspeed){
			sprite.TryStartLoop("spinner");
		}else{
			sprite.TryStartLoop("spinnermad");
		}

	}
	@Override
	public void Respawn() {
		// hp and contactdamage come from the spawn definition, defaulting to 2 and 5, and are set
		// before super.Respawn runs.
		maxhp = spawnDef.GetIntParam("hp", 2);
		contactdamage = spawnDef.GetIntParam("contactdamage", 5);
		super.Respawn();
		dir[0] = 1;
		dir[1] = 0;
		rotation = 0;
		// A true CheckMagnet(-1,0) starts the walker moving left instead of right.
		if(CheckMagnet(-1,0))dir[0] = -1;
		lastfacedir[0] = dir[0];
		MatchFaceToDir();
		float[] maxs = SetupPatrolHorizontal(this);
		maxleft =  maxs[0];
		maxright = maxs[1];
		speedsdefault = normalspeed;
		sprite.SetAnimation("spinner");
	}

}

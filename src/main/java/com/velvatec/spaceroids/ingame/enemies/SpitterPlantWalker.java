/*
 * Plant enemy that falls under gravity, turns toward the player and fires aimed shots on a timer.
 * MobLogic runs Fall, advances spitTimer, takes the distance from DistToPlayer and reads
 * TempArrays.DxDy right after it to face the player. Inside detectdist it calls TrySpit, which
 * fires only when the timer allows and BulletAreaWalker.SpawnInstance returns a bullet.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.BulletAreaWalker;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class SpitterPlantWalker extends MobWalker {

	String[] walkifnot = new String[]{};
	int detectdist = 400;
	/**
	 * Shot cadence: Check(dt) advances it each frame, TrySpit fires only when TurnOn returns true,
	 * and Respawn resets it.
	 */
	public FrameBasedTimer spitTimer = new FrameBasedTimer(1.8f, "spit");
	int spitdamage = 6;

	
	public SpitterPlantWalker(EngineState state, Context context, ImgAreaMap area) {
		super(state.currentGameState, area);

		this.state = state.currentGameState;
		
		
		speedsdefault.speedxFactor = 2f;
		
		sprite.Add("mob/spitterplant", 2,context);
		sprite.animMap.get("spitterplant").SetFrameSpeed(3);
		sprite.Add("mob/spitterplant-spit",1,context);
		
		
		sprite.SetAnimation("spitterplant");
		
		maxhp=4;
		
		Scale(GameState.SCALEFACTOR, 8,16, 1, 2);

	}
	
	

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		walkifnot=null;
		spitTimer = null;
	}



	@Override
	public void MobLogic(float dt) {
		EvalAnimation();
		if(isDead)return;
		
		Fall(dt);
		
		spitTimer.Check(dt);
		
		float dist = DistToPlayer();
		
		// A positive dx makes the plant face -1 and a negative dx face +1; at dx = 0 the previous
		// facing is kept.
		if(TempArrays.DxDy[0] > 0){ //face dir
			dir[0] = -1;
			lastfacedir[0] = dir[0];
		}
		else if(TempArrays.DxDy[0] < 0){
			dir[0] = 1;
			lastfacedir[0] = dir[0];
		}
		
		// With detectdist 400, a player 300 away triggers the spit animation and a fire attempt,
		// while one 500 away gets the idle animation.
		if(Math.abs(dist) <= detectdist){
			sprite.TryStart("spitterplant-spit");
			TrySpit(TempArrays.DxDy[0],TempArrays.DxDy[1], dist);
		}else{
			sprite.TryStart("spitterplant");
		}

	}

	
	
	private void TrySpit(final float relx, final float rely, final float dist) {
		if(spitTimer.TurnOn()){
			BulletAreaWalker w = BulletAreaWalker.SpawnInstance(state);
			if(w != null){
				w.damage = spitdamage;
				// The x offset is -lastfacedir times the half-width and the y offset is half the
				// half-height.
				w.InitAsMobBullet(this, 3, 3, -lastfacedir[0]*currentShape.pos.w2, currentShape.pos.h2*.5f, "playerbullet");
				
				// Dividing by the distance gives a unit aim vector: dx = -300, dy = 400, dist =
				// 500 gives (-0.6, 0.8).
				w.dir[0] = relx/dist;
				w.dir[1] = rely/dist;
				
				w.SetArea(area);
				state.eBullet.add(w);
				SoundPlay("bullet.wav");
			}else{
				Log.e("cannot fire","spitter");
			}
		}
	}

	public void EvalAnimation() {
		if(state.hp <= 0){
			return;
		}

		sprite.TryStartLoop("spitterplant",walkifnot);
	}
	
	@Override
	public void Respawn() {
		// The timer reset and initial facing are set before super.Respawn runs.
		spitTimer.Reset();
		dir[0] = 1;
		lastfacedir[0] = dir[0];
		
		super.Respawn();

	}
}

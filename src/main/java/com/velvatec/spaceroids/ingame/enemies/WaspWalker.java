/*
 * Wandering enemy that moves in random directions until the player's horizontal offset is within
 * 550, then charges in a straight line at huntspeed. The hunt ends when the player is more than
 * 750 away on the same side as when it began, or when FreeMove returns a cell. Stophunt then
 * restores normalspeed. Respawn calls Startover to put the wasp back on its spawn cell.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.util.Random;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.SpeedConfig;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class WaspWalker extends MobWalker {

	/**
	 * Horizontal offset when the hunt began; its sign records which side the player was on.
	 */
	private float reltoplayer;
	Random rand = new Random();
	boolean hunting=false;
	private SpeedConfig normalspeed;
	private SpeedConfig huntspeed;

	public WaspWalker(EngineState state, Context context, ImgAreaMap area) {
		super(state.currentGameState, area);

		this.state = state.currentGameState;
		speedsdefault.speedxFactor = 2f;// in void
		// dist
		speedsdefault.speedyFactor = 2f;// in void dist screen
		// normalspeed is the same object as the inherited speedsdefault, so Stophunt restores it
		// by reference.
		normalspeed = speedsdefault;

		huntspeed = new SpeedConfig();
		huntspeed.speedxFactor = 6f;// in void
		huntspeed.speedyFactor = 6f;// in void dist screen
		
		

		sprite.Add("mob/invertedbee", 2, context);
		sprite.SetAnimation("invertedbee");

		maxhp = 10;

		huntspeed.SetForSize(64);
		Scale(GameState.SCALEFACTOR, 8,8,1,1);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		huntspeed = null;
		normalspeed = null;
		rand = null;
	}


	@Override
	public void MobLogic(float dt) {
		EvalAnimation();
		
		SetDistToPlayerScreenCasted(state.player);

		if(!isDead){
			if(!hunting){
				// A fresh random direction is rolled every frame while not hunting.
				dir[0] = rand.Rand(-1,1);
				dir[1] = rand.Rand(-1,1);
				float dist = TempArrays.DxDy[0];
				if(Math.abs(dist) <= 550){
					reltoplayer = dist;
					HuntPlayer();
				}
			}else{
				float dist = TempArrays.DxDy[0];
				// The same-sign check keeps the wasp charging after it passes the player: a hunt
				// started at dx = 300 continues at dx = -800 but stops at dx = 800.
				if(Math.abs(dist) > 750 && Tools.SameSign(reltoplayer, dist)){
					Stophunt();
				}
				
			}
		}
		
		ImgAreaCell b = FreeMove(dt);
		// Any cell returned during a hunt ends the charge.
		if (hunting && b != null) {
			Stophunt();
		}
	}

	private void Stophunt() {
		speedsdefault = normalspeed;
		hunting = false;
	}

	private void HuntPlayer() {
		float dist = DistToPlayer();
		// A zero distance leaves hunting false, so the next frame tries again; otherwise dx/dist
		// and dy/dist give a unit direction that stays fixed for the whole charge.
		if (dist != 0) {
			speedsdefault = huntspeed;
			dir[0] = TempArrays.DxDy[0] / dist;
			dir[1] = TempArrays.DxDy[1] / dist;
			MatchFaceToDir();
			hunting = true;
		}
	}

	public void EvalAnimation() {
		if(state.hp <= 0){
			return;
		}
		
		sprite.TryStartLoop("invertedbee");
	}


	@Override
	public void Respawn() {
		super.Respawn();
		Startover();
	}

	private void Startover() {
		// Returns to its spawn cell moving down-right, not hunting, at its normal speed.
		currentShape.pos.CenterOnIndex(spawnDef.ix, spawnDef.iy);
		UpdateIXY();
		dir[0] = 1;
		dir[1] = 1;
		
		MatchFaceToDir();
		Stophunt();
		// speeds is pointed at speedsdefault, which Stophunt has just set back to normalspeed.
		speeds = speedsdefault;
		hunting = false;
		hidden = false;
	}
}

/*
 * Runs a dropping "basher" enemy with three states kept in dir[1]. At 0 it waits for the player
 * and at 1 it falls along +y with speedsnormal. At -1 it moves back along -y with up. MobLogic
 * refreshes the player offset in the shared TempArrays.DxDy only while waiting, and EvalAnimation
 * reads those same values to choose between the moving and resting sprites. EndJump advances the
 * state each time FreeMove is blocked, and Respawn returns the basher to waiting with normal
 * speeds.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.SpeedConfig;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class BasherWalker extends MobWalker {

	/**
	 * speedsnormal drives the fall (speedyFactor 15) and up drives the slower return (speedyFactor
	 * 5); EndJump swaps them into speedsdefault, and both are sized for 64 below.
	 */
	SpeedConfig speedsnormal = new SpeedConfig();
	SpeedConfig up = new SpeedConfig();
	
	
	public BasherWalker(EngineState state, Context ctx, ImgAreaMap area) {
		super(state.currentGameState, area);
		this.state = state.currentGameState;
		this.sprite.Add("mob/basher", 1, ctx);
		this.sprite.Add("mob/basherrest", 1, ctx);
		
		
		canBeHit = false;		
		
		Scale(GameState.SCALEFACTOR, 8, 8,1,1);
		
		
		speedsnormal.speedyFactor = 15;
		up.speedyFactor = 5;
	
		speedsnormal.SetForSize(64);
		up.SetForSize(64);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		speedsnormal = null;
		up = null;
	}
	
	@Override
	protected void HitAreaBounds(ImgArea hitarea) {
		// Removed once its tile row reaches or passes the top or bottom screen row; the horizontal
		// direction flips in every case.
		int curiy = this.currentShape.IY();
		if(curiy <= 0 || curiy >=this.area.screentilesh)
		{
			state.toRemove.add(this);
		}
		
		
		dir[0] = -dir[0];
	}
	
	
	@Override
	public void MobLogic(float secs) {

		// The player is only sampled while waiting, so a fall or return always runs until FreeMove
		// is blocked.
		if(dir[1] == 0)
		{
			SetDistToPlayerScreenCasted(this.state.player);	
			
			if(TempArrays.DxDy[1] > 0 && Math.abs( TempArrays.DxDy[0] )<= 100)
			{
				dir[1] = 1;
			}
		}
		
		// A non-null FreeMove result means the vertical move was blocked: a blocked fall turns
		// into a return, and a blocked return ends in waiting.
		if(FreeMove(secs, 0, dir[1]) != null)
		{
			EndJump();
		}
		
		EvalAnimation();
	}

	private void EndJump() {
		if(dir[1] == 1)
		{
			dir[1] = -1;
			
			speedsdefault = up;
		}else
		{
			dir[1] = 0;
			
			speedsdefault = speedsnormal;
		}
	}

	
	public void EvalAnimation()
	{
		if( state.hp <= 0)
		{
			return;
		}

		// The 300 range is wider than the 100 trigger, so a player at a horizontal offset of 200
		// on the positive side starts the moving animation without causing a drop.
		if((TempArrays.DxDy[1]>0 && Math.abs( TempArrays.DxDy[0] )<= 300)
				|| dir[1] != 0)
		{
			sprite.TryStartLoop("basher");
		}else
		{
			sprite.TryStart("basherrest");
		}
	}

	@Override
	public void Respawn() {
		super.Respawn();

		dir[1] = 0;
		dir[0] = 0;
		
		lastfacedir[0] = dir[0];
		MatchFaceToDir();
		
		
		sprite.SetAnimation("basher");
		
		// Restores the fast profile in case the basher was removed during a return while up was
		// active.
		speedsdefault = speedsnormal;
	}
	

}

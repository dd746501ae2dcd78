/*
 * Implements an enemy that waits hidden at its spawn cell until the player comes close, then rises
 * to about the player's height and moves on from there until it strays too far or leaves its area.
 * Being killed and leaving bounds both go through Respawn, which hides it again at the spawn cell
 * and restarts spawnTimer, so the same instance cycles instead of being removed. TempArrays.DxDy
 * is read right after each SetDistToPlayerScreenCasted call.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class HornetNestWalker extends MobWalker {
	/**
	 * While on, the nest may reappear only once Check reports expiry; Startover turns it on after
	 * every reset.
	 */
	private FrameBasedTimer spawnTimer;
	private float spawndist=500;
	
	private float targetY;
	private float[] flyupdir=new float[] { 0,-1 };
	
	public HornetNestWalker(EngineState es,Context context,ImgAreaMap map){
		super(es.currentGameState, map);

		this.state=es.currentGameState;
		
		speedsdefault.speedxFactor=8.0f;
		speedsdefault.speedyFactor=8.0f;
		
		spawnTimer=new FrameBasedTimer(2, ""); 
		
		sprite.Add("mob/invertedbee", 2, context);
		sprite.SetAnimation("invertedbee");

		maxhp=1;
		
		Scale(GameState.SCALEFACTOR, 8, 8,1,1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		spawnTimer=null;
		flyupdir=null;
	}

	@Override
	public void MobLogic(float timestep) {

		EvalAnimation();
		
		if(isDead==false) {
			
			if(hidden) {
				HoverAndStart(timestep);
			}
			else
			{
				// Until pos.cy has come down to targetY it moves along flyupdir, which only lowers
				// y; only after that do the normal Move and the range check run.
				if(targetY<currentShape.pos.cy) {
					FreeMove(timestep, flyupdir);
				}
				else {
					Move(timestep);
					
					SetDistToPlayerScreenCasted(state.player);
					
					// A horizontal offset wider than a whole area (areawdef cells times the cell
					// unit size) resets the nest at once; otherwise it resets only when it is
					// outside the area bounds.
					if(Math.abs(TempArrays.DxDy[0])>area.areawdef*area.map[0][0].rect.unitsize) {
						HitAreaBounds(area);
					}
					else {
						if(OutSideAreaBounds()) {
							HitAreaBounds(area);
						}
					}
				}
			}
		}
		
		
	}
	
	private void HoverAndStart(float timestep) {
		SetDistToPlayerScreenCasted(state.player);
		
		boolean autospawn=true;
		
		if(spawnTimer.on)
			autospawn=spawnTimer.Check(timestep);
			
		// All four tests must hold: a horizontal offset of at most spawndist, a negative vertical
		// offset smaller than 500 in size, and the timer either off or just expired.
		if( Math.abs(TempArrays.DxDy[0])<=spawndist && TempArrays.DxDy[1]<0 && Math.abs(TempArrays.DxDy[1])<500 &&
				autospawn==true) {

			hidden=false;
			
			
			targetY=state.player.currentShape.pos.cy; // flies up towards the player's height
			
			// targetY is capped at one unit above its own centre. With cy 400, unitsize 32 and the
			// player at 390, targetY becomes 368, so it always rises at least one cell.
			float py=currentShape.pos.cy-currentShape.pos.unitsize;
			
			if(targetY>py)	targetY=py;  // it won't go below y
			
			FlipToPlayer();
		}
	}

	private void FlipToPlayer() {
		if(TempArrays.DxDy[0]<0) dir[0]=-1;
		else dir[0]=1;
		MatchFaceToDir();
	}
	
	public void EvalAnimation() {
		
		
		
		if(state.hp<=0) return;
		
		sprite.TryStartLoop("invertedbee");
	}
	
	@Override
	public void CheckDeath() {
		// Unlike the base version, this never adds the nest to state.toRemove, so a killed nest
		// stays in play and IDied sends it back into hiding.
		if(diedThisFrame) {
			
			if(canSpawnItem==true) RollItem();
			
			diedThisFrame=false;
			
			IDied();
		}
	}
	
	@Override
	public void IDied() { 
		Respawn();
		spawnTimer.TurnOn();  // hidden, and will be used to spawn it again.
	}

	
	@Override
	protected void HitAreaBounds(ImgArea area) { 
		Respawn();
		spawnTimer.TurnOn();
	}
	
	@Override
	public void Respawn() {
		super.Respawn();
		
		Startover();
	}
	
	private void Startover() {
		currentShape.pos.CenterOnIndex(spawnDef.ix, spawnDef.iy);
		UpdateIXY();
		
		dir[0]=1;
		dir[1]=0;
		
		MatchFaceToDir();
		
		allowghostmove=true;
		speeds=speedsdefault;
		hidden=true;
		
		spawnTimer.Reset();
		spawnTimer.TurnOn();
	}
}

/*
 * Implements a lava creature that weapons cannot hit and that lies hidden one cell below its spawn
 * point until popupTimer expires. The timer starts at once, or, when the spawn params contain
 * "wait:1", only after the player comes within 150 horizontally. Pop shows it and gives an upward
 * jump impulse. It floats while dir[1] is -1, falls flipped when dir[1] is 1, and touching lava
 * sends it back into hiding through Startover.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class LavaYellyWalker extends MobWalker {
	private FrameBasedTimer popupTimer = new FrameBasedTimer(2,"yelly");
	
	public LavaYellyWalker(EngineState es,Context context,ImgAreaMap map) {
		super(es.currentGameState, map);

		this.state=es.currentGameState;
		
		speedsdefault.speedxFactor=2.0f;
		speedsdefault.longjumpdistFactor=6.0f;
		
		sprite.Add("mob/lavayelly", 2, context);
		sprite.SetAnimation("lavayelly");

		maxhp=10;
		
		waitforplayer=false;
		
		Scale(GameState.SCALEFACTOR, 8, 8,1,1);
		
		canBeHit=false; // can't be hit by weapons
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		popupTimer=null;
	}
	
	/**
	 * Read from the spawn params in Respawn before Startover uses it, so the constructor value
	 * only holds until the first respawn.
	 */
	boolean waitforplayer;
	
	@Override
	public void MobLogic(float timestep) {
		
		if(hidden) // will wait for the timer
		{
			// The else branch covers both the non-waiting case and a timer already started by the
			// distance check; it pops once Check reports expiry.
			if(waitforplayer==true && popupTimer.on==false) {
				
				SetDistToPlayerScreenCasted(state.player); 
				
				if(Math.abs(TempArrays.DxDy[0])<=150) {
					popupTimer.TurnOn();
				}
			}
			else {
				
				if(popupTimer.Check(timestep)==true) {
					Pop();
				}
			}
			
		}
		else {
			
			// Float runs only while dir[1] is exactly -1. A value of 1 flips the sprite vertically
			// and applies Fall, and any other value only checks for lava.
			if(dir[1]==-1)
				Float(timestep);
			else
			{
				if(dir[1]==1) {
					renderVertiFlip=true;
					Fall(timestep);
				}
				
				// Each touched lava cell calls Startover, which puts it back below the spawn cell
				// and hides it.
				for(int i=0;i<touching.length;i++) {
					if(touching.value[i].type==CellType.isLava)
						Startover(); 
				}
			}
		}
	}
	
	private void Pop() {
		hidden=false;

		SoundPlay("lava exit.wav");
		
		EvalAnimation();
		
		popupTimer.Reset();
		dir[1]=-1;
		jumper.grounded=true ; // so it can make additional impulses after a landing
		jumper.ImpulseGiven();
		
	}
	
	public void EvalAnimation() {
		if(state.hp<=0) return;

		if(dir[0]==0) {
			sprite.TryStop("lavayelly");
		}
		else {
			sprite.TryStartLoop("lavayelly");
		}
	}
	
	@Override
	public void Respawn() {
		waitforplayer=spawnDef.MonsterParamsContains("wait:1");
		
		super.Respawn();
		
		Startover();
	}

	private void Startover() {
		
		dir[0]=1;
		lastfacedir[0]=1;

		// iy+1 places it one cell below the spawn cell while hidden.
		currentShape.pos.CenterOnIndex(spawnDef.ix, spawnDef.iy+1);
		UpdateIXY();
		
		hidden=true;
		renderVertiFlip=false;
		
		popupTimer.Reset();
		if(waitforplayer==false)
			popupTimer.TurnOn();
	}
	
}

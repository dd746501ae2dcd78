/*
 * Moves and animates the boss's arm from the open and charging flags that
 * EndBossWalker.MoveToPhase sets. Each frame, MobLogic picks the sprite and reshapes the arm: a 2
 * by 5 tile shape on the spawn tile when closed, or 5 by 2 shifted 3 tiles left when open. Respawn
 * finds the body among activeEnemies by its spawn name, registers itself as the body's myarm and
 * copies its maxhp, so the body must already be in that list.
 */
package com.velvatec.spaceroids.ingame.enemies.boss;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class EndBossWalkerArm extends MobWalker {

	private EndBossWalker mainbody;
	/**
	 * Both flags are written only by the boss, and open must be true for charging to show.
	 */
	boolean charging;
	boolean open;
	
	public void onDestroy() {
		super.onDestroy();
		mainbody=null;
	}

	public EndBossWalkerArm(EngineState engineState, Context context, ImgAreaMap imgAreaMap) {
		super(engineState.currentGameState,imgAreaMap);
		this.state=engineState.currentGameState;
		speedsdefault.speedxFactor=2;
		
		sprite.Add("mob/finalboss_arm_open",1,context,6);
		sprite.Add("mob/finalboss_arm_close",1,context,6);
		sprite.Add("mob/finalboss_arm_open_charge",2,context,12);
		sprite.SetAnimation("finalboss_arm_close");
		
		
		maxhp=10;
		contactdamage=25;
		canBeHit=false;
		canSpawnItem=false;
		shouldExplode=false;
		Scale(GameState.SCALEFACTOR, 16,40,2,5);
	}
	
	public void MobLogic(float delta) {
		EvalAnimation();

			
		if (!isDead) {
			if (open) {
				if (charging)
					sprite.TryStartLoop("finalboss_arm_open_charge");
				else
					sprite.TryStart("finalboss_arm_open");
				// Reshaping every frame keeps the hit shape matched to the open pose.
				SetToIXIY(spawnDef.ix - 3, spawnDef.iy,5,2);
			} else {
				sprite.TryStart("finalboss_arm_close");
				SetToIXIY(spawnDef.ix, spawnDef.iy,2,5);
			}
		}
		
	}
	

	public void EvalAnimation() {
		if (state.hp<=0)
			return;
		

	}


	public void IDied() {
		
	}
	
	public void Respawn() {

		SetArea(map.getImgArea(spawnDef.areaix, spawnDef.areaiy));
		SetToIXIY(spawnDef.ix, spawnDef.iy,2,5);
				
		invunerableTimer.Reset();
		showHit=false;
		isDead=false;
		diedThisFrame=false;
		if (state.endbossdown) {
			hidden=true;
		}
		
		// attach this arm to the main boss body
		for (int i = 0; i < state.activeEnemies.size(); i++) {
			if (state.activeEnemies.get(i).spawnDef.mobName.equals("EndBossWalker")) {
				mainbody=(EndBossWalker)state.activeEnemies.get(i);
				break;
			}
		}
		mainbody.myarm=this;
		hp=mainbody.maxhp;
		
		dir[0]=1;
		lastfacedir[0]=1;
		MatchFaceToDir();

	}

	/**
	 * Converts tile coordinates to pixels and centres the shape so its top-left corner lands on
	 * tile ix, iy.
	 */
	private void SetToIXIY(int ix, int iy,int w, int h) {
		currentShape.Scale(GameState.SCALEFACTOR, w, h);
		currentShape.pos.SetWH(currentShape.w * currentShape.pos.unitsize, currentShape.h * currentShape.pos.unitsize);
		imagepos.SetWH(currentShape.w * currentShape.pos.unitsize, currentShape.h * currentShape.pos.unitsize);

		currentShape.pos.CenterOn(ix * currentShape.pos.unitsize
				+ imagepos.w2,iy * currentShape.pos.unitsize+ imagepos.h2);
		UpdateGraphics();
	}


}

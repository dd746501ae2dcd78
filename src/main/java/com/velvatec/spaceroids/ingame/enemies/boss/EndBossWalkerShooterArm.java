/*
 * An arm enemy of the end boss that bullets pass through and cannot hit. It deals contact damage
 * and never drops items or explodes. Its state is tied to the EndBossWalker main body: Respawn
 * finds that body among the active enemies, registers itself as the body's shooterarm and takes
 * the body's maxhp as its own hp.
 */
package com.velvatec.spaceroids.ingame.enemies.boss;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class EndBossWalkerShooterArm extends MobWalker{

	
	/**
	 * Set in Respawn to the first active enemy whose spawn name is EndBossWalker, and cleared in
	 * onDestroy.
	 */
	private EndBossWalker mainbody;
	@Override
	public void onDestroy() {
		super.onDestroy();
		mainbody=null;
	}
	
	public EndBossWalkerShooterArm(EngineState es,Context context, ImgAreaMap parentAreaMap) {
		super(es.currentGameState,parentAreaMap);
		this.state=es.currentGameState;
		// size basis=48x48
		
		speedsdefault.speedxFactor=2f;
		
		// Sprite ids follow the order of these Add calls, 0 to 3, and SetAnimation then selects
		// the rest sprite by its name.
		sprite.Add("mob/finalboss_arm_rest", 1, context, 6);//id=0
		sprite.Add("mob/finalboss_arm_belly_open", 1, context, 6);//id=1
		sprite.Add("mob/finalboss_arm_shoot", 1, context, 6);//id=2
		sprite.Add("mob/finalboss_arm_bounce", 1, context, 6);//id=3
		sprite.SetAnimation("finalboss_arm_rest");	

		
		maxhp=10;
		contactdamage=25;
		// Together these flags keep the arm out of bullet hits, item drops and the explosion
		// effect.
		isGhostToBullets=true;
		canBeHit=false;
		canSpawnItem=false;
		this.shouldExplode=false;
		Scale(GameState.SCALEFACTOR,48,48,6,6);		
	}
	
	@Override
	public void IDied(){
		// nothing to do
	}
	 
	
	@Override
	public void MobLogic(float deltaTime) {
		EvalAnimation();
		
		if (isDead && !hidden) {
			return;
		}
	}
	
	public void EvalAnimation(){
		
		if (state.hp<=0){
		
		}
		
	}
	
	@Override
	public void Respawn(){
		// Puts the arm back in its spawn area and on its spawn grid cell before the hit and death
		// flags are cleared.
		this.SetArea(map.getImgArea(spawnDef.areaix, spawnDef.areaiy));
		this.SetToIXIY(spawnDef.ix,spawnDef.iy,6,6);
		this.invunerableTimer.Reset();
		showHit=false;
		isDead=false;
		this.diedThisFrame=false;
		
		// Hidden is only ever set to true here, so once the boss is down the arm stays hidden.
		if (state.endbossdown){
			hidden=true;
		}
		
		// find the boss main body among the active enemies
		for (int i=0;i<state.activeEnemies.size();i++){
			// The loop breaks at the first match, so with several EndBossWalker entries only the
			// earliest one gets linked.
			if (state.activeEnemies.get(i).spawnDef.mobName.equals("EndBossWalker")){
				mainbody=(EndBossWalker)state.activeEnemies.get(i);
				break;				
			}
		}
		
		// Mainbody comes from the search above, so the main body must already be in
		// state.activeEnemies when Respawn runs.
		mainbody.shooterarm=this;
		
		// Takes the main body's maxhp, not the arm's own maxhp of 10.
		hp=mainbody.maxhp;
		dir[0]=1;
		lastfacedir[0]=1;
		this.MatchFaceToDir();
	}
	
	/**
	 * Places the shape so its left and top edges sit on grid cell (ix,iy). With unitsize 10 and
	 * ix=3, left is 30 and the centre is 30+w/2.
	 */
	private void SetToIXIY(int ix,int iy,int gridw,int gridh){
		// "hard reset"
		currentShape.Scale(GameState.SCALEFACTOR,gridw,gridh);
		// Pixel width and height are the shape's grid-unit size, after the Scale call above, times
		// unitsize.
		float newW = currentShape.w*currentShape.pos.unitsize;
		float newH = currentShape.h*currentShape.pos.unitsize;
		currentShape.pos.SetWH(newW, newH);
		imagepos.SetWH(newW, newH);
		
		float left=(ix*currentShape.pos.unitsize);
		float top=(iy*currentShape.pos.unitsize);
		
		currentShape.pos.CenterOn(left+imagepos.w2,top+imagepos.h2);
		

		
		this.UpdateGraphics();				
	}
}

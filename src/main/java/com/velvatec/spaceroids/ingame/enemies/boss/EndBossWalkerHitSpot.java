/*
 * Acts as the boss's damageable spot, using a transparent sprite. EndBossWalker.MoveToPhase turns
 * canBeHit off on every phase change and on only for phases 2 and 3. A hit is applied here and
 * forwarded to the body, which passes it on to both arms. Respawn finds the body in activeEnemies
 * and registers itself as hitspot.
 */
package com.velvatec.spaceroids.ingame.enemies.boss;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class EndBossWalkerHitSpot extends MobWalker {

	private EndBossWalker mainbody;
	
	public void onDestroy() {
		super.onDestroy();
		mainbody=null;
	}

	public EndBossWalkerHitSpot(EngineState engineState, Context context, ImgAreaMap imgAreaMap) {
		super(engineState.currentGameState,imgAreaMap);
		this.state=engineState.currentGameState;
		speedsdefault.speedxFactor=2;
		
		sprite.Add("mob/transparent",1,context,6);
		sprite.SetAnimation("transparent");
		
		contactdamage=25;
		// This starting true lasts only until the boss's first phase change.
		canBeHit=true;
		canSpawnItem=false;
		shouldExplode=false;
		Scale(GameState.SCALEFACTOR, 16,40,2,5);
	}
	
	public void MobLogic(float delta) {
		EvalAnimation();
	}
	

	public void EvalAnimation() {
		if (state.hp<=0)
			return;
		

	}

	// damage taken here is passed on to the main boss body
	public void WasHit(int damage) {
		// Hits during the invulnerability window are dropped for both this spot and the body.
		if (canBeHit && !invunerableTimer.on ) {
			ProcessHit(damage);
			mainbody.ProcessHit(damage);
		}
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
		
		for (int i = 0; i < state.activeEnemies.size(); i++) {
			if (state.activeEnemies.get(i).spawnDef.mobName.equals("EndBossWalker")) {
				mainbody=(EndBossWalker)state.activeEnemies.get(i);
				break;
			}
		}
		mainbody.hitspot=this;
		hp=mainbody.maxhp;
		
		dir[0]=1;
		lastfacedir[0]=1;
		MatchFaceToDir();

	}

	/**
	 * Uses the same tile-to-pixel placement as the arm, with the top-left corner on tile ix, iy.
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

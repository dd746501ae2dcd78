/*
 * Defines a three-hit enemy that, while alive, steers straight along the offset to the player on
 * every MobLogic call and turns its sprite to match. Respawn puts it back on its spawn cell,
 * visible, with ghost movement allowed and default speeds.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class GhostTrackerWalker extends MobWalker {
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public GhostTrackerWalker(EngineState es,Context context,ImgAreaMap map) {
		super(es.currentGameState, map);

		this.state=es.currentGameState;
		
		speedsdefault.speedxFactor=2.3f;
		speedsdefault.speedyFactor=2.3f;
		
		sprite.Add("mob/ghosttracker", 2, context,3);
		sprite.SetAnimation("ghosttracker");

		maxhp=3;
		
		Scale(GameState.SCALEFACTOR, 8, 8,1,1);
	}
	
	@Override
	public void MobLogic(float timestep) {

		EvalAnimation();
		if(isDead==false) {
			
			// dir becomes the DxDy offset divided by the distance DistToPlayer returns. For an
			// offset of (30, -40) and a distance of 50 that gives (0.6, -0.8), so the step size
			// does not grow with distance.
			float dist=DistToPlayer();
			dir[0]=TempArrays.DxDy[0]/dist;
			dir[1]=TempArrays.DxDy[1]/dist;
			
			FreeMove(timestep);
			MatchFaceToDir();
		}
		
	}
	
	public void EvalAnimation() {
		if(state.hp<=0) return;
			
		sprite.TryStartLoop("ghosttracker");
	}
	
	@Override
	public void Respawn() {
		super.Respawn();
		
		currentShape.pos.CenterOnIndex(spawnDef.ix, spawnDef.iy);
		UpdateIXY();
		
		// Assigns the default speed object itself rather than a copy, so speeds and speedsdefault
		// are the same object afterwards.
		speeds=speedsdefault;
		hidden=false;
		allowghostmove=true;
		MatchFaceToDir();
	}
}

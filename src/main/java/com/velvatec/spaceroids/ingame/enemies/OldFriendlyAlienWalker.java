/*
 * Defines a harmless standing alien that cannot be hit and deals no contact damage. On each
 * MobLogic call it applies Fall and picks its animation by distance. While within talkdist it
 * loops the talk animation and sets state.nearalien to 3.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

// stands still and talks while the player is near
public class OldFriendlyAlienWalker extends MobWalker {
	/**
	 * Compared against DistToPlayer on each MobLogic call; the talk state needs a distance
	 * strictly below 75.
	 */
	private float talkdist=75;
	
	public OldFriendlyAlienWalker(EngineState es,Context context,ImgAreaMap map) {
		super(es.currentGameState, map);

		this.state=es.currentGameState;
		
		speedsdefault.speedxFactor=2.0f;
		
		sprite.Add("mob/oldalien_stand", 2, context,6);
		sprite.Add("mob/oldalien_talk", 2, context,6);
		
		sprite.SetAnimation("oldalien_stand");

		maxhp=2;
		
		canBeHit=false;
		contactdamage=0;
		
		Scale(GameState.SCALEFACTOR, 16, 16,2,2);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void MobLogic(float timestep) {

		EvalAnimation();
		
		if(isDead==false) {
			
			Fall(timestep);
		
			// Only a near alien writes nearalien; ActiveEnemyLogic clears it each frame.
			if(DistToPlayer()<talkdist) { 
				sprite.TryStartLoop("oldalien_talk");
				state.nearalien=3;
			}
			else {
				sprite.TryStartLoop("oldalien_stand");
			}
		}
	}

	/**
	 * Only returns early; the animation is chosen in MobLogic instead.
	 */
	public void EvalAnimation() {
		if(state.hp<=0) return;
			
	}
	
	@Override
	public void Respawn() {
		super.Respawn();
		
		// Faces right after every respawn, whatever direction it had before.
		dir[0]=1;
		lastfacedir[0]=1;
		MatchFaceToDir();
	}
}

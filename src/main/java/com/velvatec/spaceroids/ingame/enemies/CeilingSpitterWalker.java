/*
 * Runs a ceiling enemy that spits acid straight down on a fixed timer and never looks at the
 * player's position. MobLogic advances spitTimer and calls TrySpit whenever the timer is off.
 * TrySpit turns the timer on and then spawns a bullet from the shared pool into state.eBullet. The
 * dropped sprite is shown in both timer states. Respawn resets the timer so firing starts again
 * right away.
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

public class CeilingSpitterWalker extends MobWalker {
	
	/**
	 * A value of 1.5 sets the gap between spits, which is much shorter than the dropper's
	 * cooldown.
	 */
	public FrameBasedTimer spitTimer = new FrameBasedTimer(1.5f, "spit");	
	int spitdamage = 15;
	
	
	public CeilingSpitterWalker(EngineState state, Context ctx, ImgAreaMap area) {
		super(state.currentGameState, area);
		this.state = state.currentGameState;
		this.speedsdefault.speedxFactor = 2;
		this.sprite.Add("mob/ceilingdropper_dropped", 1, ctx);
		this.sprite.Add("mob/ceilingdropper", 1, ctx);
		this.sprite.Add("mob/ceilingdropper_peek", 1, ctx);
		this.sprite.SetAnimation("ceilingdropper");
		
		maxhp = 2;
		
		Scale(GameState.SCALEFACTOR, 8, 8,1,1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		spitTimer = null;
	}
	
	@Override
	public void MobLogic(float secs) {
		EvalAnimation();
		
		if(isDead)
		{
			return;
		}
		
		
		spitTimer.Check(secs);
		
		if(!spitTimer.on)
		{
			this.sprite.TryStart("ceilingdropper_dropped");
				
		
			// TempArrays.DxDy is passed along but was not refreshed in this method, so firing does
			// not depend on where the player is.
			TrySpit(TempArrays.DxDy[0],TempArrays.DxDy[1]);
				
		}else
		{
			this.sprite.TryStart("ceilingdropper_dropped");
		}
	}

	private void TrySpit(float DX, float DY) {
		// The timer is switched on before the spawn attempt, so a failed spawn still uses up one
		// cooldown.
		if(spitTimer.TurnOn())
		{
	    	BulletAreaWalker b = BulletAreaWalker.SpawnInstance(state);
    	
			if(b != null)
	    	{
	    		b.damage = spitdamage;
		    	// Acid bullets use damage 15 and move along (0, 1), straight down from the
		    	// spitter.
		    	b.InitAsMobBullet(this, 0, 4, 0, 0, "mob/acidspit", 1, 8, 8);
		    	b.sprite.SetAnimation("acidspit");
		    	b.dir[0] = 0;
		    	b.dir[1] = 1;
		    	b.SetArea(this.area);
		    	
		    	
		    	
		    	state.eBullet.add(b);
		    	
		    	
		    	SoundPlay("bullet.wav");
	    	}
	    	else
	    	{
	    		Log.e("cannot fire", "ceilingdropper");
	    	}
		}
		
	}

	public void EvalAnimation()
	{
		if( state.hp <= 0)
		{
			return;
		}

		
	}

	@Override
	public void Respawn() {
		// Resetting the timer before super.Respawn lets the spitter fire on its first MobLogic
		// call after spawning.
		spitTimer.Reset();
		
		dir[0] = 1;
		lastfacedir[0] = 1;
		super.Respawn();
	}
	

}

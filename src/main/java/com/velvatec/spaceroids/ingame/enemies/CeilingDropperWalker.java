/*
 * Runs a ceiling enemy that tracks the player horizontally and drops a bullet straight down along
 * +y. On each MobLogic call it measures the player, turns away from the sign of
 * TempArrays.DxDy[0], and advances spitTimer. While the timer is off it peeks at players within
 * detectdist and calls TrySpit for players within dropdist. While the timer is on it shows the
 * dropped sprite. TrySpit switches the timer on before spawning, and Respawn resets the timer.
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

public class CeilingDropperWalker extends MobWalker {
	String[] walkifnot = new String[0];
	
	/**
	 * Horizontal range, in the units of TempArrays.DxDy[0], within which the peek sprite shows;
	 * dropdist is the tighter range for dropping a bullet.
	 */
	int detectdist = 400;
	
	/**
	 * Spit cooldown; a value of 4.8 is passed to the timer, and while it is on, no new bullet is
	 * tried.
	 */
	public FrameBasedTimer spitTimer = new FrameBasedTimer(4.8f, "spit");	
	int spitdamage = 15;
	
	private float dropdist = 150;
	
	
	public CeilingDropperWalker(EngineState state, Context ctx, ImgAreaMap area) {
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
		walkifnot = null;
		spitTimer = null;
	}

	@Override
	public void MobLogic(float secs) {
		EvalAnimation();
		
		if(isDead)
		{
			return;
		}
		
		// TempArrays.DxDy is read right after this call and is not set anywhere else in this
		// method.
		float distplayer = DistToPlayer();

		// The facing is set opposite to the sign of the horizontal offset; an offset of exactly 0
		// keeps the previous facing.
		if(TempArrays.DxDy[0] > 0)
		{
			dir[0] = -1;
			lastfacedir[0] = dir[0];
		}
		else if(TempArrays.DxDy[0] < 0)
		{
			dir[0] = +1;
			lastfacedir[0] = dir[0];
		}
		
		spitTimer.Check(secs);
		
		if(!spitTimer.on)
		{
			if(Math.abs( TempArrays.DxDy[0] ) <= detectdist)
			{
				this.sprite.TryStart("ceilingdropper_peek");
				
				// The check is nested inside the detectdist test, so an offset of -120 gives both
				// a peek and a drop, while -250 only gives a peek.
				if(Math.abs( TempArrays.DxDy[0] ) <= dropdist)
					TrySpit(TempArrays.DxDy[0],TempArrays.DxDy[1],distplayer);
			}
			else
			{
				this.sprite.TryStart("ceilingdropper");
			}
			
		}else
		{
			this.sprite.TryStart("ceilingdropper_dropped");
		}
	}

	private void TrySpit(float DX, float DY, float distplayer) {
		// Nothing is spawned unless TurnOn returns true, which starts the cooldown that MobLogic
		// checks.
		if(spitTimer.TurnOn())
		{
	    	BulletAreaWalker b = BulletAreaWalker.SpawnInstance(state);
    	
			// When SpawnInstance returns null, only an error is logged; the timer has already been
			// turned on, so the next try waits a full cooldown.
			if(b != null)
	    	{
	    		b.damage = spitdamage;
		    	b.InitAsMobBullet(this, 0, 4, 0, 0, "mob/ceilingdropper_bullet", 1, 8, 8);
		    	
		    	// The bullet always goes straight along +y from the mob, whatever the player's
		    	// offset.
		    	b.dir[0] = 0;
		    	b.dir[1] = 1;
		    	b.SetArea(this.area);
		    	
		    	b.sprite.SetAnimation("ceilingdropper_bullet");
		    	
		    	
		    	state.eBullet.add(b);
		    	
		    	
		    	SoundPlay("bullet.wav");
		    	
		    	
		    	this.sprite.TryStart("ceilingdropper_dropped");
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
		// The timer and facing are reset before super.Respawn, so a respawned dropper can fire as
		// soon as the player is in range.
		spitTimer.Reset();
		
		dir[0] = 1;
		lastfacedir[0] = 1;
		super.Respawn();
	}
	

}

/*
 * Runs a harmless alien that the player rescues by hitting it. WasHit records the rescue in the
 * game state's aliensHelped array, once for each id, and unlocks goal 19. MobLogic makes the alien
 * fall and picks its animation. Alien 0 is always free, while other ids stay jailed until rescued.
 * Near the player, a free alien talks and sets state.nearalien. Respawn reloads the rescued flag
 * from the game state, so rescues persist across respawns.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class FriendlyAlienWalker extends MobWalker {

	/**
	 * Indexes aliensHelped, so it must be within that array's bounds.
	 */
	public int myid;
	/**
	 * Distance from DistToPlayer below which a free alien talks.
	 */
	private float talkdist = 75;
	private boolean rescued;
	
	
	public FriendlyAlienWalker(EngineState state, Context ctx, ImgAreaMap area) {
		super(state.currentGameState, area);
		
		this.state = state.currentGameState;
		this.speedsdefault.speedxFactor = 2;
		this.sprite.Add("mob/helpalien_stand", 2, ctx, 6);
		this.sprite.Add("mob/helpalien_talk", 2, ctx, 6);
		this.sprite.Add("mob/helpalien_wave", 2, ctx, 6);
		this.sprite.Add("mob/helpalien_jailed", 2, ctx, 6);
		
		
		this.sprite.SetAnimation("helpalien_jailed");
		
		maxhp = 2;
		
		this.canBeHit = true;
		contactdamage = 0;
		
		
		Scale(GameState.SCALEFACTOR, 16, 16,2,2);
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void WasHit(int hitdamage) {
		
		// Only the first hit for each id has any effect; later hits leave the state unchanged.
		if(EngineState.instance.currentGameState.aliensHelped[myid] == false)
		{
			
			EngineState.instance.currentGameState.aliensHelped[myid] = true;
			rescued = EngineState.instance.currentGameState.aliensHelped[myid];
			EngineState.instance.gamegoalManager.Unlock(19);
			

			this.sprite.TryStartLoop("helpalien_wave");
			
		}
	}

	
	
	@Override
	public void MobLogic(float secs) {
		
		EvalAnimation();
		
		if(!this.isDead)
		{
			Fall(secs);
			
			
			
			float distplayer = DistToPlayer();
			
			if(myid == 0)
			{ 
			
				if(distplayer < talkdist )
				{
					this.sprite.TryStartLoop("helpalien_talk");

					// Alien 0 reports its own id, which is 0, while any rescued alien with another
					// id reports 1.
					state.nearalien = myid;
				}
				else
				{
					this.sprite.TryStartLoop("helpalien_wave");
				}
			}
			else
			{
				if(this.rescued)
				{
					if(distplayer < talkdist )
					{
						this.sprite.TryStartLoop("helpalien_talk");
						state.nearalien = 1;
					}
					else
					{
						this.sprite.TryStartLoop("helpalien_stand");
					}
				}
				else
				{
					this.sprite.TryStartLoop("helpalien_jailed");
				}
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
		super.Respawn();
		
		dir[0] = 1;
		lastfacedir[0] = 1;
		MatchFaceToDir();
		
		// The flag is read from the game state so that a respawned alien keeps its jailed or
		// rescued status.
		rescued = EngineState.instance.currentGameState.aliensHelped[myid];
		
	}

	

}

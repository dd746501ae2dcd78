/*
 * Runs a jumping enemy whose vertical state is kept in dir[1]: 0 means sitting, -1 rising and 1
 * falling. When popupTimer fires, the chomper starts rising. EndJump turns a blocked or capped
 * rise into a fall, and turns a landing into sitting with the timer restarted. Spawn parameters
 * read in Respawn choose the mode. "move:1" gives a horizontal direction during jumps, and
 * "chase:1" aims at the player while sitting and caps the rise height.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

public class ChomperJumperWalker extends MobWalker {
	
	/**
	 * When Check returns true, the jump starts; EndJump turns the timer back on at each landing.
	 */
	private FrameBasedTimer popupTimer = new FrameBasedTimer(2, "yelly");
	
	
	/**
	 * Used only in Respawn: when it is true, dir[0] stays 0, so the horizontal FreeMove below
	 * moves nothing.
	 */
	boolean justverti = true;
	
	/**
	 * Limit on the height gained during a rise, accumulated as speeds.speedy * secs; only chasers
	 * apply it.
	 */
	private float maxdistjumped = 310;
	float distjumped;
	
	public boolean chaser;
	
	/**
	 * When false, Respawn starts popupTimer at once, so the first jump does not wait for any
	 * player trigger.
	 */
	boolean waitforplayer;
	
	public ChomperJumperWalker(EngineState state, Context ctx, ImgAreaMap area) {
		super(state.currentGameState, area);
		this.state = state.currentGameState;
		this.sprite.Add("mob/chomperjumper-sit", 1, ctx);
		this.sprite.Add("mob/chomperjumper-up", 1, ctx);
		this.sprite.Add("mob/chomperjumper-down", 1, ctx);
		this.sprite.SetAnimation("chomperjumper-sit");
		
		this.speedsdefault.speedxFactor = 1;
		
		this.speedsdefault.speedyFactor = 5;
		this.speedsdefault.highjumpdistFactor = 6;
		
		maxhp = 2;
		waitforplayer = false;
		
		
		Scale(GameState.SCALEFACTOR, 8, 8,1,1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		popupTimer = null;
	}

	@Override
	protected void HitAreaBounds(ImgArea hitarea) {
		int curiy = this.currentShape.IY();
		// The chomper is removed when its tile row reaches or passes the top or bottom screen row;
		// the horizontal direction flips in every case.
		if(curiy <= 0 || curiy >=this.area.screentilesh)
		{
			state.toRemove.add(this);
		}
		
		
		dir[0] = -dir[0];
	}
	
	@Override
	public void MobLogic(float secs) {
		if(popupTimer.Check(secs))
		{
			dir[1] = -1;
			
			SoundPlay("jumpspring.wav");
		}
		
		// The two nested ifs mean only a sitting chaser aims at the player: a negative offset
		// gives -1, and zero or a positive offset gives 1.
		if(chaser)
		if(dir[1] == 0)
		{
			SetDistToPlayerScreenCasted(this.state.player);	
			
			if(TempArrays.DxDy[0] < 0)
			{
				dir[0] = -1;	
			}
			else
			{
				dir[0] = 1;
			}
		}
		
		
		if(dir[1] != 0)
		{
			// Vertical and horizontal moves are made separately, so a wall stops only its own
			// axis.
			if(FreeMove(secs, 0, dir[1]) != null)
			{
				EndJump();
			}else
			{
				if(chaser)
				{
					if(dir[1] == -1)
					{
						// Example: with speedy 400 and secs 0.25, the chomper gains 100 per frame,
						// so EndJump cuts the rise short on the fourth frame, at 400, which is
						// more than 310.
						distjumped += (this.speeds.speedy*secs);
						
						if(distjumped > maxdistjumped)
						{
							EndJump();
						}
					}
				
				}
			}
			
			if(FreeMove(secs, dir[0], 0) != null)
			{
				// A chaser keeps pushing into a wall, because it is only re-aimed while sitting; a
				// non-chaser bounces back.
				if(!chaser)
				{
					dir[0] = -dir[0];
				}
			}
		}
		
		
		EvalAnimation();
	}

	/**
	 * A rise turns into a fall. Any other state lands: the timer restarts and the chomper sits. In
	 * both cases the rise counter is cleared.
	 */
	private void EndJump() {
		if(dir[1] == -1)
		{
			dir[1] = 1;
		}else
		{
			popupTimer.TurnOn();
			dir[1] = 0;
		}
		
		distjumped =0;
	}

	
	public void EvalAnimation()
	{
		if( state.hp <= 0)
		{
			return;
		}

		if(dir[1] == -1)
		{
			this.sprite.TryStartLoop("chomperjumper-up");
		}else if(dir[1] == 1)
		{
			this.sprite.TryStartLoop("chomperjumper-down");
		}else
		{
			this.sprite.TryStartLoop("chomperjumper-sit");
		}
	}

	@Override
	public void Respawn() {
		// The parameters are read before super.Respawn so that the rest of this method can use
		// them.
		justverti = !spawnDef.MonsterParamsContains("move:1");
		chaser = spawnDef.MonsterParamsContains("chase:1");
		
		super.Respawn();
		
		dir[1] = 0;
		dir[0] = 0;
		
		if(chaser)
		{
			// Chasers get a faster horizontal factor and re-derived speeds for size 64.
			this.speedsdefault.speedxFactor = 2;
			this.speedsdefault.SetForSize(64);
		}
		
		if(justverti == false)
		{
			// The starting direction is -1 when CheckMagnet(-1, 0) is true, otherwise 1.
			if(CheckMagnet(-1, 0) == true)
			{
				dir[0] = -1;
			}
			else
			{
				dir[0] = 1;
			}
		}
		
		lastfacedir[0] = dir[0];
		MatchFaceToDir();
		
		sprite.SetAnimation("chomperjumper-sit");
		
		popupTimer.Reset();
		
		if(!waitforplayer)
		popupTimer.TurnOn();
	}
	

}

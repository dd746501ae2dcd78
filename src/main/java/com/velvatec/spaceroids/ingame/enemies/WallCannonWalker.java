package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.BulletAreaWalker;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;

/**
 * A wall-mounted beam cannon. With "mover:1" it also moves vertically toward the player or patrols
 * up and down.
 */
public class WallCannonWalker extends MobWalker {
	int detectdist = 400;
	public FrameBasedTimer spitTimer = new FrameBasedTimer(2.8f, "spit");
	int spitdamage = 8;
	public boolean keepfiring=false;
	public boolean mobile = false;
	
	public WallCannonWalker(EngineState state, Context context, ImgAreaMap area) {
		super(state.currentGameState, area);

		this.state = state.currentGameState;
		speedsdefault.speedxFactor = 2f;
		speedsdefault.speedyFactor = 2f;
		sprite.Add("mob/wallcannonhori", 2, context);
		sprite.SetAnimation("wallcannonhori");
		
		maxhp = 2;
		Scale(GameState.SCALEFACTOR, 8,8, 1, 1);

		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		spitTimer = null;
	}

	@Override
	public void MobLogic(float dt) {
		EvalAnimation();
		if(isDead)return;
		float dist = DistToPlayer();
		
		if(mobile){
			MoveLogic(dt);
		}
		
		spitTimer.Check(dt);

		//if player is in front of me, fire
		//fire is beam of dmg , auto hits if player in front
		
		if(!spitTimer.on && (
				(TempArrays.DxDy[0] <= 0 && lastfacedir[0] == -1)
				||
				(TempArrays.DxDy[0] >= 0 && lastfacedir[0] == 1)
				)
				&&
				(keepfiring || Math.abs(TempArrays.DxDy[0]) <= detectdist)		
		){
			// It fires only while the timer is off and the player is on the facing side; dx of 0
			// counts for both sides. The player must also be within 400 px horizontally unless
			// keepfiring is set.
			TrySpit(TempArrays.DxDy[0],TempArrays.DxDy[1], dist);
		}

	}

	private void MoveLogic(float dt) {
		/*

		if disty to player < 200px
		   if |disty| > 20 move vertically toward player
		   else dont move
		otherwise patrol up and down
		*/
		
		if(Math.abs(TempArrays.DxDy[1]) < 200){
			// Within ±20 px it holds still.
			if(Math.abs(TempArrays.DxDy[1]) > 20){
				if(TempArrays.DxDy[1] < 0){
					dir[1] = -1;
				}else{
					dir[1] = 1;
				}
			}else{
				dir[1] = 0;
			}
			FreeMove(dt, 0, dir[1]);
		}else{
			// While patrolling, it reverses vertically whenever FreeMove returns a cell. After
			// holding still it patrols on downward.
			if(dir[1] == 0)
				dir[1] = 1;
			if(FreeMove(dt, 0, dir[1]) != null){
				dir[1] = -dir[1];
			}
		}
	}
	
	private void TrySpit(final float relx, final float rely, final float dist) {
		if(spitTimer.TurnOn()){
			BulletAreaWalker w = BulletAreaWalker.SpawnInstance(state);
			if(w != null){
				w.damage = spitdamage;
				// The beam starts at the front edge (lastfacedir*w2), a quarter of h2 down, and
				// travels straight along the facing.
				w.InitAsMobBullet(this, 6, 0, lastfacedir[0]*currentShape.pos.w2, currentShape.pos.h2*.25f, "mob/wallcannonhori_beam",1,8,4);
				
				w.dir[0] = lastfacedir[0];
				w.dir[1] = 0;
				w.lastfacedir[0] = lastfacedir[0];
				
				w.SetArea(area);
				w.sprite.SetAnimation("wallcannonhori_beam");
				state.eBullet.add(w);
				SoundPlay("bullet.wav");
			}else{
				Log.e("cannot fire","wallcannon");
			}
		}
	}

	public void EvalAnimation() {
		if(state.hp <= 0){
			sprite.TryStart("wallcannonhori");
			return;
		}
	}
	
	@Override
	public void Respawn() {

		// Read before super.Respawn(), along with the facing below, which is computed after it.
		mobile = spawnDef.MonsterParamsContains("mover:1");
		super.Respawn();
		
		spitTimer.Reset();
		
		// Converts pixel edges to map indices. For example, l=128 with unitsize 64 gives mapx 2.
		int mapx = Math.round(currentShape.pos.l / currentShape.pos.unitsize);
		int mapy = Math.round(currentShape.pos.t / currentShape.pos.unitsize);
		
		if(mobile){
			dir[1] = 1;
		}
		
		// face away from a blocking cell on the right
		lastfacedir[0] = 1;
		// The InMap guard keeps mapx+1 in range at the right edge. The map is indexed row (y)
		// first.
		if(area.InMap(mapy, mapx+1))
			if(area.map[mapy][mapx + 1].isBlocking) lastfacedir[0] = -1;
		
	}
}

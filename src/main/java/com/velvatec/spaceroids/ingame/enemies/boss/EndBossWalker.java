/*
 * Runs the end boss as a timed attack cycle. MoveToPhase steps through pattern, re-arms a timer
 * and sets the arm and hit spot flags, and MobLogic sends each frame to the handler for the
 * current phase. Each handler counts timer ticks and calls MoveToPhase when it is finished.
 * Attacks take bullets from the shared pool and add them to state.eBullet. Beams and lightning are
 * bullets with removeOnHit false, so they stay until RemoveCurrentLightning returns them to the
 * pool. The arm and hit spot write themselves into myarm and hitspot in their own Respawn, and
 * MoveToPhase and ProcessHit use those fields, so both must be registered before the first phase
 * change.
 */
package com.velvatec.spaceroids.ingame.enemies.boss;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.AreaWalker;
import com.velvatec.spaceroids.ingame.BulletAreaWalker;
import com.velvatec.spaceroids.ingame.ExplosionFXAreaWalker;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.EnemySpawnDef;
import com.velvatec.spaceroids.ingame.enemies.GhostTrackerWalker;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.pathing.ArcPath;

public class EndBossWalker extends MobWalker {

	public EndBossWalkerArm myarm;
	public EndBossWalkerHitSpot hitspot;
	public EndBossWalkerShooterArm shooterarm;
	/**
	 * Counts spitTimer ticks in phases 1 and 5; MoveToPhase resets it to 0 when either phase
	 * starts.
	 */
	private int shootCounter;
	private FrameBasedTimer spawnTimer = new FrameBasedTimer(2.5f, "");
	private FrameBasedTimer spitTimer = new FrameBasedTimer(1.5f, "");
	private int spitdamage = 6;
	public GhostTrackerWalker[] spawnedTrackers = new GhostTrackerWalker[2];
	/**
	 * -1 means no phase has started yet, and the next MobLogic call picks the first one; 0 to 5
	 * select the attack handlers.
	 */
	int phase = 0;
	int spawnNr = 0;
	
	/**
	 * Counts spitTimer ticks in the beam and lightning phases, and also picks the x offset of the
	 * second lightning column.
	 */
	int lightcount = 0;
	private int lightdamage = 20;

	// order of attack phases the boss cycles through
	int[] pattern = { 3, 0, 1, 2, 1, 3, 5, 0, 4, 1, 5, 1, 4 };
	/**
	 * Index into pattern; starting at -1 makes the first MoveToPhase land on index 0.
	 */
	int current = -1;
	private int bouncedamage = 8;

	/**
	 * Each path drives one of the three bouncers in a phase 5 volley, and TryBounce resets it
	 * whenever it is handed to a new bullet.
	 */
	private ArcPath arcPath1=new ArcPath(2f, 3f, 0f,3f), arcPath2=new ArcPath(6f, 6f, 0f,6f), arcPath3=new ArcPath(6f, 6f, 0f,6f);

	/**
	 * Trackers are destroyed one by one before the array is dropped, so the array must still hold
	 * all of them here.
	 */
	public void onDestroy() {
		super.onDestroy();
		spitTimer=null;
		spawnTimer=null;
		myarm = null;
		hitspot = null;
		shooterarm = null;
		arcPath1.onDestroy();
		arcPath1=null;
		arcPath2.onDestroy();
		arcPath2=null;
		arcPath3.onDestroy();
		arcPath3=null;
		for (int i = 0; i < spawnedTrackers.length; i++) {
			spawnedTrackers[i].onDestroy();
			spawnedTrackers[i] =null;
		}
		this.spawnedTrackers=null;
	}

	/**
	 * The two trackers are built once here and reused by every spawn phase after that.
	 */
	public EndBossWalker(EngineState engineState, Context context,
			ImgAreaMap imgAreaMap) {
		super(engineState.currentGameState, imgAreaMap);
		state = engineState.currentGameState;
		speedsdefault.speedxFactor = 2;

		sprite.Add("mob/finalboss", 2, context, 6);
		sprite.Add("mob/finalboss_head_charge", 2, context, 12);
		sprite.SetAnimation("finalboss");

		maxhp = 40;
		// The body itself cannot be hit; its damage arrives only when the hit spot forwards a hit
		// to ProcessHit.
		canBeHit = false;
		isGhostToBullets = true;
		contactdamage = 25;
		canSpawnItem = false;
		Scale(GameState.SCALEFACTOR, 56, 96, 7, 12);

		for (int i = 0; i < spawnedTrackers.length; i++) {
			spawnedTrackers[i] = new GhostTrackerWalker(engineState, context,
					imgAreaMap);
		}
	}

	/**
	 * Mirrors each hit onto both arms so their hp falls with the body's, since the arm takes its
	 * hp from the body's maxhp. Both arm fields must be set before this runs.
	 */
	public void ProcessHit(int damage) {
		super.ProcessHit(damage);
		myarm.ProcessHit(damage);
		shooterarm.ProcessHit(damage);
	}

	public void MobLogic(float delta) {
		EvalAnimation();
		
		// Once the boss is down, no more attacks run, even if isDead is not set.
		if (state.endbossdown)
			return;

		if (isDead)
			return;

		if (phase==0) {
			SpawnPhaseLogic(delta);
		}
		else if (phase==1) {
			ShootFromhandPhase(delta);
		}
		else if (phase==2) {
			LightningPhaseLogic(delta);
		}
		else if (phase==3) {
			RedBeamPhaseLogic(delta);
		}
		else if (phase==4) {
			GreenBeamPhaseLogic(delta);
		}
		else if (phase==5) {
			ShootBounceFromhandPhase(delta);
		}
		else if (phase==-1) {
			// After Respawn, phase -1 starts the pattern on the first frame.
			MoveToPhase();
		}
	}

	/**
	 * Tick 1 fires the beam (lightcount 0 to 1) and ticks 2 and 3 count up to 3. Tick 4 stops the
	 * looping sound, removes the beam and changes phase, so the beam lasts three timer intervals.
	 */
	private void GreenBeamPhaseLogic(float delta) {
		if (spitTimer.Check(delta)) {
			if (lightcount==0) {
				CreateBeam(-2,7,20,"green" ,16);
				lightcount++;
			} else if (lightcount==3) {
				state.eState.soundmanager.Stop("beam.wav");
				this.RemoveCurrentLightning();
				MoveToPhase();
			} else {
				lightcount++;
			}
			spitTimer.TurnOn();
		}
	}

	/**
	 * Follows the same four-tick sequence as the green beam, but uses 14 red segments starting at
	 * startx 0 with the higher damage frames. There is no sound stop here.
	 */
	private void RedBeamPhaseLogic(float delta) {
		if (spitTimer.Check(delta)) {
			if (lightcount==0) {
				CreateBeam(0,4,40,"red",14);
				sprite.TryStartLoop("finalboss");
				lightcount++;
			} else if (lightcount==3) {
				this.RemoveCurrentLightning();
				MoveToPhase();
			} else {
				lightcount++;
			}
			spitTimer.TurnOn();
		}
	}

	/**
	 * Tick 1 (lightcount 0) and tick 2 (lightcount 1) each replace the previous column with a new
	 * one, and the second is drawn 4 units further left. Tick 3 raises lightcount to 3, clears it
	 * and moves on.
	 */
	private void LightningPhaseLogic(float delta) {
		if (spitTimer.Check(delta)) {
			if (lightcount<2) {
				RemoveCurrentLightning();
				CreateLightning();
			}
			lightcount++;
			spitTimer.TurnOn();
			if (lightcount==3) {
				RemoveCurrentLightning();
				MoveToPhase();
			}
		}
	}

	// removes the persistent (non remove-on-hit) bullets such as beams and lightning
	private void RemoveCurrentLightning() {
		state.toRemove.clear();
		for (int i = 0; i < state.eBullet.size(); i++) {
			BulletAreaWalker b=state.eBullet.get(i);
			if (!b.removeOnHit)
				state.toRemove.add(b);
		}
		for (int i = 0; i < state.toRemove.size(); i++) {
			AreaWalker b=state.toRemove.get(i);
			state.eBullet.remove(b);
			state.bulletPool.Return((BulletAreaWalker)b);
		}
		state.toRemove.clear();
	}

	/**
	 * Returns every enemy bullet to the pool and empties activeEnemies, which also takes out the
	 * spawned trackers.
	 */
	private void CleanUpAfterDeath() {
		state.toRemove.clear();
		for (int i = 0; i < state.eBullet.size(); i++) {
			BulletAreaWalker b=state.eBullet.get(i);
			state.toRemove.add(b);
		}
		for (int i = 0; i < state.toRemove.size(); i++) {
			AreaWalker b=state.toRemove.get(i);
			state.eBullet.remove(b);
			state.bulletPool.Return((BulletAreaWalker)b);
		}
		
		state.toRemove.clear();
		state.activeEnemies.clear();
	}

	/**
	 * Tick 1 fires three bouncers on separate arc paths, and tick 2 only counts, which gives them
	 * one interval before the next phase.
	 */
	private void ShootBounceFromhandPhase(float delta) {
		if (spitTimer.Check(delta)) {
			if (shootCounter==0) {
				TryBounce(6,3, arcPath1);
				TryBounce(12,3, arcPath2);
				TryBounce(10,3, arcPath3);
			}
			spitTimer.TurnOn();
			shootCounter++;
			if (shootCounter==2) {
				MoveToPhase();
			}
		}
	}

	/**
	 * Each of three ticks fires a fan of three bullets leftward: straight, slightly up and
	 * slightly down. With size 1 the directions pass through unchanged.
	 */
	private void ShootFromhandPhase(float delta) {
		if (spitTimer.Check(delta)) {
			
			TrySpit(-1,0,1);
			TrySpit(-0.6f,0.23f,1);
			TrySpit(-0.6f,-0.25f,1);
			
			spitTimer.TurnOn();
			shootCounter++;
			if (shootCounter==3) {
				MoveToPhase();
			}
		}
	}

	/**
	 * Each spawnTimer tick handles one tracker slot. A tracker is revived and added only if it is
	 * dead or has not been placed (area null), which keeps a living tracker from being added to
	 * activeEnemies twice.
	 */
	private void SpawnPhaseLogic(float delta) {
		if (spawnTimer.Check(delta)) {

			if (spawnedTrackers[spawnNr].isDead	|| spawnedTrackers[spawnNr].area==null) {
				spawnedTrackers[spawnNr].Respawn();
				state.activeEnemies.add(spawnedTrackers[spawnNr]);
			}

			spawnNr++;

			// After the second slot the timer is not re-armed, because MoveToPhase arms the timer
			// the next phase needs.
			if (spawnNr == 2) {
				MoveToPhase();
			} else {
				spawnTimer.TurnOn();
			}
		}
	}

	/**
	 * Every change first closes the arm and disables the hit spot, so only phases 2 and 3 leave
	 * the body open to damage. For example, after Respawn current goes from -1 to 0, and
	 * pattern[0] is 3, the red beam.
	 */
	private void MoveToPhase() {
		current++;
		// Wraps after the 13th entry so the cycle repeats.
		if (current==pattern.length) current=0;
		
		hitspot.canBeHit = false;
		int newphase=pattern[current];
		myarm.charging=false;
		myarm.open = false;
		if (newphase == 1) {
			shooterarm.sprite.TryStartLoop("finalboss_arm_shoot");
			shootCounter = 0;
			spitTimer.Reset();
			spitTimer.TurnOn();
		} else if (newphase == 0) {
			shooterarm.sprite.TryStartLoop("finalboss_arm_rest");
			spawnNr = 0;
			spawnTimer.Reset();
			spawnTimer.TurnOn();
		} else if (newphase == 2) {
			lightcount = 0;
			myarm.open = true;
			myarm.charging=true;
			hitspot.canBeHit = true;

			shooterarm.sprite.TryStartLoop("finalboss_arm_rest");
			spitTimer.Reset();
			spitTimer.TurnOn();
		} else if (newphase == 3) {
			lightcount = 0;
			myarm.open = true;
			hitspot.canBeHit = true;

			sprite.TryStartLoop("finalboss_head_charge");
			shooterarm.sprite.TryStartLoop("finalboss_arm_rest");
			spitTimer.Reset();
			spitTimer.TurnOn();
		} else if (newphase == 4) {
			lightcount = 0;

			shooterarm.sprite.TryStartLoop("finalboss_arm_belly_open");
			spitTimer.Reset();
			spitTimer.TurnOn();
		} else if (newphase == 5) {
			shootCounter = 0;
			shooterarm.sprite.TryStartLoop("finalboss_arm_bounce");
			spitTimer.Reset();
			spitTimer.TurnOn();
		}
		phase=newphase;
	}
	

	/**
	 * Setting endbossdown stops MobLogic and hides the parts on any later respawn. Eight pooled
	 * explosions are then placed at random offsets of 0 to 200 from the boss.
	 */
	public void IDied() {
		state.endbossdown = true;
		CleanUpAfterDeath();
		EngineState.instance.gamegoalManager.Unlock(13);
		
		for (int i = 0; i < 8; i++) {
			ExplosionFXAreaWalker fx = (ExplosionFXAreaWalker) state.explodePool
					.Grab();
			fx.imagepos.SetWH(250, 250);
			fx.InitFromSpawner(this, (float) (Math.random() * 200),
					(float) (Math.random() * 200));
			state.activeFX.add(fx);
		}

	}

	public void EvalAnimation() {
		if (state.hp<=0)
			return;
		
	}

	/**
	 * Positions the body so the top-left of its shape sits on the spawn tile. Trackers get their
	 * spawn data and a null area, so the first spawn phase revives both of them.
	 */
	public void Respawn() {
		state = EngineState.instance.currentGameState;
		SetArea(map.getImgArea(spawnDef.areaix, spawnDef.areaiy));

		currentShape.pos.SetWH(currentShape.w * currentShape.pos.unitsize,
				currentShape.h * currentShape.pos.unitsize);
		imagepos.SetWH(currentShape.w * currentShape.pos.unitsize,
				currentShape.h * currentShape.pos.unitsize);

		currentShape.pos.CenterOn(spawnDef.ix * currentShape.pos.unitsize
				+ imagepos.w2, spawnDef.iy * currentShape.pos.unitsize
				+ imagepos.h2);
		UpdateGraphics();

		invunerableTimer.Reset();
		showHit = false;
		hp = maxhp;
		isDead = false;
		if (state.endbossdown)
			hidden=true;
		
		dir[0] = 1;
		lastfacedir[0] = 1;
		MatchFaceToDir();

		for (int i = 0; i < spawnedTrackers.length; i++) {
			InitIfNeeded(i);
			spawnedTrackers[i].area = null;
		}
		current = -1;
		spitTimer.Reset();
		phase=-1;
		sprite.TryStartLoop("finalboss");
	}

	/**
	 * Places tracker spawns 2 tiles right and 11 down from the boss's spawn tile, in the boss's
	 * area. This happens only once, because spawnDef stays set, and it reads area, so SetArea must
	 * run first.
	 */
	private void InitIfNeeded(int i) {
		if (spawnedTrackers[i].spawnDef == null) {
			EnemySpawnDef def = new EnemySpawnDef();
			def.areaix = area.ix;
			def.areaiy = area.iy;

			def.ix = spawnDef.ix + 2;
			def.iy = spawnDef.iy + 11;

			spawnedTrackers[i].spawnDef=def;
			spawnedTrackers[i].speedsdefault.speedxFactor=2.1f;
			spawnedTrackers[i].speedsdefault.speedyFactor=2.1f;
		}
	}

	/**
	 * Fires from left of the body's centre (0.61 of the half width) and heads left, with the
	 * shared arc path shaping its flight. An empty pool gives null and only logs.
	 */
	private void TryBounce(int frames, int cols, ArcPath arcPath) {
		float offsetx = -currentShape.pos.w2 * 0.61f, offsety = -currentShape.pos.h2 * 0.2f;
		BulletAreaWalker b = BulletAreaWalker.SpawnInstance(state);

		if (b != null) {
			b.InitAsMobBullet(this, frames, cols, offsetx, offsety,
					"mob/finalbossbouncer", 2, 10, 10);
			b.damage = bouncedamage;
			b.path = arcPath;
			b.path.Reset();
			b.dir[0] = -1;
			b.SetArea(area);
			state.eBullet.add(b);
		} else {
			Log.e("cannot fire", "boss shoot");
		}
	}

	/**
	 * x and y are divided by size to give the direction, so size 1 leaves them as passed.
	 */
	private void TrySpit(float x, float y, float size) {
		float offsetx = -currentShape.pos.w2 * 0.61f, offsety = -currentShape.pos.h2 * 0.2f;

		BulletAreaWalker b = BulletAreaWalker.SpawnInstance(state);

		if (b != null) {
			b.damage = spitdamage;
			b.InitAsMobBullet(this, 3, 3, offsetx, offsety,
					"mob/finalbossbullet", 2, 4, 3);
			b.dir[0] = x / size;
			b.dir[1] = y / size;
			b.SetArea(area);
			state.eBullet.add(b);
			state.eState.soundmanager.Play("bullet.wav");
		} else {
			Log.e("cannot fire", "boss shoot");
		}

	}

	/**
	 * The first segment sits (startx + 0.5) units beyond the body's half width and length units up
	 * from its lower half edge. Each later segment is one unit further left, so red gives 14
	 * segments and green 16. startx -2 starts the green beam 1.5 units inside the half width.
	 */
	private void CreateBeam(int startx, float length, int frames, String colorName, int count) {
		float x = -(currentShape.pos.w2
				+ (startx + 0.5f) * currentShape.pos.unitsize),
		y = currentShape.pos.h2 - length * currentShape.pos.unitsize;
		for (int i = 0 ; i < count; i++) {
			BulletAreaWalker b = BulletAreaWalker.SpawnInstance(state);
			if (b != null) {
				x = SetBulletAsBeam(x, y, b,i,colorName, frames);
			} else {
				Log.e("cannot fire", "beam");
			}
		}
		state.eState.soundmanager.Play("beam.wav");
	}
	
	/**
	 * Index 0 gets the tip sprite, and the others get the long sprite. The returned x moves the
	 * next segment one unit left.
	 */
	private float SetBulletAsBeam(float x, float y,BulletAreaWalker b,int i, String colorName, int frames) {

		b.damage = lightdamage;
		if (i==0) {
			b.InitAsMobBullet(this, 0, 0, x, y, "mob/" + colorName+"beam_tip", 2,10, frames);
		}else {
			b.InitAsMobBullet(this, 0, 0, x, y, "mob/" +colorName + "beam_long", 2, 10, frames);
		}
		b.allowghostmove = true;
		b.removeOnHit = false;
		b.dir[0] = 1;
		b.dir[1] = 0;
		b.SetArea(area);
		state.eBullet.add(b);
		return x-currentShape.pos.unitsize;
	}

	/**
	 * Stacks 12 segments upward from just above the body's lower half edge, 8 units left of its
	 * half width. When lightcount is 1 the column is 12 units left.
	 */
	private void CreateLightning() {
		float x = -(currentShape.pos.w2 + currentShape.pos.unitsize*8),
		y = currentShape.pos.h2 - currentShape.pos.unitsize2;

		if (lightcount==1) {
			x-=currentShape.pos.unitsize*4;
		}
		for (int i = 0 ; i < 12; i++) {
			BulletAreaWalker b = BulletAreaWalker.SpawnInstance(state);
			if (b != null) {
				y = SetBulletAsLightning(x, y, b);
			} else {
				Log.e("cannot fire", "lightning");
			}
		}
	}

	/**
	 * The returned y moves the next segment one unit up.
	 */
	private float SetBulletAsLightning(float x, float y, BulletAreaWalker b) {

		b.damage = lightdamage;
		b.InitAsMobBullet(this, 0, 0, x, y, "mob/finalbosslightning", 2, 10, 10);
		b.allowghostmove = true;
		b.removeOnHit = false;
		b.dir[0] = 1;
		b.dir[1] = 0;
		b.SetArea(area);
		state.eBullet.add(b);
		return y-currentShape.pos.unitsize;
	}

}

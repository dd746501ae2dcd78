/*
 * Drives a pooled projectile fired by the player or by a mob. An `Init` method resets the reused
 * fields, sets speed factors and size, picks a sprite and centers the bullet on its shooter. Each
 * frame the bullet moves, reacts to the cell it struck and queues itself in `state.toRemove` on
 * hitting terrain, leaving its area, or hitting a walker. Player bullets damage the first live,
 * visible, hittable enemy they overlap; mob bullets damage the player.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.androidtools.util.IObjectPoolItem;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.pathing.ArcPath;

public class BulletAreaWalker  extends NonPlayerWalker implements IObjectPoolItem {
	public int damage;
	/**
	 * When false, hitting a walker deals damage but does not queue the bullet for removal.
	 */
	public boolean removeOnHit = true;
	/**
	 * When set, a mob bullet follows this arc instead of moving freely.
	 */
	public ArcPath path;
	public BulletAreaWalker(GameState state) {
		super(state);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		path = null;
	}
	/**
	 * Speed 11 and a 4 by 3 shape at `SCALEFACTOR`. The sprite name gains "cleanser" once the
	 * cleanser is unlocked, and "charged" for a charged shot.
	 */
	public void InitAsPlayerBullet(boolean charged){
		ResetSpecialFields();
		dir[0] = state.player.lastfacedir[0];
		lastfacedir[0] = dir[0];
		
		
		speedsdefault.speedxFactor = 11;
		Scale(GameState.SCALEFACTOR, 4,3, 1,1);
		SetSizes(25.6f, 19.2f, 25.6f, 19.2f);
		String name = state.cleanserUnlocked ? "playercleanserbullet" : "playerbullet";
		if (charged)
			name += "charged";
		sprite.Add(name, 1, state.eState.gamecontext.GetContext());
		sprite.SetAnimation(name);
		// Spawns at the player's leading edge, half a half-height above center. Facing 1 with `w2`
		// 20 and `h2` 30 places it at (+20, -15).
		float x = state.player.lastfacedir[0] * state.player.currentShape.pos.w2;
		float y = state.player.currentShape.pos.h2 / 2;
		currentShape.pos.CenterOn(state.player.currentShape.pos.cx + x,
				state.player.currentShape.pos.cy - y);
	}
	/**
	 * Pooled instances keep old values, so flags a previous use may have changed are restored
	 * here.
	 */
	private void ResetSpecialFields(){
		removeOnHit = true;
		allowghostmove = false;
		if (path != null) {
			path = null;
		}
	}
	public void InitAsMobBullet(MobWalker author, float xfactor, float yfactor,
			float offx, float offy, String spritename){
		InitAsMobBullet(author, xfactor, yfactor, offx, offy, spritename, 1, 4, 3);
	}
	/**
	 * `offy` is subtracted, so a positive value raises the spawn point above the author's center.
	 */
	public void InitAsMobBullet(MobWalker author, float xfactor, float yfactor,
			float offx, float offy, String spritename, int frames, int w, int h){
		ResetSpecialFields();
		dir[0] = author.lastfacedir[0];
		lastfacedir[0] = dir[0];
		speedsdefault.speedxFactor = xfactor;
		speedsdefault.speedyFactor = yfactor;
		Scale(GameState.SCALEFACTOR, w,h, 1,1);
		SetSizes(w * GameState.SCALEFACTOR, h * GameState.SCALEFACTOR, w * GameState.SCALEFACTOR,h * GameState.SCALEFACTOR);
		
		sprite.Add(spritename, frames, state.eState.gamecontext.GetContext());
		sprite.current.PlayLoop(false);
		currentShape.pos.CenterOn(author.currentShape.pos.cx + offx, author.currentShape.pos.cy - offy);
	}
	/**
	 * The dark zone is looked up through the crystal cell's parent `darkzoneid`.
	 */
	private void CleansedEventFire(ImgAreaCell cell) {
		state.CleanDarkZone(cell.parent.darkzoneid);
		state.eState.soundmanager.Play("explode.wav");
		state.player.TransferToLight(cell);		
	}
	/**
	 * Left empty; leaving the area is instead handled in `Logic` through `WithInAreaBounds`.
	 */
	@Override
	protected void HitAreaBounds(ImgArea area) {
	}
	
	
	@Override
	public void Logic(float deltaSec) {
		LogicAsPlayerBullet(deltaSec);
	}
	public void LogicAsPlayerBullet(float deltaSec) {
		ImgAreaCell blocking = Move(deltaSec);
		// Hitting terrain applies its effect and queues removal. The enemy check below still runs
		// in the same frame.
		if (blocking != null) {
			CheckPlayerEvents(blocking);
			state.toRemove.add(this);
		} else if (!WithInAreaBounds()) {
			state.toRemove.add(this);
		}
		for (int j = 0; j < state.activeEnemies.size(); j++) {
			MobWalker mob = state.activeEnemies.get(j);
			if (!mob.isDead && !mob.hidden && !mob.isGhostToBullets && HitsWalker(mob)) {
				// A mob that cannot be hit still stops the bullet, taking no damage.
				if (mob.canBeHit)
					mob.WasHit(damage);
				if (removeOnHit) {
					state.toRemove.add(this);
				}
				// Returning after the first overlap means one bullet damages at most one enemy per
				// frame.
				return;
			}
		}
	}
	private boolean HitsWalker(AreaWalker mob){
		// offset between the two walkers' areas, in pixels
		int dx = 0, dy = 0;
		// When the two walkers sit in different areas, the offset is the area-index difference
		// times the area's pixel size. For `mob.area.ix` 3, `area.ix` 2 and `pixelw` 800, `dx` is
		// 800.
		if (mob.area.ix != area.ix || area.iy != mob.area.iy) {
			dx = (mob.area.ix - area.ix) * area.pixelw;
			dy = (mob.area.iy - area.iy) * area.pixelh;
		}
		return currentShape.pos.Intersects(mob.currentShape.pos, dx, dy);
	}
	private void CheckPlayerEvents(ImgAreaCell blocking){
		// Doors open only while visible. Cleanser doors and dark crystals also need the cleanser
		// unlocked; without it, a crystal stays intact. Other visible shootable cells start their
		// timer and are hidden.
		if (blocking.visible && (blocking.type == CellType.isDoor
				|| (blocking.type == CellType.isDoorCleanser && state.cleanserUnlocked))) {
			blocking.OpenDoor(true);
			state.eState.soundmanager.Play("door.wav");
		} else if (blocking.type == CellType.isDarkcrystal && blocking.visible) {
			
			if (state.cleanserUnlocked) {
				blocking.visible = false;
				CleansedEventFire(blocking);
			}
		} else if (blocking.isShootable && blocking.visible) {
			blocking.timer.TurnOn();
			blocking.visible = false;
		}
	}
	public void LogicAsMobBullet(float deltaSec) {
		
		ImgAreaCell blocking = null;
		if (path != null) {
			blocking = path.Advance(deltaSec, this);
		} else {
			blocking = FreeMove(deltaSec);
		}
		
		// Either a blocking cell or leaving the area ends the bullet. Player contact is still
		// tested afterwards.
		if ((blocking != null || !WithInAreaBounds())) {
			state.toRemove.add(this);
		}
		if (HitsWalker(state.player)) {
			state.player.DoDamagePlayer(damage, true);
			if (removeOnHit)
				state.toRemove.add(this);
		}
	}
	

	
	/**
	 * The pool's generic item is cast, so `bulletPool` must hold `BulletAreaWalker` instances.
	 */
	public static BulletAreaWalker SpawnInstance(GameState state){
		return (BulletAreaWalker) state.bulletPool.Grab();
	}
	
}

/*
 * Plays a one-shot explosion animation at a mob's position. The constructor configures the pooled
 * instance once. `InitFromSpawner` places it on its author and restarts the animation, and `Logic`
 * queues removal on the last frame.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.androidtools.util.IObjectPoolItem;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;

public class ExplosionFXAreaWalker  extends NonPlayerWalker implements IObjectPoolItem {
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public ExplosionFXAreaWalker(GameState state) {
		super(state);
		// Effects never absorb bullets or take damage.
		isGhostToBullets = true;
		canBeHit = false;
		Scale(GameState.SCALEFACTOR, 8,8, 1,1);
		sprite.Add("mob/explode", 3, state.eState.gamecontext.GetContext(), 12);
	}
	public void InitFromSpawner(MobWalker author){
		InitFromSpawner(author, 0, 0);
	}
	public void InitFromSpawner(MobWalker author, float offx, float offy){
		// Re-reads the current game state so a reused instance refers to the active game.
		state = EngineState.instance.currentGameState;
		SetArea(author.area);
		currentShape.pos.CenterOn(author.currentShape.pos.cx + offx, author.currentShape.pos.cy + offy);
		UpdateIXY();
		showHit=false;
		sprite.SetAnimation("explode");
		sprite.current.ResetAnimation();
		sprite.TryStartLoop("explode");
	}
	
	
	@Override
	public void Logic(float deltaSec) {
		// remove once the last animation frame is reached
		if (sprite.current.frame == sprite.current.frames - 1) {
			state.toRemove.add(this);
		}
	}

	
}

/*
 * A pooled health pickup that reacts only to the player: it ignores bullets and cannot be hit, and
 * InitFromSpawner places it on a parent mob. Each Logic call heals the player and queues the
 * pickup for removal when they overlap, or queues it when its vanish timer runs out.
 */
package com.velvatec.spaceroids.ingame.pickups;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.androidtools.util.IObjectPoolItem;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.AreaWalker;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.NonPlayerWalker;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;

//only collides with player
public class PickupAreaWalker extends NonPlayerWalker implements IObjectPoolItem {
	private float value = 10.0f;
	FrameBasedTimer vanish = new FrameBasedTimer(10.0f,"");
	public PickupAreaWalker(GameState gstate) {
		super(gstate);
		this.canBeHit =false;
		this.isGhostToBullets =true;
		this.Scale(GameState.SCALEFACTOR, 8, 8, 1, 1);
		this.sprite.Add("mob/healthpickup",2,gstate.eState.gamecontext.GetContext(),4);
		this.sprite.Add("mob/healthpickupbig",2,gstate.eState.gamecontext.GetContext(),4);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		vanish = null;
	}

	
		
	public void InitFromSpawner(MobWalker parent,boolean ishighval){
		state = EngineState.instance.currentGameState;
		// Reset first so that a reused pooled pickup that was big does not keep healing 20.
		value = 10.0f;
		this.sprite.TryStartLoop("healthpickup");
		if(ishighval){
			this.sprite.TryStartLoop("healthpickupbig");
			value = 20.0f;
		}
		this.SetArea(parent.area);
		this.currentShape.pos.CenterOn(parent.currentShape.pos.cx, parent.currentShape.pos.cy);
		this.UpdateIXY();
		this.showHit =false;
		this.vanish.TurnOn();
	}
	
	private boolean HitsWalker(AreaWalker walker){
		
		int ax = 0;int ay = 0;
		// When the walker is in another image cell, shift by whole image sizes; for example, a
		// walker at ix 3 and this pickup at ix 1 give ax = 2 * pixelw.
		if(walker.area.ix != this.area.ix || area.iy != walker.area.iy){
			//different images 
			ax = (walker.area.ix-area.ix) * area.pixelw;
			ay = (walker.area.iy-area.iy) * area.pixelh;
		}
		return this.currentShape.pos.Intersects(walker.currentShape.pos,ax,ay);
	}
	
	@Override
	public void Logic(float deltaSec){
		if(this.HitsWalker(state.player)){
			//heal
			state.AddHp(value);
			state.toRemove.add(this);//return to pool
		}
		else{
			if(this.vanish.Check(deltaSec))state.toRemove.add(this);//return to pool
		}
	}
}

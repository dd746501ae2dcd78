/*
 * Provides the shared enemy base: hit points, a short invulnerability window, the death sequence,
 * item drops, explosion effects, and sounds limited to the player's screen. Each Logic call first
 * settles a death flagged earlier, then updates the hit flicker, then runs the subclass MobLogic.
 * A hit goes through WasHit, ProcessHit and Died, which flags diedThisFrame and spawns effects.
 * The next CheckDeath rolls an item, queues removal and calls IDied. Respawn must run before play,
 * since it sets the area, hp and sound range from spawnDef.
 */
package com.velvatec.spaceroids.ingame.enemies;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.androidtools.util.Random;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.ExplosionFXAreaWalker;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.NonPlayerWalker;
import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;
import com.velvatec.spaceroids.ingame.pickups.PickupAreaWalker;

public abstract class MobWalker extends NonPlayerWalker {
	
	public boolean diedThisFrame; // will be used to determine when do explosions and spawns
	public int hp;
	public int maxhp;

	public FrameBasedTimer invunerableTimer; 

	public int contactdamage=5;

	public EnemySpawnDef spawnDef;
	
	protected ImgAreaMap map; // to get areas from
	
	public boolean canSpawnItem=true;
	
	protected boolean shouldExplode=true;
	
	/**
	 * Half-extents of the area plus a margin, set in Respawn. Until then both are 0, and SoundPlay
	 * plays only at an exact zero offset.
	 */
	float soundplaymaxx=0,soundplaymaxy=0;
	
	public boolean isDead;

	static Random rand=new Random();

	@Override
	public void onDestroy() {
		invunerableTimer=null;
		map=null;
		
		spawnDef=null; // just a reference
		
		super.onDestroy();
	}
	
	public MobWalker(GameState state,ImgAreaMap map) {
		super(state);
		
		this.immuneToSpeedChanges=true;
		this.map=map;
		
		invunerableTimer=new FrameBasedTimer(0.4f, "invun");
	}
	
	/**
	 * relx and rely are cell offsets from the walker's current index; for example, (1,0) is the
	 * cell to its right.
	 */
	protected boolean CheckMagnet(int relx,int rely) { // checks the neighbor cell for a monster magnet
		
		int x=currentShape.IX();
		int y=currentShape.IY();
		
		return area.get(x+relx, y+rely).type==CellType.isMonstermagnet;
	}

	abstract public void MobLogic(float timestep);

	@Override
	public void Logic(float timestep) {
		
		CheckDeath();
		
		// Check turns true when the timer expires, which ends the flash; while the timer runs,
		// showHit toggles on every call, giving a blink.
		if(invunerableTimer.Check(timestep)) showHit=false;
		if(invunerableTimer.on) showHit=!showHit;
		
		MobLogic(timestep);
	}

	/**
	 * Returns world-space [left, right] limits of the floor under the walker. It scans the row
	 * below outward from the cell below, stopping where the floor ends or the walker's own row is
	 * blocked. With floor in columns 3 to 8 and a wall at column 7 in the walker's row, right is
	 * column 6's right edge and left is column 3's left edge. The limits stay 0 when no cell
	 * qualifies.
	 */
	protected static float[] SetupPatrolHorizontal(MobWalker w) {
		
		int ix=(int)(w.currentShape.pos.cx/w.currentShape.pos.unitsize);
		int iy=(int)(w.currentShape.pos.cy/w.currentShape.pos.unitsize);
		
		ImgAreaCell cell=w.area.map[iy+1][ix]; // the cell below
		float[] limits=new float[] { 0,0 };
		
		if(cell!=null)
		{
			for(int i=cell.ix;i<w.area.map[cell.iy].length;i++)  // from left to right
			{
				if(w.area.map[cell.iy][i].isBlocking==false) { // for how long is there floor?
					 break;
				}
				if(w.area.map[iy][i].isBlocking==true)
					break;
				else
					limits[1]=w.area.map[cell.iy][i].rect.r; // right
				
			}

			for(int i=cell.ix;i>=0;i--)   // from right to left
			{
				if(w.area.map[cell.iy][i].isBlocking==false) {
					break;
				}
				if(w.area.map[iy][i].isBlocking==true)
					break;
				else
					limits[0]=w.area.map[cell.iy][i].rect.l; // left
			} 
		}
		
		return limits;
	}

	

	public void FlipDir() {
		FlipDir(0);
	}
	
	/**
	 * Only 1 and -1 are swapped; 0 stays 0, and lastfacedir copies the result.
	 */
	public void FlipDir(int i) {
		if(dir[i]==1) dir[i]=-1;
		else if(dir[i]==-1) dir[i]=1; 
		lastfacedir[i]=dir[i];
	}
	
	public void Respawn() {
		this.state=EngineState.instance.currentGameState;
		
		this.SetArea(map.getImgArea(spawnDef.areaix,spawnDef.areaiy));

		// With areawdef 20 and a unit size of 16, soundplaymaxx is (20+4)*16/2 = 192.
		soundplaymaxx=(area.areawdef+4)*area.map[0][0].rect.unitsize/2;
		soundplaymaxy=(area.areahdef+2)*area.map[0][0].rect.unitsize/2;
		
		currentShape.pos.CenterOnIndex(spawnDef.ix, spawnDef.iy);
		UpdateIXY();

		invunerableTimer.Reset(); // setting up some initial values to avoid confusion
		showHit=false;
		hp=maxhp;
		isDead=false;
	}
	
	public void WasHit(int damage) {

		if(canBeHit==false) return;
		
		if(invunerableTimer.on==true) 
			return; // just a small inmune time
		else
			ProcessHit(damage);
	}
	
	public void ProcessHit(int damage) {
		invunerableTimer.TurnOn();
		
		SoundPlay("gothit.wav");
		
		hp-=damage;
		// The isDead test makes Died and the goal unlock run once per life even if more hits land;
		// hp is then clamped to 0.
		if(isDead==false && hp<=0) {
			this.isDead=true;
			Died();
			
			EngineState.instance.gamegoalManager.Unlock(4);
			
			hp=0;
		}
	}
	
	public void CheckDeath() {
		if(diedThisFrame) {
			
			if(canSpawnItem==true) RollItem();
			
			diedThisFrame=false;
			state.toRemove.add(this);
			IDied();
		}
	}
	
	protected void RollItem() {
		double healthprob=0.75;
		// An item drops when Rand() exceeds 0.75, or 0.6 with morehealth, so morehealth lowers the
		// threshold. An empty pool returns null and skips the drop.
		if(EngineState.instance.morehealth==true) healthprob=0.6;
		
		if(rand.Rand()>healthprob) { // there's a chance to spawn an item
		
			PickupAreaWalker item=(PickupAreaWalker)state.pickupPool.Grab();  
			if(item!=null) {
				item.InitFromSpawner(this,rand.Rand()<0.2);
				state.activeItems.add(item); 
			}
		}
	}
	
	protected void Died() {
		
		diedThisFrame=true;
		
		SoundPlay("explode.wav");
		
		if(shouldExplode==true) {
			ExplosionFXAreaWalker fx=(ExplosionFXAreaWalker)state.explodePool.Grab();
			fx.InitFromSpawner(this);
			state.activeFX.add(fx);
		}
	}
	
	public void IDied() {}

	protected void SoundPlay(String sound) {
		if(AmIInTheSameScreenAsThePlayer()) // in the same screen
		{
			state.eState.soundmanager.Play(sound);
		}
	}
	
	private boolean AmIInTheSameScreenAsThePlayer(){
		SetDistToPlayerScreenCasted(state.player); 
		return Math.abs(TempArrays.DxDy[0])<=soundplaymaxx && Math.abs(TempArrays.DxDy[1])<=soundplaymaxy;
	}
}

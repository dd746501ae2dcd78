/*
 * Runs a crawler enemy with one of three movement modes chosen at respawn from its spawn
 * parameters. The default mode walks, flips at obstacles and falls. Patrol mode also turns at
 * fixed left and right limits. Sticky mode crawls around tile edges and rotates the sprite toward
 * its floor. MobLogic dispatches to one mode each frame. Respawn sets the colour, hp, mode,
 * starting direction and patrol limits, in that order, before the mob moves.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class CrawlerWalker extends MobWalker {
	/**
	 * lastix and lastiy hold the cell where StickyWalk last turned around an outer corner, so that
	 * it turns only once per cell; -1 means no turn has happened yet.
	 */
	int lastix = -1;
	int lastiy = -1;
	
	
	public boolean patrol;
	
	
	public boolean stickywalk = false;
	
	private float maxright;
	
	private float maxleft;
	
	/**
	 * Either "rups" or "rupsRed", chosen by SetHpAndColor; EvalAnimation starts or stops this
	 * animation.
	 */
	String mainanim = "rups";
	
	public CrawlerWalker(EngineState state, Context ctx, ImgAreaMap area) {
		super(state.currentGameState, area);
		this.state = state.currentGameState;
		this.speedsdefault.speedxFactor = 2;
		this.speedsdefault.speedyFactor = 2;
		
		this.sprite.Add("mob/rups", 2, ctx, 18);
		this.sprite.Add("mob/rupsRed", 2, ctx, 18);
		
		this.sprite.SetAnimation(mainanim);
		
		Scale(GameState.SCALEFACTOR, 8, 8,1,1);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mainanim = null;
	}
	
	@Override
	public void MobLogic(float secs) {
		EvalAnimation();
		
		if(!this.isDead)
		{
			if(stickywalk)
			{
				StickyWalk(secs);
			}
			else
			{			
				if(this.patrol)
				{
					patrolMove(secs);
				}
				else
				{
					// A non-null Move result means the crawler was blocked, so it reverses.
					if( Move(secs) != null)
					{
						FlipDir();
					}		
					
					Fall(secs);
				}
			}
		}
	}

	private void patrolMove(float secs) {
		if( Move(secs) != null)
		{
			FlipDir();
		}		
		
		
		// Once the right edge passes maxright, the crawler is turned left and moved again in the
		// same frame; the same happens at maxleft in the other direction.
		if(this.currentShape.pos.r > this.maxright)
		{
			dir[0] = -1;
		
			MatchFaceToDir();
				
			this.Move(secs);		
		}
		else
		if(this.currentShape.pos.l < this.maxleft)
		{
			dir[0] = 1;
			
			MatchFaceToDir();
			
			this.Move(secs);		
		}
		
		
	}

	private void StickyWalk(float secs) {
		
		FreeMove(secs);
		
		int cix = currentShape.IX();
		int ciy = currentShape.IY();
		
		// This is the cell one step ahead in the current direction, which may lie outside the area
		// map.
		ImgAreaCell ncell = area.get( ((int)dir[0]) + cix, ((int)dir[1]) + ciy);
		
		if(ncell != null && ncell.isBlocking)
			{
				double dist = DistToCellCenter(ncell);
				
				// Inner corner: within 65 of the blocking cell's centre, dir (dx, dy) becomes (dy,
				// -dx). For example, moving right (1, 0) becomes moving up (0, -1).
				if(dist <= 65)
				{
					//change dir up or down
					
					float tmp = dir[0];
					dir[0] = dir[1];
					dir[1] = - tmp;
					
					RotateToFloor();
					
					area.get(cix, ciy);
					
					ncell = area.get(cix,ciy);
					
					// The crawler snaps to the centre of its current cell so that after a turn it
					// stays aligned to the tile grid.
					currentShape.pos.Set(ncell.rect.cx , ncell.rect.cy);
				}
			}
			else
			{
				// When the cell ahead is open, an outer corner is checked, but not in the cell
				// that already produced a turn.
				boolean checkForTurn = !(lastix == cix && lastiy == ciy);
				
				if(checkForTurn)
				{
					// The perpendicular is (dir[1], dir[0]) with x negated when dir[1] is not 0,
					// which maps right to down, down to left, left to up and up to right, the
					// opposite turn from the inner corner.
					int perpendix = (int)dir[1];
					int perpendiy = (int)dir[0];
					
					if(dir[1] != 0)
					{
						perpendix = - perpendix;
					
						
					}
					
					ncell = area.get( perpendix + cix, perpendiy + ciy);
					
					if(ncell != null)
					{
						if(!ncell.isBlocking)
						{
							double dist = DistToCellCenter(ncell);
							
							if(dist <= 65)
							{
								dir[0] = perpendix;
								dir[1] = perpendiy;
								
								RotateToFloor();
								
								// The turning cell is stored so that the check at 720 skips it
								// until the crawler leaves it.
								lastix = cix;
								lastiy = ciy;
								
								ncell = area.get(cix,ciy);
								
								currentShape.pos.Set(ncell.rect.cx , ncell.rect.cy);
								
							}
						}
					}
				}
				
			}
		
	}

	@Override
	protected void HitAreaBounds(ImgArea hitarea) {
		// Only sticky crawlers are removed at area bounds; other modes ignore the hit here.
		if(stickywalk)
		{
			state.toRemove.add(this);
		}
	}
	
	/**
	 * Maps the direction to a sprite rotation in degrees: right 0, +y 90, left 180 and -y 270. A
	 * direction of (0, 0) leaves the rotation unchanged.
	 */
	private void RotateToFloor()
	{
		if(dir[0] == 1)
		{
			rotation=0;
		}
		if(dir[1] == 1)
		{
			rotation=90;
		}
		if(dir[0] == -1)
		{
			rotation=180;
		}
		if(dir[1] == -1)
		{
			rotation=270;
		}
	}
	
	private double DistToCellCenter(ImgAreaCell ncell)
	{
		int px = 0;
		int py = 0;
		
		// offset in pixels when the cell lies in a neighbouring area
		if(area.ix != ncell.parent.ix || area.iy != ncell.parent.iy)
		{
			px = (area.ix - ncell.parent.ix) * area.pixelw;
			py = (area.iy - ncell.parent.iy) * area.pixelh;
		}
		
		float ax = px + (currentShape.pos.cx - ncell.rect.cx);
		float ay = py + (currentShape.pos.cy - ncell.rect.cy);
		return Math.sqrt(ax*ax + ay*ay);
	}

	public void EvalAnimation()
	{
		if( state.hp <= 0)
		{
			return;
		}

		// The animation is stopped only when both direction components are 0.
		if(dir[0] == 0 && dir[1] == 0)
		{
			this.sprite.TryStop(mainanim);
		}else
		{
			this.sprite.TryStartLoop(mainanim);
		}
	}

	@Override
	public void Respawn() {
		// The mode flags are cleared before the parameters are read, so a pooled crawler does not
		// keep the mode from a previous spawn.
		patrol = false;
		stickywalk = false;
		
		SetHpAndColor();
		
		patrol = spawnDef.MonsterParamsContains("patrol:1");
		stickywalk = spawnDef.MonsterParamsContains("sticky:1");
		
		
		super.Respawn();
		
		// Every mode starts by moving toward +x; only the non-sticky modes may switch to -x
		// through CheckMagnet.
		dir[0] = 1;
		dir[1] = 0;
		
		rotation = 0;
		
		if(stickywalk)
		{
			RotateToFloor();			
		
			lastix = -1;
			lastiy = -1;
		}
		else
		{
			if(CheckMagnet(-1,0) == true)
			{
				dir[0] = -1;
			}
		}
		
		lastfacedir[0] = dir[0];
		MatchFaceToDir();
		
		
		
		if(patrol)
		{
			// limits[0] is the left bound and limits[1] the right bound.
			float[] limits = this.SetupPatrolHorizontal(this);
			
			maxleft = limits[0];
			maxright = limits[1];
		}
		
		
		
		

		sprite.SetAnimation(mainanim);
	}
	
	private void SetHpAndColor()
	{
		mainanim = "rups";
		if(spawnDef.MonsterParamsContains("color:red"))
		{
			mainanim = "rupsRed";
		}
		
		
		// "hp:N" sets maxhp, and 2 is used when there is no hp entry.
		maxhp = spawnDef.GetIntParam("hp", 2);
	}

	

}

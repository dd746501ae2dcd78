/*
 * Moves a collision shape through an ImgArea and keeps a sprite rectangle centred on it.
 * Horizontal moves, jump rises and gravity share one pattern: project the shape, ask the area for
 * a blocking cell, commit the projection only when nothing blocks or ghost movement is allowed,
 * then refresh the touched cells in UpdateIXY and check transfer tiles in HandleSpecialTiles.
 * UpdateIXY also swaps the active SpeedConfig for each touched cell and opens doors, so the speed
 * of the next move depends on where the last one ended. Scale must run before any move because it
 * sets currentShape and speeds, and SetArea supplies the area that every collision query uses.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.animation.AnimatedSprite;
import com.velvatec.androidtools.util.IObjectPoolItem;
import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.WrappedImgAreaCellArray;

public class AreaWalker implements IJumpListener, IObjectPoolItem{

	
	public ImgArea area;
	/**
	 * Active speeds: UpdateIXY replaces them with a touched cell's override or resets them to
	 * speedsdefault; they stay null until Scale runs.
	 */
	public SpeedConfig speeds = null;
	public SpeedConfig speedsdefault = new SpeedConfig();
	public AreaRect imagepos = new AreaRect();
	public AnimatedSprite sprite = new AnimatedSprite();
	public AreaWalkerShape currentShape = null;
	protected AreaWalkerShape defaultshape = new AreaWalkerShape();
	protected GameState state;
	protected JumpHandler jumper;
	protected boolean opensdoors;
	protected boolean immuneToSpeedChanges;
	/**
	 * A reused buffer that GetTouching refills; HandleSpecialTiles reads whatever the last
	 * UpdateIXY left in it.
	 */
	public WrappedImgAreaCellArray touching  = new WrappedImgAreaCellArray(30);
	
	/**
	 * dir[0] is horizontal input; dir[1] is vertical state: -1 while a jump rises, 1 while
	 * falling, 0 once Fall lands on a cell.
	 */
	public float dir[] = new float[2];
	public float lastfacedir[] = new float[2]; //KEEPS THE LAST DIRECTION OF FACE
	public boolean allowHighjump = false;
	protected boolean ignoresFg = false;
	public boolean allowghostmove = false;
	
	public boolean renderVertiFlip = false;
	public boolean hidden = false;
	public int rotation = 0;

	public AreaWalker(GameState s) {
		state = s;
		jumper = new JumpHandler();
		jumper.listener = this;
	}
	
	public void MatchFaceToDir() {
		
		lastfacedir[0] = Tools.ToOneorMinOne(dir[0]);
		lastfacedir[1] = Tools.ToOneorMinOne(dir[1]);
	}
	public void onDestroy(){
		jumper.onDestroy();
		sprite.onDestroy();
		defaultshape.onDestroy();
		touching.onDestroy();
		
		area = null;
		speeds = null;
		speedsdefault = null;
		imagepos = null;
		sprite = null;
		currentShape = null;
		defaultshape = null;
		state = null;
		jumper = null;
		touching = null;
		dir = null;
		lastfacedir = null;
	}

	public WrappedImgAreaCellArray GetTouching(ImgArea checkin) {
	
		checkin.getInRect(touching, currentShape.pos, currentShape.w, currentShape.h);
		return touching;
	}
	
	public void SetSizes(float rw,float rh,float w,float h)  {
		currentShape.Scale(GameState.SCALEFACTOR, w, h, currentShape.w, currentShape.h);
		imagepos.SetWH(rw,rh);
		UpdateGraphics();
		
	}
	
	public void Scale(float scale,int rw,int rh,int sw,int sh) {
		defaultshape.Scale(scale, sw, sh);
		currentShape = defaultshape;
		imagepos.SetSize(currentShape.pos.unitsize, 0, 0);
		imagepos.SetWH(rw*scale, rh*scale);
		speedsdefault.SetForSize(scale*10);
		speeds = speedsdefault;
	}
	
	public void SetArea(ImgArea a) {
		area = a;

		area.camBounds.Contains(currentShape.pos.cx,currentShape.pos.cy);
	}
	
	public ImgAreaCell Move(float elapsed) {
		
		// With no horizontal input the whole step is skipped, including the speed, door and tile
		// updates.
		if(dir[0] == 0f) {
			return null;
		}
		
		return Move(elapsed, dir[0]);
	}
	
	public ImgAreaCell FreeMove(float elapsed) {
		if(dir[0] == 0f && dir[1] == 0f) {
			return null;
		}
		return FreeMove(elapsed,dir);
	}
	
	protected ImgAreaCell FreeMove(float elapsed,float[] d) {
		return FreeMove(elapsed,d[0],d[1]);
	}
	
	/**
	 * The two axes are checked and committed separately, so when one axis is blocked the other can
	 * still move, letting a diagonal move slide along a wall.
	 */
	protected ImgAreaCell FreeMove(float elapsed,float dX,float dY) {
		float projX = dX*speeds.speedx*elapsed;
		float projY = dY*speeds.speedy*elapsed;
		boolean movexfine = true;
		boolean moveyfine = true;
		ImgAreaCell xblocking = null;
		currentShape.ProjectX(projX);
		xblocking = currentShape.FindBlocking(area);
		if(xblocking != null) {
			if(allowghostmove) {
				xblocking  = null;
			}else {
				movexfine = false;
			}
		}
		
		if(movexfine){
			currentShape.pos.CenterOn(currentShape.projections);
		}
		
		
		
		ImgAreaCell yblocking = null;
		currentShape.ProjectY(projY);
		yblocking = currentShape.FindBlocking(area);
		if(yblocking != null) {
			if(allowghostmove) {
				yblocking  = null;
			}else {
				moveyfine = false;
			}
		}
		
		
		if(moveyfine){
			currentShape.pos.CenterOn(currentShape.projections);
		}
		
		
		UpdateIXY();
		
		// Tiles are checked with the dir field, not the dX and dY arguments.
		HandleSpecialTiles(dir[0],dir[1]);
		
		// Ghost movement reports no blocker; otherwise an x blocker is returned in preference to a
		// y blocker.
		if(allowghostmove) {
			return null;
		}
		
		if(xblocking != null) {
			return xblocking;
		}
		
		return yblocking;
	}


	public ImgAreaCell Move(float elapsed, float dir) {

		float proj = speeds.speedx*dir*elapsed;
		currentShape.ProjectX(proj);
		ImgAreaCell c;
		// Any dir other than exactly 1 takes the leftward branch.
		if(dir == 1f) {
			c = currentShape.FindRightBlocking(area);
			if(c == null) {
				currentShape.pos.CenterOn(currentShape.projections);
			}else {
				if(allowghostmove) {
					currentShape.pos.CenterOn(currentShape.projections);
				}
			}
			UpdateIXY();
		}else {
			c = currentShape.FindLeftBlocking(area);
			if(c == null) {
				currentShape.pos.CenterOn(currentShape.projections);
			}else {
				if(allowghostmove) {
					currentShape.pos.CenterOn(currentShape.projections);
				}
			}
			UpdateIXY();
		}
		
		HandleSpecialTiles(dir,this.dir[1]);

		
		if(allowghostmove) {
			return null;
		}
		
		return c;
	}
	
	public void SetMaxJumpDist() {
		jumper.maxdist = speeds.longjumpdist;
	}
	
	public void Float(float elapsed) {
		if(!jumper.jumping) {
			return;
		}
		
		SetMaxJumpDist();
		// The rise speed follows dir[1], which JumpStarted sets to -1.
		jumper.speed = dir[1]*speeds.speedy;
		float newy = jumper.Logic(elapsed, currentShape.pos.cy);
		
		currentShape.ProjectYTo(newy);
		ImgAreaCell c = currentShape.FindTopBlocking(area);
		if( c != null) {
			if(allowghostmove) {
				currentShape.pos.CenterOn(currentShape.projections);
			}else {
				// Hitting a ceiling ends the jump impulse instead of moving the shape into the
				// cell.
				jumper.ImpulseReleased();
			}
		}else {
			currentShape.pos.CenterOn(currentShape.projections);
		}
		UpdateIXY();
		
		HandleSpecialTiles(dir[0],dir[1]);
		
	}
	
	public void Fall(float elapsed) {
		// While rising, gravity is skipped so Float alone controls the vertical position.
		if(dir[1] == -1f) {
			// rising: no gravity applied
		}else {
			
			if(!ignoresFg) {
				float projectct = speeds.Fg*elapsed;
				currentShape.ProjectY(projectct);
				ImgAreaCell c = currentShape.FindBottomBlocking(area);
				if(c != null ) {
					if(allowghostmove) {
						dir[1] = 1f;
						currentShape.pos.CenterOn(currentShape.projections);
					}else{
						// A blocking cell from another area is shifted into this area's
						// coordinates by the row difference times pixelh: parent iy 1, area iy 0
						// and pixelh 480 give oyoff 480.
						int oyoff = 0;
						if(c.parent != area){
							oyoff = (c.parent.iy - area.iy)*area.pixelh;
						}
						
						// Snaps the shape so its centre sits h2 plus one unit above the cell's
						// top, leaving its bottom just clear of the cell.
						currentShape.pos.CenterOn(currentShape.pos.cx, c.rect.t-currentShape.pos.h2-1f + oyoff);
						// Only the falling state turns into resting; any other value is kept.
						if(dir[1] == 1f) {
							dir[1] = 0f;
						}
					}
				}else {

					// Nothing below: the walker is marked as falling and the projected drop is
					// committed.
					dir[1] = 1f;
					currentShape.pos.CenterOn(currentShape.projections);
				}
				UpdateIXY();
			
				HandleSpecialTiles(dir[0],dir[1]);
			}
		}
	}
	
	
	public boolean OutSideAreaBounds() {
		return !area.camBounds.Contains(currentShape.pos.cx,currentShape.pos.cy);
		
	}
	
	public void HandleSpecialTiles(float dx,float dy) {
		
		for (int i = 0; i < touching.length; i++) {
			
			// The first transfer cell stops the scan and calls HitAreaBounds, which is empty here
			// but can be overridden.
			if(touching.value[i].isTransfer) {
				HitAreaBounds(area);
				return;
			}
			
			
		}
		
		
	}
	
	protected void UpdateIXY() {
		
		WrappedImgAreaCellArray touched = GetTouching(area);
		for (int i = 0; i < touched.length; i++) {
			ImgAreaCell cell = touched.value[i];
			
			// A cell's override applies unless the walker is immune; lava and water overrides are
			// skipped once the matching unlock is set. The loop visits every touched cell, so the
			// last cell decides the speeds.
			if(!immuneToSpeedChanges && cell.speedsoverride != -1) {
				if(cell.type == CellType.isLava) {
					if(!state.lavaArmorUnlocked) {
						speeds = state.sharedCellProperties.GetSpeed(cell.speedsoverride);
					}
				}else if(cell.isWater) {
					if(!state.waterFanUnlocked) {
						speeds = state.sharedCellProperties.GetSpeed(cell.speedsoverride);
					}
				}else {
					speeds = state.sharedCellProperties.GetSpeed(cell.speedsoverride);
				}
			}else {
				speeds = speedsdefault;
			}
			
			// Only walkers with opensdoors set open the door cells they touch.
			if(opensdoors && cell.CountsAsDoor()) {
				cell.OpenDoor(true);
			}
			
		}
		
		UpdateGraphics();
	}
	
	
	protected void UpdateGraphics() {
		imagepos.CenterOn(currentShape.pos.cx, currentShape.pos.cy);
	}
	
	/**
	 * Empty hook, called from HandleSpecialTiles when a transfer cell is touched.
	 */
	protected void HitAreaBounds(ImgArea area) {
		
	}
	
	@Override
	public void JumpEnded() {
		// Ending a jump switches to falling, so the next Fall applies gravity.
		dir[1] = 1f;
	}

	@Override
	public void JumpStarted() {
		dir[1] = -1f;
	}

	
	
}

/*
 * Drives the player character on top of the shared area-walker movement. PlayerLogic runs once per
 * tick: it advances the idle, invulnerability and knockback timers, then moves, falls, reacts to
 * touched tiles, enemy contact and paywall cells, and marks the current screen explored.
 * EvalAnimation picks the sprite animation from hp, knockback, morph and direction state, and also
 * arms the idle timer and plays its sound. Touching a transfer cell past an area edge re-centres
 * the player in the neighbouring area through SetArea, which resets items, camera bounds and
 * doors. Most state is shared through the GameState in state, and switching between the standing
 * and morph shapes keeps the feet on the same bottom line.
 */
package com.velvatec.spaceroids.ingame;

import android.content.Context;

import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaTransfer;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;
import com.velvatec.spaceroids.ingame.imgarea.WrappedImgAreaCellArray;

public class PlayerWalker extends AreaWalker
{
	private GameState state; 
	
	/**
	 * Passed as the extra argument whenever a walk loop is started, with the jump animation name
	 * as its only entry.
	 */
	String walkifnot[]=new String[]{"astro-jump"};
	int walksoundlastframe=0;
	
	/**
	 * Last idle-animation frame that played a sound; reset to 0 whenever idle is not running, so
	 * each idle pass sounds once on frame 1 and once on frame 3.
	 */
	private int idlelastframe;

	/**
	 * Collision shape used while the morph ball is on; Scale sizes it at 1 by 1, and TestMorphMode
	 * swaps it with defaultshape.
	 */
	AreaWalkerShape morphshape=new AreaWalkerShape();
	
	
	/**
	 * Releases the morph shape before dropping the references, then lets the base class tear down
	 * its own parts.
	 */
	@Override public void onDestroy()
	{
		morphshape.onDestroy();
		
		state=null;
		morphshape=null;
		
		super.onDestroy();
	}
	
	
	public PlayerWalker(EngineState eState,Context context)
	{
		super(eState.currentGameState);
		
		state=eState.currentGameState;
		opensdoors=true;
		
		sprite.Add("player/astro-walk",4,context,18);
		sprite.Add("player/astro-morph-walk",2,context,18);
		sprite.Add("player/astro-jump",3,context);
		sprite.Add("player/astro-idle",4,context,6);
		sprite.Add("player/astro-morph-jump",1,context);
		sprite.Add("player/astro-dead",4,context);
		sprite.Add("player/astro-washit",2,context);
		sprite.Add("player/astro-morph-washit",2,context);
		
		sprite.SetAnimation("astro-walk");
		
		// Sizes both the standing and the morph shape from the game scale factor; see Scale below.
		Scale(GameState.SCALEFACTOR,8,16);
		// Starts facing positive x, so a knockback taken before any walk pushes toward negative x.
		lastfacedir[0]=1;
	}
	
	@Override public void JumpStarted()
	{
		super.JumpStarted();
		state.eState.soundmanager.Play("jump2.wav");
	}
	
	@Override public void SetMaxJumpDist()
	{
		// With a SpeedConfig sized for 10 this is 55 with high jump unlocked, otherwise 35.
		jumper.maxdist=state.highjumpUnlocked?speeds.highjumpdist:speeds.longjumpdist;
	}


	public void PlayerLogic(float interval)
	{
		// When the idle timer's Check reports true, the idle loop starts and game goal 18 is
		// unlocked.
		if(state.idleTimer.Check(interval))
		{
			sprite.TryStartLoop("astro-idle");
			EngineState.instance.gamegoalManager.Unlock(18);
		}
		state.invunerableTimer.Check(interval);
		state.knockbackTimer.Check(interval); 
		
		// During knockback, morph switching and the input direction are skipped, and the walker is
		// driven opposite to its last facing; Fall and tile handling run either way.
		if(!state.knockbackTimer.on)
		{
			TestMorphMode();
			Float(interval);
			Move(interval);
		}
		else
		{
			Float(interval);
			Move(interval,-lastfacedir[0]);
		}
		Fall(interval);
		HandleTickTiles();
		
		CheckEnemyCollisions(interval);
		CheckPayWall();
		
		state.player.CheckPlayerPositionExplore();
	}

	private void CheckPayWall()
	{
		// The flag is reset and rescanned each tick only while the game is unpaid; once paid it is
		// left as it was.
		if(!state.eState.gamewaspayedfor)
		{
			// Fills the shared TempArrays buffer with the cells around the shape; any paywall cell
			// among them sets the flag.
			currentShape.ScanSurrounds(TempArrays.PaywallCheck,area,2,2);
			
			EngineState.instance.currentGameState.nearpaywall=false;
			for(int k=0;k<TempArrays.PaywallCheck.length;k++)
			{
				if(TempArrays.PaywallCheck.value[k].type==CellType.paywall)
				{
					EngineState.instance.currentGameState.nearpaywall=true;
				}
			}
		}
	}
	
	public void StartWalk(int dx)
	{
		dir[0]=dx;
		// Facing is copied even when dx is 0, so a knockback after stopping passes 0 as its
		// direction.
		lastfacedir[0]=dir[0];
	}

	private void CheckEnemyCollisions(float interval)
	{
		// No contact damage while invulnerable; otherwise only the first overlapping enemy per
		// tick is handled.
		if(state.invunerableTimer.on)
			return;
		
		for(int i=0;i<state.activeEnemies.size();i++)
		{
			MobWalker m=state.activeEnemies.get(i);
			
			if(m.hidden || m.isDead)
				continue;
			
			if(m.area.ix==area.ix&&area.iy==m.area.iy)
			{
				if(m.currentShape.pos.Intersects(currentShape.pos))
				{
					WalkedAgainstMob(m);
					break;
				}
			}
			else
			{
				// An enemy in another area is compared with its offset in pixels, e.g. an enemy
				// one area to the right is shifted by pixelw.
				int diffx=(m.area.ix-area.ix)*area.pixelw;
				int diffy=(m.area.iy-area.iy)*area.pixelh;
				if(m.currentShape.pos.Intersects(currentShape.pos,diffx,diffy))
				{
					WalkedAgainstMob(m);
					break;
				}
			}
		}
		
	}

	private void WalkedAgainstMob(MobWalker m)
	{
		// Enemies with zero contact damage are passed through without effect.
		if(m.contactdamage!=0)
			DoDamagePlayer(m.contactdamage,true);
	}

	public void EvalAnimation()
	{
		// Animation priority is death, then knockback, then airborne (vertical direction set),
		// then on the ground.
		if(state.hp<=0)
		{
			sprite.TryStart("astro-dead");
			return;
		}
		
		if(state.knockbackTimer.on)
		{
			if(state.morphballOn)
				sprite.TryStartLoop("astro-morph-washit");
			else
				sprite.TryStartLoop("astro-washit");
			return;
		}
		
		
		if(dir[1]!=0)
		{
			if(!state.morphballOn)
				sprite.TryStartLoop("astro-jump");
			else
			{
				if(state.morphJumpUnlocked)
				{
					sprite.TryStartLoop("astro-morph-jump");
				}
				else
				{
					// Without morph jump, the morph walk loop is started and stopped rather than
					// showing a jump animation.
					sprite.TryStartLoop("astro-morph-walk");
					sprite.TryStop("astro-morph-walk");
				}
			}
		}
		else
		{
			if(state.morphballOn)
			{
				sprite.TryStartLoop("astro-morph-walk");
			}
			else if(!sprite.UsingAnimation("astro-idle", false))//dont switch to 
				//walk animation while waiting for idle,
				//instead continue running idle until done
				sprite.TryStartLoop("astro-walk");
			
			// Standing still stops both walk loops and arms the idle timer, unless idle is already
			// playing.
			if(dir[0]==0)
			{
				sprite.TryStop("astro-walk");
				sprite.TryStop("astro-morph-walk");
				
				if(!sprite.UsingAnimation("astro-idle", false))
					state.idleTimer.TurnOn();
			}
			else
			{
				if(state.morphballOn)
				{
					sprite.TryStartLoop("astro-morph-walk",walkifnot);
				}
				else
				{
					sprite.TryStartLoop("astro-walk",walkifnot);
				}
			}
		}
		
		// Unless UsingAnimation reports the walk animation, the idle timer is switched off, so
		// idle only counts down from a stopped walk.
		if(!sprite.UsingAnimation("astro-walk", true))
			state.idleTimer.TurnOff();
		
		FireAnimationSound();
	}
	
	private void FireAnimationSound()
	{
		if(sprite.UsingAnimation("astro-idle", false))
		{
			if(idlelastframe!=sprite.current.frame)
			{
				// Frames 0 and 2 leave idlelastframe alone, so frames 1, 2, 3 play two sounds and
				// the wrap 3, 0, 1 plays again on 1.
				if(sprite.current.frame==1||sprite.current.frame==3)
				{
					idlelastframe=sprite.current.frame;
					state.eState.soundmanager.Play("bullet.wav");
				}
			}
		}else
			idlelastframe=0;
	}
	
	/**
	 * Cancels the idle countdown and puts the walk loop back in place, held stopped.
	 */
	public void WakeFromIdle()
	{
		state.idleTimer.TurnOff();
		sprite.TryStartLoop("astro-walk",walkifnot);
		sprite.TryStop("astro-walk");
	}

	/**
	 * Rescans touching cells, and for each visible blocking cell above, places the standing shape
	 * on the current bottom and returns false if it would overlap; this moves defaultshape as a
	 * side effect.
	 */
	public boolean Canunmorp()
	{
		currentShape.ScanSurrounds(touching,area,1,1);
		
		for(int l=0;l<touching.length;l++)
		{
			ImgAreaCell cell=touching.value[l];
			if(cell.visible&&cell.isBlocking)
			if(ImgAreaCell.CellCountsAsRel(area,CellRelative.Top,cell,currentShape.pos))
			{
				UpdateStandFromMorph();
				if(ImgAreaCell.OptionIntersectsRect(area,defaultshape.pos,cell))
				{
					return false;
				}
			}
		}
		return true;
	}

	public void HandleTickTiles()
	{
		// Each damage timer stays on only while a matching cell is touched this tick.
		boolean lavacheck=false;
		boolean poisoncheck=false;
		
		// Save-point and end-game markers are cleared each tick and set again only while such a
		// cell is touched.
		state.savepointactive=null;
		state.endgameactive=false;
		
		// Reads the cells gathered by the earlier scan; the else-if chain lets each cell trigger
		// one effect, lava before poison.
		for(int l=0;l<touching.length;l++)
		{
			ImgAreaCell cell=touching.value[l];
			if(!state.lavaArmorUnlocked&&cell.type==CellType.isLava)
			{
				state.lavaDamTimer.TurnOn();
				lavacheck=true;
			}
			else if(!state.armorUnlocked&&cell.isPoison)
            {
                state.poisonDamTimer.TurnOn();
                poisoncheck = true;
            }
			else if(cell.type==CellType.bosstrapdoor)
            {
                cell.parent.CloseBossRoom();
            }
			else if(cell.type==CellType.savepoint)
            {
                state.savepointactive=cell;
            }
            else if(cell.type==CellType.endgame)
			{
				state.endgameactive=true;
            }
			else if (cell.contactdam != 0)
			{
				//handles enemy contact
				DoDamagePlayer(cell.contactdam, true,false);
            }
		}
		
		if(!lavacheck)
			state.lavaDamTimer.TurnOff();
		
		if(!poisoncheck)
            state.poisonDamTimer.TurnOff();
		
		//CRUMBLE BLOCK CODE
		currentShape.ScanSurrounds(touching,area,1,1);
		
		for(int l=0;l<touching.length;l++)
		{
			ImgAreaCell cell=touching.value[l];
			if(cell.visible)
				if(ImgAreaCell.CellCountsAsRel(area,CellRelative.Bottom,cell,currentShape.pos))
					if(cell.type==CellType.isCrumble)
					{
						currentShape.ProjectY(3);
						if(ImgAreaCell.OptionIntersectsRect(area,currentShape.projections,cell))
						{
							cell.timer.TurnOn();
						}
					}
		}
	}
	
	public void Scale(float scale,int tw,int th)
	{
		morphshape.Scale(scale,1,1);
		// The standing shape gets the tile width and height plus 1 and 2, while the morph shape is
		// scaled at 1 by 1.
		super.Scale(scale,tw,th,1,2);
	}
	
	public void Translate(int x, int y)
	{
		// Moves by whole screens; x of 1 shifts the centre by one gameAreaw.
		float movebyx=x*state.eState.gameAreaw;
		float movebyy=y*state.eState.gameAreah;
		
		currentShape.pos.CenterOn(currentShape.pos.cx+movebyx,currentShape.pos.cy+movebyy);
	}
	
	public void TransferWalker(ImgAreaCell cell,float dx,float dy)
	{
		// Screen offset of the transfer cell inside a multi-screen area, used to reach the
		// neighbouring area from that screen.
		int xremain=(int) Math.floor(cell.ix/area.areawdef);
		int yremain=(int) Math.floor(cell.iy/area.areahdef);
		
		// Each branch fires only when moving toward an edge that has been passed; the target is
		// the next area that way, and the centre wraps by one screen, e.g. moving right past
		// pixelw gives cx minus gameAreaw.
		if(dx>0)
		if(currentShape.pos.cx>area.pixelw)
		{
			ImgArea newarea=DoPrepTranslation(xremain,yremain,area.ix+xremain+1,area.iy+yremain);
			MoveToNextArea(newarea,currentShape.pos.cx-state.eState.gameAreaw,currentShape.pos.cy);
		}
		
		if(dx<0)
		if(currentShape.pos.cx<0)
		{
			ImgArea newarea=DoPrepTranslation(xremain, yremain, area.ix+xremain-1,area.iy+yremain);
			MoveToNextArea(newarea,currentShape.pos.cx+(state.eState.gameAreaw-1),currentShape.pos.cy);
		}
		
		if(dy>0)
		if(currentShape.pos.cy>area.pixelh)
		{
			ImgArea newarea=DoPrepTranslation(xremain, yremain, area.ix+xremain,area.iy+yremain+1);
			MoveToNextArea(newarea,currentShape.pos.cx,currentShape.pos.cy-state.eState.gameAreah);
			
			
		}
		
		if(dy<0)
		if(currentShape.pos.cy<0)
		{
			ImgArea newarea=DoPrepTranslation(xremain, yremain, area.ix+xremain,area.iy+yremain-1);
			MoveToNextArea(newarea,currentShape.pos.cx,currentShape.pos.cy+(state.eState.gameAreah-1));
		}
	}
	
	private ImgArea DoPrepTranslation(int xremain,int yremain,int newix,int newiy)
	{
		//move the player to the top left of the area
		Translate(-xremain,-yremain);
		// The area map is looked up between the two shifts, so its screen origin can set the
		// second one.
		ImgArea newarea=area.parentAreaMap.getImgArea(newix,newiy);
		//switch the players ix with the x and y coords of the new area
		Translate(newix-newarea.screenix,newiy-newarea.screeniy);
		
		return newarea;
	}
	
	private void MoveToNextArea(ImgArea newarea,float cx,float cy)
	{
		// The centre is set before SetArea, and the entry point is recorded after it so
		// GetTouching reads the new area.
		currentShape.pos.CenterOn(cx,cy);
		SetArea(newarea);
		UpdateIXY();
		SetLastEntryPoint();
	}

	private void SetLastEntryPoint()
	{
		// Takes the first touched door or transfer cell; with neither it ends on the last touched
		// cell, and with no cells it stores null.
		if(DeviceConfig.settings.allowResume)
		{
			WrappedImgAreaCellArray touched=GetTouching(area);
			ImgAreaCell latestentry=null;
			
			//sometimes transports without door set
			for(int i=0;i<touched.length;i++)
			{
				latestentry=touched.value[i];
				if(latestentry.CountsAsDoor())
				{
					break;
				}
				else if(latestentry.isTransfer)
				{
					break;
				}
			}
			
			state.lastEntryPoint=latestentry;
		}
	}

	@Override public void HandleSpecialTiles(float distx,float disty)
	{
		for(int l=0;l<touching.length;l++)
		{
			ImgAreaCell cell=touching.value[l];
			// Only the first transfer cell touched is acted on.
			if(cell.isTransfer)
			{
				TransferWalker(cell,distx,disty);
				break;
			}
		}
	}
	
	public void TransferToLight(ImgAreaCell cell)
	{
		// Switches to the area the map holds at the cell's parent coordinates.
		ImgArea switchto=state.map.getImgArea(cell.parent.ix,cell.parent.iy);
		ImgAreaTransfer ctrans=new ImgAreaTransfer(switchto,cell.ix,cell.iy);
		ctrans.old=cell.parent;
		SetArea(switchto);
	}

	@Override public void SetArea(ImgArea area)
	{
		// The old area's doors are reset before the base replaces this.area, and the new area's
		// cell visibility is checked last.
		state.ClearItemsForUse();
		
		state.camBounds=area.AreaToCamBounds(currentShape.pos.unitsize);
		area.ResetAreaDueToPlayerTranfer(state,true);
		
		if(this.area!=null)
			this.area.ResetDoors(state);
		
		super.SetArea(area);
		area.CheckCellVisState();
	}
	
	/**
	 * Index into area.members of the screen the player's centre is on.
	 */
	public int currentAreaMember;
	
	public void CheckPlayerPositionExplore()
	{
		// E.g. a centre at 1.5 screen widths gives xremain 1, the second screen across.
		int xremain=(int) Math.floor(currentShape.pos.cx/state.eState.gameAreaw);
		int yremain=(int) Math.floor(currentShape.pos.cy/state.eState.gameAreah);
		
		currentAreaMember=area.FindMember(area.screenix+xremain,area.screeniy+yremain);
		area.parentAreaMap.uiMap.DataForCoord(area.members[currentAreaMember][0],area.members[currentAreaMember][1]).SetExplored(state);
	}

	private void ToStanding()
	{
		UpdateStandFromMorph();
		currentShape=defaultshape;
	}

	/**
	 * Places the standing shape's bottom on the current bottom.
	 */
	private void UpdateStandFromMorph()
	{
		defaultshape.pos.CenterOn(currentShape.pos.cx,currentShape.pos.b-defaultshape.pos.h2);
	}
	
	public void TestMorphMode()
	{
		// Swaps shapes only when the current one disagrees with morphballOn.
		if(!state.morphballOn)
		{
			if(currentShape!=defaultshape)
				ToStanding();
		}
		else
		{
			if(currentShape!=morphshape)
				ToMorph();
		}
	}

	private void ToMorph()
	{
		// Drops the centre by half the morph shape's height.
		morphshape.pos.CenterOn(currentShape.pos.cx,currentShape.pos.cy+morphshape.pos.h2);
		currentShape=morphshape;
		
		//ensure that we dont do a large jump coming out-of the ball
		jumper.ImpulseReleased();
	}
	
	@Override protected void UpdateGraphics()
	{
		if(state.morphballOn)
			imagepos.CenterOn(currentShape.pos.cx,currentShape.pos.cy-morphshape.pos.h2);
		else
			super.UpdateGraphics();
	}

	public void DoDamagePlayer(int dmg,boolean knockbackonhit)
	{
		DoDamagePlayer(dmg, knockbackonhit, true);
	}
	
	public void DoDamagePlayer(int dmg,boolean knockbackonhit,boolean doblinding)
	{
		// Hard mode doubles damage and armor halves it with integer division, e.g. dmg 5 costs 5
		// in hard mode with armor and 2 in normal mode with armor.
		if(!state.invunerableTimer.on)
		{
			int difficultymod=1;
			if(EngineState.instance.hardmode)
			{
				difficultymod=2;
			}
			
			if(state.armorUnlocked)
				state.hp=state.hp-(difficultymod*dmg/2);
			else
				state.hp=state.hp-(difficultymod*dmg);
			
			
			state.eState.soundmanager.Play("gothit.wav");
			// Invulnerability only follows a knockback hit, so tile damage with knockback off can
			// land every tick; doblinding decides whether the knockback timer runs.
			if(knockbackonhit)
			{
				if(doblinding)
				{
					state.knockbackTimer.TurnOn();
				}
				jumper.ImpulseReleased();
				state.invunerableTimer.TurnOn();
				
				
			}
		}
	}

	public void JumpReleased()
	{
		state.waitforjumprelease=false;
		jumper.ImpulseReleased();
	}
	
	public void JumpImpulse()
	{
		// One jump per press: waitforjumprelease blocks further impulses until JumpReleased, and
		// no impulse is given without ground found.
		if(!state.waitforjumprelease)
		{
			ImgAreaCell floorj=currentShape.FindNearestGround(area);
			if(floorj!=null)
			{
				jumper.grounded=floorj!=null;
				jumper.ImpulseGiven();
				state.waitforjumprelease=true;
			}
		}
	}
	
	
}

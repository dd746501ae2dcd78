/*
 * Keeps the state of one tile cell inside an ImgArea screen: its place, its flags and whether it
 * shows and blocks. The static helpers find the first blocking cell that overlaps a rectangle,
 * even across neighbouring areas. Each frame, CellLogic runs one branch: a resonator timer, a
 * touch door, a door timer, crumble timing or the progress-based hiding. RestoreState and
 * ResetCell put a cell back to visible and blocking. OpenDoor changes every door cell in the same
 * column in one step.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.AreaRect;
import com.velvatec.spaceroids.ingame.CellRelative;
import com.velvatec.spaceroids.ingame.PlayerWalker;
import com.velvatec.spaceroids.ingame.pickups.PickupHelper;
import com.velvatec.spaceroids.ingame.pickups.PickupType;

public class ImgAreaCell {

	/**
	 * Tile index inside the parent area. SetTileIndex sets it and fetches the matching rect.
	 */
	public int			ix,
						iy;


	public ImgArea parent;
	public AreaRect	rect;
	public Tile			tile;
	
	//OVERRIDATA DEPRECERAT ANVÄNDES EJ
	public int speedsoverride=-1;
	
	public boolean		isBlocking,
						isForeground,
						isResonator,
						isTransfer,
						isShootable;
	public PickupType pickuptype	= PickupType.none;
	public CellType 	type		= CellType.None;
	
	
	public boolean isPoison = false;
	public boolean isWater = false;
	
	public int countID = 0;
	public boolean visible			= true;
	/**
	 * Resonator and crumble/shootable logic call this without a check, so those cells need a
	 * timer. Door code accepts null.
	 */
	public FrameBasedTimer	timer;
	/**
	 * When true, the cell still blocks while hidden.
	 */
	public boolean ignoreVisibleForBlock=false;

	/**
	 * Returns the first cell in array order that passes the side filter against rect2's centre,
	 * blocks, and overlaps rect. SKIP turns the side filter off. Returns null if no cell matches.
	 */
	public static ImgAreaCell	FindBlocking(ImgArea area,CellRelative rel,WrappedImgAreaCellArray arr,AreaRect rect,AreaRect rect2)
	{
		
		for(int i=0;i<arr.length;i++)
		{
			ImgAreaCell cel=arr.value[i];
			
			if(rel==CellRelative.SKIP||ImgAreaCell.CellCountsAsRel(area,rel,cel,rect2))
			{
				// A hidden blocking cell counts only when ignoreVisibleForBlock is set.
				if(cel.isBlocking&&cel.visible||cel.isBlocking&&cel.ignoreVisibleForBlock)
				{
					if(ImgAreaCell.OptionIntersectsRect(area,rect,cel))
					{
						return cel;
					}
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * A cell in another area is moved by the difference in area index times the area's pixel size.
	 * For example, a cell whose parent is one area to the right, with pixelw 800, is tested at
	 * xoff 800.
	 */
	public static boolean OptionIntersectsRect(ImgArea area,AreaRect rect,ImgAreaCell cel)
	{
		if(cel.parent.ix==area.ix&&area.iy==cel.parent.iy)
		{
			if(cel.rect.Intersects(rect))
			{
				return true;
			}
			return false;
		}
		int xoff=(cel.parent.ix-area.ix)*area.pixelw;
		int yoff=(cel.parent.iy-area.iy)*area.pixelh;
		if(cel.rect.Intersects(rect,xoff,yoff))
		{
			return true;
		}
		return false;
	}

	/**
	 * Example: Bottom holds when the cell's top edge, after the area offset, is past rect's centre
	 * y. A rel with no case here, SKIP included, returns false.
	 */
	public static boolean CellCountsAsRel(ImgArea area,CellRelative rel,ImgAreaCell cel,AreaRect rect)
	{
		
		int xoff=(cel.parent.ix-area.ix)*area.pixelw;
		int yoff=(cel.parent.iy-area.iy)*area.pixelh;
		if(rel==CellRelative.Bottom&&cel.rect.t+yoff>rect.cy)
		{
			return true;
		}
		if(rel==CellRelative.Top&&cel.rect.b+yoff<rect.cy)
		{
			return true;
		}
		if(rel==CellRelative.Right&&cel.rect.l+xoff>rect.cx)
		{
			return true;
		}
		if(rel==CellRelative.Left&&cel.rect.r+xoff<rect.cx)
		{
			return true;
		}
		return false;
	}

	public ImgAreaCell	Below()
	{
		
		return parent.get(ix,iy+1);
	}
	/**
	 * SetTileIndex needs only EngineState's rect manager, so it can run before parent is set.
	 */
	public ImgAreaCell(int ix,int iy,ImgArea myparent)
	{
		this.SetTileIndex(ix,iy);
		parent=myparent;
	}
	
	public void	onDestroy()
	{
		parent=null;
		tile=null;
		rect=null;
		speedsoverride=-1;
		timer=null;
	}
	
	public void	SetTileIndex(int ix,int iy)
	{
		this.ix=ix;
		this.iy=iy;
		rect=EngineState.instance.areaRectManager.GetRect(ix,iy);
	}
	public void	RestoreState()
	{
		// Doors, resonators, crumble and shootable cells close and block again, and their timers
		// restart.
		if (this.CountsAsDoor()||isResonator||type==CellType.isCrumble||isShootable)
		{
			this.visible=true;
			this.isBlocking=true;
			if(timer!=null)
			{
				timer.Reset();
			}
		} else if (type==CellType.prebossdoor||type==CellType.isDarkcrystal||type==CellType.paywall||type==CellType.bossdoor||type==CellType.crystalbreak)
		{
			this.visible=true;
			this.isBlocking=true;
		}
		if(pickuptype!=PickupType.none)
		{
			this.visible=true;
			PickupHelper.CheckCellUnlockedState(EngineState.instance.currentGameState,this);
		}
	}
	
	public boolean	CountsAsDoor()
	{
		return type==CellType.isDoor||type==CellType.isDoorCleanser||type==CellType.touchdoor;
	}
	
	public void	ResetCell(boolean forceImmediately)
	{
		// A door is only reset when forceImmediately is set. Otherwise an open door stays open.
		if(CountsAsDoor())
		{
			if(forceImmediately)
			{
				RestoreState();
			}
		} else
		{
			RestoreState();
		}
	}
	
	public void		CellLogic(float timefactor)
	{
		
		// The order of branches matters. A hidden resonator only waits for its timer, and the
		// final branch runs only for cells that none of the earlier branches catch.
		if (this.isResonator&&!visible)
		{
			if(timer.Check(timefactor))
			{
				visible=true;
				
			}
			
		} else if (type==CellType.touchdoor)
		{
			PlayerWalker player=EngineState.instance.currentGameState.player;
			if(player.area.ix==parent.ix&&player.area.iy==parent.iy)
			{
				float dx=player.currentShape.pos.cx-rect.cx;
				float dy=player.currentShape.pos.cy-rect.cy;
				// Example: player at cx 150 and door at cx 100 gives dx 50, which is under 100, so
				// the column opens. Once the player is out of range, a hidden door closes again.
				if(Math.abs(dx)<100&&Math.abs(dy)<100)
				{
					OpenDoor(true);
				} else
				{
					if(!visible)
					{
						OpenDoor(false);
					}
				}
			}
		} else if (this.CountsAsDoor()&&!visible)
		{
			// An opened door closes and blocks again when its timer fires.
			if(timer!=null&&timer.Check(timefactor))
			{
				
				visible=true;
				isBlocking=true;
			}
		} else if(type==CellType.isCrumble||isShootable)
		{
			CrumbleLogic(timefactor);
		} else
		{
			CellVisibilityCheck();
		}
	}
	/**
	 * Only visible changes here. A hidden crumble cell therefore stops blocking in FindBlocking
	 * unless ignoreVisibleForBlock is set.
	 */
	private void CrumbleLogic(float timefactor){
			if (visible)
			{
				if (timer.Check(timefactor))
				{
					visible=false;
					EngineState.instance.soundmanager.Play("gothit.wav");
					timer.TurnOn();
				}
			} else
			{
				if (timer.Check(timefactor))
				{
					visible=true;
					
				}
			}
	}

	public void	CellVisibilityCheck()
	{
		
		// Each case only hides the cell and never shows it again. A crystalbreak cell uses countID
		// to index darkzonesCleansed.
		if (visible&&type==CellType.bossdoor)
		{
			if(EngineState.instance.currentGameState.endbossdown)
			{
				visible=false;
			}
		}else if (visible&&type==CellType.crystalbreak)
		{
			if(EngineState.instance.currentGameState.darkzonesCleansed[countID])
			{
				visible=false;
			}
		}else if(visible&&type==CellType.prebossdoor)
		{
			if(EngineState.instance.currentGameState.bossentranceopen)
			{
				visible=false;
			}
		} else if(visible&&type==CellType.paywall)
		{
			if(EngineState.instance.gamewaspayedfor)
			{
				visible=false;
			}
		}
	}

	public void	SetSize(int unitsize)
	{
		rect.SetSize(unitsize,ix,iy);
	}

	/**
	 * Opening starts the timer that later closes the door again. Closing leaves the timer as it
	 * is.
	 */
	private void	SetDoorState(boolean open)
	{	
		
		visible=!open;
		isBlocking=!open;
		if(timer!=null&&open)
		{
			timer.TurnOn();
		}

	}

	public void	OpenDoor(boolean open)
	{
		// Covers this row and the rows just above and below, skipping rows outside
		// 0..screentilesh-1 and cells that are not doors. Example: a door on rows 4–6 opens fully
		// when row 5 is reached.
		for(int i=iy-1;i<=iy+1;i++)
		{
			if(i<0||i>=parent.screentilesh)
			{
				continue;
			}
			ImgAreaCell cel=parent.get(ix,i);
			if(cel.CountsAsDoor())
			{
				cel.SetDoorState(open);
			}
		}
	}

	public String	CoordString()
	{
		// Example output: "3  7 (1 2)", which is the tile index followed by the parent area index.
		return ix+"  "+iy+" ("+parent.ix+" "+parent.iy+")";
	}

	/**
	 * True for a poison cell that is either a door, seen or not, or a hidden resonator, crumble or
	 * shootable cell. ShouldRenderAsAltWater uses the same rule for water.
	 */
	public boolean	ShouldRenderAsAltPoison()
	{
		if(!isPoison)
		{
			return false;
		}
		if(!visible)
		{
			if(this.isResonator||this.type==CellType.isCrumble||isShootable)
			{
				return true;
			}
		}
		if(CountsAsDoor())
		{
			return true;
		}
		return false;
	}
	public boolean ShouldRenderAsAltWater(){
		if(!isWater)
		{
			return false;
		}
		if(!visible)
		{
			if(this.isResonator||this.type==CellType.isCrumble||isShootable)
			{
				return true;
			}
		}
		if(CountsAsDoor())
		{
			return true;
		}
		return false;
	}

	

	

	public int contactdam=0;
	

	
	
	

}

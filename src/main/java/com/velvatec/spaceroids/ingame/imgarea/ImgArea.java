/*
 * A region of the level built from one or more member chunks of a ByteMap and stored as a grid of
 * ImgAreaCell indexed map[row][column]. Use it in this order: fill members, call LoadMembers to
 * create every cell and collect spawn points, then call SetSize to compute the pixel size and
 * camera bounds. Lookups go through get and InMap, which give null or false outside the grid.
 * getInRect and getInClip fill a WrappedImgAreaCellArray with the cells in a window around a grid
 * position. ResetArea resets every cell and can respawn one enemy per spawn point into the game
 * state.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import android.util.Log;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.AreaRect;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.EnemySpawnDef;
import com.velvatec.spaceroids.ingame.enemies.MonsterFactory;
import com.velvatec.spaceroids.ingame.pickups.PickupType;

import java.util.Vector;

public class ImgArea {

	public boolean isdark;		
	public ImgAreaCell[][] map;
	public EnemySpawnDef[] mobSpawnpoints;
	public int pixelw;
	public int pixelh;
	public int ix;
	public int iy;
	
	public int screenix;
	public int screeniy;
	
	public int groupix;
	public int groupiy;
	public boolean hideFromMap;
	
	public int darkzoneid=-1;
	/**
	 * Each entry holds a member chunk's grid x at [0] and grid y at [1]; FindMember returns its
	 * index.
	 */
	public int[][] members; // at the scale of the screen
	private int screenw;
	private int screenh;

	public ImgAreaMap parentAreaMap;

	public AreaRect camBounds;
	public int screentilesw;
	public int screentilesh;
	
	
	public int areahdef;// image defined area height
	public int areawdef;// image defined area width
	/**
	 * Stays -1 unless InitCells meets a savepoint cell; then it holds the members index of the
	 * chunk containing that cell, and a later savepoint overwrites it.
	 */
	public int hasSave=-1;
	

	
	/**
	 * The cell grid is not allocated here; InitMapIfNeeded does that on the first LoadFromBin,
	 * once areawdef and areahdef are known.
	 */
	public ImgArea( boolean isdark, int ix,int iy,ImgAreaMap parentAreaMap,int screenw,int screenh ){
		this.parentAreaMap=parentAreaMap;
		this.isdark=isdark;
		this.ix=ix;
		this.iy=iy;
		
		this.screenix=ix;
		this.screeniy=iy;
		
		this.screenw=screenw;
		this.screenh=screenh;
	}
	

	/**
	 * Requires map, mobSpawnpoints and members to be set, since each of them is walked before
	 * being cleared.
	 */
	public void onDestroy() {

		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				if (this.map[y][x]!=null){				
					this.map[y][x].onDestroy();
					this.map[y][x]=null;
				}
			}
			this.map[y]=null;
		}
		
		
		for (int j=0;j<this.mobSpawnpoints.length;j++){
			this.mobSpawnpoints[j].onDestroy();
			this.mobSpawnpoints[j]=null;
		}

		this.parentAreaMap=null;
		this.camBounds=null;
		this.map=null;
		this.mobSpawnpoints=null;
		
		

		for (int m=0;m<members.length;m++){
			this.members[m]=null;
		}
		this.members=null;

		

	}
	private void LoadFromBin(int memberix,int memberiy,TileMap tilemap,ByteMap mapbytes,boolean isdark, Vector<EnemySpawnDef> spawns) {
		int chunkstart= mapbytes.FindChunk(memberix, memberiy);
		
		if (chunkstart==-1){
			Log.e("could not find chunk",memberix+" "+memberiy);
		}
		
		// Header ints at +2 and +3 give the member's width and height in cells; cell values start
		// after the areaheader ints.
		this.areawdef=mapbytes.mapbytes[chunkstart+2];
		this.areahdef=mapbytes.mapbytes[chunkstart+3];
		
		
		// The grid is sized from the first member loaded and then reused, so every member must
		// share its width and height.
		this.InitMapIfNeeded();
		
		this.InitCells(memberix,memberiy,mapbytes,chunkstart+mapbytes.areaheader,tilemap,isdark,spawns);	
		
	
	}

	private void InitMapIfNeeded(){
		if (this.map==null){			
			
			// With screenw=2 and areawdef=20 the grid gets 40 columns.
			this.screentilesw=this.screenw*this.areawdef;
			this.screentilesh=this.screenh*this.areahdef;
			
			this.map=new ImgAreaCell[screentilesh][screentilesw];				
		}
	}



	
	
	/**
	 * Ignores unitsize and returns the bounds built by the last SetSize call.
	 */
	public AreaRect AreaToCamBounds(int unitsize) {
		return this.camBounds;			
	}
	
	/**
	 * Calls SetSize on every cell, so LoadMembers must have filled the whole grid first.
	 */
	public void SetSize(int unitsize){
		this.UpdateCamBounds(unitsize);
		this.pixelw=screentilesw*unitsize;
		this.pixelh=screentilesh*unitsize;		
		
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				this.map[y][x].SetSize(unitsize);
			}
		}
	}
	
	private void UpdateCamBounds(int unitsize) {
		AreaRect a=new AreaRect();
		a.SetSize(10, 0, 0);
		// Bounds cover the whole grid in pixels: cell counts times unitsize.
		a.SetWH(screentilesw*unitsize, screentilesh*unitsize);	
		a.Update();
		this.camBounds=a;
	}



	/**
	 * The member's offset from the area origin, in member units, times the member size gives its
	 * first cell. Member (5,3) with origin (4,3) and areawdef 20 fills columns 20 to 39. Cell
	 * values are read in row-major order from offset.
	 */
	private void InitCells(int memberix,int memberiy,ByteMap mapbytes,int offset,TileMap tilemap,boolean isdark, Vector<EnemySpawnDef> spawns) {
		
		int offsetmosaicx=memberix-screenix;
		int offsetmosaicy=memberiy-screeniy;
		
		int offsetx=offsetmosaicx*areawdef;
		int offsety=offsetmosaicy*areahdef;
		int mapbyteix=offset; 
		for (int i=offsety;i<offsety+this.areahdef;i++){
			for (int j=offsetx;j<offsetx+this.areawdef;j++){		
				this.map[i][j]=ImgCellFactory.Create(isdark, i, j, this,mapbytes.mapbytes[mapbyteix],tilemap,spawns);	
				
				if (this.map[i][j].type==CellType.savepoint){// pre-setting
					// Integer division gives the member row and column holding the cell: i=25 with
					// areahdef 20 gives row 1.
					int absgridy=i/this.areahdef;
					int absgridx=j/this.areawdef;
					this.hasSave=this.FindMember(screenix+absgridx, screeniy+absgridy);
							
				}
	
				mapbyteix++;
			}			
		}		
	}


	
	/**
	 * Linear search that returns the first matching index, or -1.
	 */
	public int FindMember(int ix, int iy) {

		for (int i=0;i<this.members.length;i++){
			
			if ((this.members[i][0])==ix &&
					this.members[i][1]==iy){
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Copies the collected spawns into an array in their original order.
	 */
	private void PostProcessMap(Vector<EnemySpawnDef> spawns) {
		this.mobSpawnpoints=new EnemySpawnDef[spawns.size()];
		for (int i=0;i<mobSpawnpoints.length;i++){
			mobSpawnpoints[i]=spawns.get(i);
		}
		
	}


	
	/**
	 * Single pass in row-major order. A cell marked here counts as a neighbour for cells checked
	 * later in the same pass, so marking spreads along the scan direction.
	 */
	private void CheckPoison(TileMap tilemap) {
		//do a pre-pass, figure out which walls should be poison or water
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				// Only doors, resonators, crumble cells and shootable cells can take the poison or
				// water flag.
				if ( this.map[y][x].CountsAsDoor() || this.map[y][x].isResonator 
						|| this.map[y][x].type==CellType.isCrumble || this.map[y][x].isShootable){
					
					if (this.CheckIfCellShouldBePoison(x, y)){
						this.map[y][x].isPoison = true;
					}
					if (this.CheckIfCellShouldBeWater(x, y)){
						this.map[y][x].isWater = true;
					}
				}				
 
			}
		}
		
		
		// redo mobs
		for (int i=0;i<this.mobSpawnpoints.length;i++){
			// Spawn point cells are rechecked and updated through ImgCellFactory instead of by
			// setting the flags directly.
			if (this.CheckIfCellShouldBePoison(mobSpawnpoints[i].ix, mobSpawnpoints[i].iy)){
				ImgCellFactory.SetAsPoison(tilemap, this.get(mobSpawnpoints[i].ix, mobSpawnpoints[i].iy)); 
			}
			
			if (this.CheckIfCellShouldBeWater(mobSpawnpoints[i].ix, mobSpawnpoints[i].iy)){
				ImgCellFactory.SetAsWater(tilemap, this.get(mobSpawnpoints[i].ix, mobSpawnpoints[i].iy)); 
			}
		}		
	}	
	
	private boolean CheckIfCellShouldBeWater(int ix, int iy) {
		// The four results go into shared static TempArrays slots, so each call overwrites the
		// last one's neighbours; out-of-grid neighbours are null and skipped.
		TempArrays.l = this.GetCellRelativeTo(ix, iy, -1, 0);
		TempArrays.u = this.GetCellRelativeTo(ix, iy, 0, 1);
		TempArrays.d = this.GetCellRelativeTo(ix, iy, 0, -1);
		TempArrays.r = this.GetCellRelativeTo(ix, iy, 1, 0);
		
		if (TempArrays.l!=null && TempArrays.l.isWater){
			return true;
		}
		
		if (TempArrays.r!=null && TempArrays.r.isWater){
			return true;
		}
		
		if (TempArrays.u!=null && TempArrays.u.isWater){
			return true;
		}
		
		if (TempArrays.d!=null && TempArrays.d.isWater){
			return true;
		}
		
		
		return false;
	}

	/**
	 * Returns true if any of the four orthogonal neighbours is already poison.
	 */
	private boolean CheckIfCellShouldBePoison(int ix, int iy) {
		// left right up down
		
		TempArrays.l = this.GetCellRelativeTo(ix, iy, -1, 0);
		TempArrays.u = this.GetCellRelativeTo(ix, iy, 0, 1);
		TempArrays.d = this.GetCellRelativeTo(ix, iy, 0, -1);
		TempArrays.r = this.GetCellRelativeTo(ix, iy, 1, 0);
		
		if (TempArrays.l!=null && TempArrays.l.isPoison){
			return true;
		}
		
		if (TempArrays.r!=null && TempArrays.r.isPoison){
			return true;
		}
		
		if (TempArrays.u!=null && TempArrays.u.isPoison){
			return true;
		}
		
		if (TempArrays.d!=null && TempArrays.d.isPoison){
			return true;
		}
		
		
		return false;
	}

	/**
	 * Returns null when the shifted position falls outside the grid.
	 */
	private ImgAreaCell GetCellRelativeTo(int ix, int iy,int dx,int dy) {
		return this.get(ix+dx, iy+dy);
	}

	public ImgAreaCell FindOutsideCellInGroup(ImgAreaCell cell, int ix, int iy) {
		return null;
	}

	/**
	 * Hands every spawn point to MonsterFactory.Spawn with this area's parent map.
	 */
	public void ReadySpawns(EngineState engineState){
		for (int i=0;i<mobSpawnpoints.length;i++){
			MonsterFactory.Spawn(engineState.currentGameState,mobSpawnpoints[i],this.parentAreaMap);
		}	
	}

	/**
	 * The first argument is checked as a row against screentilesh and the second as a column
	 * against screentilesw.
	 */
	public boolean InMap(int x, int y) {
		if (x<0){
			return false;
		}
		if (x>=screentilesh){
			return false;
		}
		if (y<0){
			return false;
		}
		if (y>=screentilesw){
			return false;
		}
		
		return true;
	}

	/**
	 * ix is the column and iy the row, hence InMap(iy, ix). With 40 columns, get(39,0) returns a
	 * cell and get(40,0) returns null.
	 */
	public ImgAreaCell get(int ix, int iy) {
		if (this.InMap(iy, ix)){
			return this.map[iy][ix];
		}
		
		return null;
	}

	/**
	 * Requires every cell to be non-null.
	 */
	public void CellLogic(float deltaTime) {
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				this.map[y][x].CellLogic(deltaTime);
			}
		}
		
	}

	public void ResetAreaDueToPlayerTranfer(GameState state, boolean playerIsNewHere){
		this.ResetArea(state,playerIsNewHere,false,false);
	}
	
	/**
	 * Resets only door cells, passing true for the door reset.
	 */
	public void ResetDoors(GameState state){
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				if (this.map[y][x].CountsAsDoor()){
					this.map[y][x].ResetCell(true);
				}
			}
		}
		
		
	}
	
	/**
	 * resetDoors is passed on to every cell. Unless skipActors is set, one freshly respawned enemy
	 * per spawn point is added to activeEnemies; enemies already there are not removed.
	 */
	public void ResetArea(GameState state,boolean playerIsNewHere,boolean skipActors,boolean resetDoors){
		// reset every cell
	
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				this.map[y][x].ResetCell(resetDoors);
			}
		}
		

		
		if (!skipActors){
			for (int j=0;j<this.mobSpawnpoints.length;j++){
				state.activeEnemies.add(MonsterFactory.Respawn(state, this.mobSpawnpoints[j]));
			}
		}

		
	}

	/**
	 * Counts the cells whose pickuptype equals the given type.
	 */
	private int CountPickupType(PickupType type){
		int c=0;
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				if (this.map[y][x].pickuptype==type){
					c++;
				}		
			}
		}
		
		return c;
	}


	public int GetChargeItemCount() {
		return this.CountPickupType(PickupType.GunCharge);
	}

	public int GetHealthItemCount() {
		return this.CountPickupType(PickupType.Healthplus);
	}

	/**
	 * Returns the grid cell under the rect centre: cx=25 with unitsize 10 gives column 2.
	 */
	public int[] getGridPos(AreaRect rid){
	
		int gridposx = (int) (Math.floor(rid.cx/rid.unitsize));
		int gridposy = (int) (Math.floor(rid.cy/rid.unitsize));
		
		return new int[]{gridposx,gridposy};
	}
	
	public void getInRect(WrappedImgAreaCellArray arr, AreaRect rid,int xoffset,int yoffset){
		// gets cells "at" rid center
		
		int gridposx = (int) (Math.floor(rid.cx/rid.unitsize));
		int gridposy = (int) (Math.floor(rid.cy/rid.unitsize));
		this.getInRect(arr,rid,gridposx,gridposy,xoffset,yoffset);
	}
	
	/**
	 * Adds every in-grid cell in a (2*xoffset+1) by (2*yoffset+1) window with no overlap test;
	 * offsets 1 and 1 give up to 9 cells. arr is reset first and closed at the end.
	 */
	public void getInClip(WrappedImgAreaCellArray arr,int gridposx,int gridposy,int xoffset,int yoffset){
		
		arr.Reset();
		for (int y=gridposy-yoffset;y<=gridposy+yoffset;y++){			
			for (int x=gridposx-xoffset;x<=gridposx+xoffset;x++){	
				if (this.InMap(y, x)){
					arr.Add(this.map[y][x]);			
				}else{
					
					ImgAreaCell c=this.FindOutsideCellInGroup(null, x, y);
					if (c!=null){
						arr.Add(c);	
					}								
				}

			}
		}
		
		
		arr.Close();		
	}
	
	/**
	 * Uses the same window as getInClip but keeps only cells whose rect intersects rid.
	 */
	public void getInRect(WrappedImgAreaCellArray arr, AreaRect rid,int gridposx,int gridposy,int xoffset,int yoffset){
		arr.Reset();
		for (int y=gridposy-yoffset;y<=gridposy+yoffset;y++){			
			for (int x=gridposx-xoffset;x<=gridposx+xoffset;x++){	
				if (this.InMap(y, x)){
					if (this.map[y][x].rect.Intersects(rid)){
						arr.Add(this.map[y][x]);	
					}		
				}else{
					ImgAreaCell c=this.FindOutsideCellInGroup(null, x, y);
					if (c!=null){
						// The difference in area indexes, scaled by this area's pixel size, is
						// passed to Intersects as a position shift.
						int ox=c.parent.ix-this.ix;
						int oy=c.parent.iy-this.iy;
						if (c.rect.Intersects(rid,ox*this.pixelw,oy*this.pixelh)){
							arr.Add(c);	
						}	
					}								
				}

			}
		}
		
		
		arr.Close();		
	}

	public ImgAreaCell get(int[] xy) {
		return this.get(xy[0], xy[1]);
	}

	public void CheckCellVisState() {
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				this.map[y][x].CellVisibilityCheck();
			}
		}		
	}

	/**
	 * Makes every bosstrapdoor cell visible.
	 */
	public void CloseBossRoom() {
		for (int y=0;y<this.map.length;y++){
			for (int x=0;x<this.map[y].length;x++){
				if (this.map[y][x].type==CellType.bosstrapdoor){ 
					this.map[y][x].visible  = true;
				}
			}
		}
		
	}

	/**
	 * Loads the members in their listed order into one shared spawn list. PostProcessMap must come
	 * before CheckPoison, because CheckPoison walks mobSpawnpoints.
	 */
	public void LoadMembers(TileMap tilemap, ByteMap mapbytes) {
		Vector<EnemySpawnDef> spawns=new Vector<EnemySpawnDef>();
		for (int i=0;i<members.length;i++){			
			this.LoadFromBin(members[i][0], members[i][1],tilemap,mapbytes,this.isdark,spawns);			
		}	
		
		this.PostProcessMap(spawns);
		this.CheckPoison(tilemap);
		
			
	}


	/**
	 * Height of one member chunk in cells, not of the whole grid.
	 */
	public int GetAreah() {
		return this.areahdef;
	}


	public int GetAreaw() {
		return this.areawdef;
	}


	/**
	 * Needs mobSpawnpoints, so it can only be used after LoadMembers; it is true if any spawn
	 * point is an EndBossWalker.
	 */
	public boolean IsBossRoom() {
		for (int i=0;i< this.mobSpawnpoints.length;i++){
			if (this.mobSpawnpoints[i].mobName.equals("EndBossWalker")){
				return true;
			}
		}
		return false;
	}



}

/*
 * Builds one ImgAreaCell per map position from a tile found either by colour or by index, then
 * turns that tile's attribute keys into the cell's flags, type, pickup, timer and speed override.
 * Monster tiles append spawn definitions to the caller's vector, and a player-start tile reports
 * its position to the parent area map. Non-blocking, door, poison, lava and water cells on the
 * area border become transfer cells. Three static counters, shared by every call, give sequential
 * IDs to health pickups, gun charges and crystalbreak cells, so those IDs depend on the order
 * cells are created after StartFactory.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import android.util.Log;

import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.enemies.EnemySpawnDef;
import com.velvatec.spaceroids.ingame.pickups.PickupType;

import java.util.Vector;

public class ImgCellFactory {
	/**
	 * Each counter is copied into cell.countID and then incremented, so the first health pickup
	 * after StartFactory gets 0 and the next gets 1.
	 */
	private static short healthIdCounter;
	private static short crystalbreakIdCounter;
	private static short chargeIdCounter;

	public static void StartFactory()
	{
		healthIdCounter = 0;
		crystalbreakIdCounter = 0;
		chargeIdCounter = 0;
	}
	
	/**
	 * Adds a definition only when the tile has "monstertospawn", taking its name from that value
	 * and the raw "monsterParams" string (null if absent). Returns true exactly when it added one,
	 * and ContructTile relies on that to read lastElement.
	 */
	public static boolean CheckMonster(ImgAreaCell cell, boolean isdark, int iy, int ix, ImgArea imgArea,TileMap tileMap, Vector<EnemySpawnDef> monsterspawndefs) {
		if(cell.tile.attributes.containsKey("monstertospawn"))
		{
			EnemySpawnDef def = CreateBaseMonsterDef(iy,ix,imgArea); 
			def.mobName =  cell.tile.attributes.get("monstertospawn");
			def.monsterParams = cell.tile.attributes.get("monsterParams");
			// Any non-null "hidearea" value hides the whole area from the map, not just this cell.
			if(cell.tile.attributes.get("hidearea") != null)
				imgArea.hideFromMap =true;
			monsterspawndefs.add(def);
			return true;
		}
		return false;
	}

	/**
	 * The two Create overloads differ only in how the tile is found: by an a,r,g,b colour array or
	 * by tile index.
	 */
	public static ImgAreaCell Create(boolean isdark,int iy,int ix,ImgArea imgArea, int[] tilecolor,TileMap tileMap, Vector<EnemySpawnDef> monsterspawndefs)
	{
		ImgAreaCell cell = new ImgAreaCell(ix,iy,imgArea);
		CellFromTileAttributes(tilecolor, tileMap, cell,iy,ix,monsterspawndefs,imgArea,isdark);

		return cell;
	}
	
	public static ImgAreaCell Create(boolean isdark,int iy,int ix,ImgArea imgArea, int tileid,TileMap tileMap, Vector<EnemySpawnDef> monsterspawndefs)
	{
		ImgAreaCell cell = new ImgAreaCell(ix,iy,imgArea);
		CellFromTileAttributes(tileid, tileMap, cell,iy,ix,monsterspawndefs,imgArea,isdark);

		return cell;
	}
	
	private static void CellFromTileAttributes(int[] tilecolor,TileMap tileMap,ImgAreaCell cell,int iy,int ix, Vector<EnemySpawnDef> monsterspawndefs,ImgArea imgArea,boolean isdark) {
		// Returns null when no colour matches; the cell then takes defaultTile, as index lookup does.
		cell.tile = tileMap.getByColor(tilecolor);
		if(cell.tile == null)
		{
			Log.w("cell null", imgArea.ix+" "+ imgArea.iy+" "+ iy +" "+ ix+ " " +isdark);
			cell.tile = tileMap.defaultTile;
		}
		
		ContructTile(tileMap,cell,iy,ix,monsterspawndefs,imgArea,isdark);
	}

	private static void CellFromTileAttributes(int tileid, TileMap tileMap,ImgAreaCell cell,int iy,int ix,Vector<EnemySpawnDef> monsterspawndefs, ImgArea imgArea,boolean isdark) {
		cell.tile = tileMap.get(tileid);
		if(cell.tile == null)
		{
			Log.w("cell null", imgArea.ix+" "+ imgArea.iy+" "+ iy +" "+ ix+ " " +isdark);
		}
		ContructTile(tileMap,cell,iy,ix,monsterspawndefs,imgArea,isdark);
	}
	
	/**
	 * Flags and type are set first because the branches below test them. The else-if chain runs at
	 * most one branch: a lava cell with a Healthplus pickup gets the fluidic speed slot but no
	 * countID, and a spawn tile never sets the player start.
	 */
	private static void ContructTile(TileMap tileMap,ImgAreaCell cell,int iy,int ix,Vector<EnemySpawnDef> monsterspawndefs,ImgArea imgArea,boolean isdark)
	{
		SetBooleansFromAttribs(cell);
		if(cell.tile.attributes.containsKey("FrameBasedTimer"))
		{
			// The attribute value must parse as a float, or Float.parseFloat throws.
			cell.timer = new FrameBasedTimer(Float.parseFloat(cell.tile.attributes.get("FrameBasedTimer")), "touch");
		}
		if(cell.tile.attributes.containsKey("pickup"))
		{
			cell.pickuptype = ParserPickup(cell.tile.attributes.get("pickup"));
		}
		if(cell.tile.attributes.containsKey("spawnsmonster"))	
		{
			if(CheckMonster(cell,isdark,iy,ix, imgArea, tileMap,  monsterspawndefs))
			{
				// A spawn tile without "monstertospawn" adds nothing; when one was added,
				// lastElement is that new definition.
				if(monsterspawndefs.lastElement().mobName.equals("EndBossWalker"))
				{
					// The boss's three part definitions are appended after its own definition.
					SetUpBossParts(iy, ix, imgArea, monsterspawndefs);
				}
			}
		}
		else if(cell.tile.attributes.containsKey("playerstart")){
			imgArea.parentAreaMap.SetStart(imgArea.ix,imgArea.iy,  ix, iy);
		}
		else if(cell.type == CellType.isLava){
			// "fluidic" maps to speed slot 0, and any other name, such as "water", maps to slot 1.
			cell.speedsoverride = EngineState.instance.currentGameState.sharedCellProperties.GetSpeedIndex("fluidic");
		}
		else if(cell.isWater){
			cell.speedsoverride = EngineState.instance.currentGameState.sharedCellProperties.GetSpeedIndex("water");
		}
		else if(cell.pickuptype == PickupType.Healthplus){
			cell.countID = healthIdCounter;
			healthIdCounter++;
		}
		else if(cell.pickuptype == PickupType.GunCharge){
			cell.countID = chargeIdCounter;
			chargeIdCounter++;
		}
		else if(cell.type == CellType.crystalbreak){
			cell.countID = crystalbreakIdCounter;
			crystalbreakIdCounter++;
		}
		else if(cell.isBlocking == false) {
			if(IsOnEdge(cell, imgArea))
				cell.isTransfer =true;
		}
		
		// Runs after the chain, so door, poison, lava and water cells on the border become
		// transfers even when an earlier branch took the chain.
		if((cell.CountsAsDoor() || cell.isPoison || cell.type == CellType.isLava || cell.isWater) && IsOnEdge(cell, imgArea))
			cell.isTransfer =true;
		
		// Swapped last, so every flag and type above comes from the light tile. getById returns
		// null when that id is not mapped.
		if(isdark && cell.tile.attributes.containsKey("darktile"))
			cell.tile = tileMap.getById(cell.tile.attributes.get("darktile"));
	}

	/**
	 * Flags depend only on whether a key is present, never on its value: blocking="false" still
	 * makes the cell blocking.
	 */
	private static void SetBooleansFromAttribs(ImgAreaCell cell) {
		cell.visible		= cell.tile.attributes.containsKey("visible");
		cell.isForeground 	= cell.tile.attributes.containsKey("isForeground");
		cell.isBlocking 	= cell.tile.attributes.containsKey("blocking");
		cell.isResonator	= cell.tile.attributes.containsKey("isResonator");
		cell.ignoreVisibleForBlock	= cell.tile.attributes.containsKey("ignoreVisibleForBlock");
		cell.isShootable				= cell.tile.attributes.containsKey("isShootable");
		cell.isWater			= cell.tile.attributes.containsKey("isWater");
		cell.isPoison			= cell.tile.attributes.containsKey("isPoison");
		// When contactdam is absent, the field keeps its previous value; when present, it must
		// parse as an int.
		if(cell.tile.attributes.containsKey("contactdam"))
			cell.contactdam =Integer.parseInt(cell.tile.attributes.get("contactdam"));
			
		// Keys are tested in this fixed order and the first one present wins, so a tile with both
		// isLava and isDoor becomes isLava. With none of them, the type is left unchanged.
		if(cell.tile.attributes.containsKey("isLava")){
			cell.type = CellType.isLava;
		}
		else if(cell.tile.attributes.containsKey("isCrumble")){
			cell.type = CellType.isCrumble;
		}
		else if(cell.tile.attributes.containsKey("savepoint")){
			cell.type = CellType.savepoint;
		}
		else if(cell.tile.attributes.containsKey("isDoorTouch")){
			cell.type = CellType.touchdoor;
		}
		else if(cell.tile.attributes.containsKey("endgame")){
			cell.type = CellType.endgame;
		}
		else if(cell.tile.attributes.containsKey("bossdoor")){
			cell.type = CellType.bossdoor;
		}
		else if(cell.tile.attributes.containsKey("paywall")){
			cell.type = CellType.paywall;
		}
		else if(cell.tile.attributes.containsKey("isDarkcrystal")){
			cell.type = CellType.isDarkcrystal;
		}
		else if(cell.tile.attributes.containsKey("crystalbreak")){
			cell.type = CellType.crystalbreak;
		}
		else if(cell.tile.attributes.containsKey("isDoor")){
			cell.type = CellType.isDoor;
		}
		else if(cell.tile.attributes.containsKey("prebossdoor")){
			cell.type = CellType.prebossdoor;
		}
		else if(cell.tile.attributes.containsKey("isDoorCleanser")){
			cell.type = CellType.isDoorCleanser;
		}
		else if(cell.tile.attributes.containsKey("isMonstermagnet")){
			cell.type = CellType.isMonstermagnet;
		}
		else if(cell.tile.attributes.containsKey("bosstrapdoor")){
			cell.type = CellType.bosstrapdoor;
		}
		
	}

	/**
	 * Compares exactly and case-sensitively with each constant's toString; any other text yields
	 * PickupType.none.
	 */
	private static PickupType ParserPickup(String attr) {
		
		if(attr.equals(PickupType.Healthplus.toString())) 
			 return PickupType.Healthplus;
		else if(attr.equals(PickupType.GunCharge.toString())) 
			 return PickupType.GunCharge;
		else if(attr.equals(PickupType.Resonator.toString())) 
			 return PickupType.Resonator;
		else if(attr.equals(PickupType.DoubleJump.toString())) 
			 return PickupType.DoubleJump;
		else if(attr.equals(PickupType.Armor.toString())) 
			 return PickupType.Armor;
		else if(attr.equals(PickupType.Cleanser.toString())) 
			 return PickupType.Cleanser;
		else if(attr.equals(PickupType.Morphballjump.toString())) 
			 return PickupType.Morphballjump;
		else if(attr.equals(PickupType.Morphball.toString())) 
			 return PickupType.Morphball;
		else if(attr.equals(PickupType.GuardBot.toString())) 
			 return PickupType.GuardBot;
		else if(attr.equals(PickupType.LavaArmor.toString())) 
			 return PickupType.LavaArmor;
		else if(attr.equals(PickupType.WaterFan.toString())) 
			 return PickupType.WaterFan;
		else
			return PickupType.none;
	}
	
	/**
	 * Turns an existing cell into non-blocking, visible foreground poison air in place; its type,
	 * transfer flag and speed override are not touched.
	 */
	public static void SetAsPoison(TileMap tileMap, ImgAreaCell cell)
	{
		cell.isPoison = true;
		cell.isBlocking = false;
		cell.tile = tileMap.getById("poisonair");
		cell.isForeground = true;
		cell.visible = true;
	}
	
	/**
	 * Works like SetAsPoison but for water, and also sets the speed override to the water slot,
	 * index 1.
	 */
	public static void SetAsWater(TileMap tileMap, ImgAreaCell cell)
	{
		cell.isWater = true;
		cell.speedsoverride = EngineState.instance.currentGameState.sharedCellProperties.GetSpeedIndex("water");
		cell.isBlocking = false;
		cell.tile = tileMap.getById("water");
		cell.isForeground = true;
		cell.visible = true;
	}
	
	/**
	 * Offsets are in cells from the boss: the arm sits at (ix-1, iy+1), the hit spot at (ix+2,
	 * iy+1) and the shooter arm at (ix, iy+4). None of the parts gets monsterParams.
	 */
	private static void SetUpBossParts(int iy, int ix, ImgArea imgArea,Vector<EnemySpawnDef> monsterspawndefs)
	{
		EnemySpawnDef def = CreateBaseMonsterDef(iy+1,ix-1,imgArea); 
		def.mobName = "EndBossWalkerArm";
		monsterspawndefs.add(def);
		
		def = CreateBaseMonsterDef(iy+1,ix+2,imgArea); 
		def.mobName = "EndBossWalkerHitSpot";
		monsterspawndefs.add(def);
		
		def = CreateBaseMonsterDef(iy+4,ix,imgArea); 
		def.mobName = "EndBossWalkerShooterArm";
		monsterspawndefs.add(def);
	}
	
	private static EnemySpawnDef CreateBaseMonsterDef(int iy, int ix, ImgArea imgArea)
	{
		EnemySpawnDef def = new EnemySpawnDef(); 
		def.areaix = imgArea.ix;
		def.areaiy = imgArea.iy;
		def.ix = ix;
		def.iy = iy;
		return def;
	}

	/**
	 * Tests the cell against the area's size in tiles: with screentilesw at 16, columns 0 and 15
	 * count as edge.
	 */
	public static boolean IsOnEdge(ImgAreaCell cell,ImgArea imgArea)
	{
		return cell.ix == 0 || cell.iy == 0 || cell.ix== imgArea.screentilesw-1 || cell.iy== imgArea.screentilesh-1;
	}
}

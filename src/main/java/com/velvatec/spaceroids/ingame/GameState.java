/*
 * Holds the state of one play session: unlock flags, health and charges, timers, the light and
 * dark maps, object pools, and the lists of live bullets, enemies, items and effects. NewGame
 * builds the player, loads the maps and fills the pools on first use only, resets every field,
 * then sizes the play area and places the player at the map's start cell. LoadGame runs that same
 * reset and then overwrites fields from the activity's private preferences. Save writes the same
 * keys that Load reads, prefixed with a slot name, where "temp" marks the temporary slot and ""
 * marks the main one. onDestroy releases the pools and maps and nulls the references.
 */
package com.velvatec.spaceroids.ingame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.ui.UIPopup;
import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.androidtools.util.ObjectPool;
import com.velvatec.androidtools.util.PrefsSaver;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.enemies.MonsterPools;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;
import com.velvatec.spaceroids.ingame.imgarea.SharedCellProperties;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;
import com.velvatec.spaceroids.ingame.imgarea.TileMap;
import com.velvatec.spaceroids.ingame.pickups.PickupAreaWalker;

import java.util.Vector;

public class GameState {
	/**
	 * Start cell of the loaded area, set in LoadSaveSlot; CreateTempSave uses it as the resume
	 * point and only logs when it is still null.
	 */
	ImgAreaCell lastEntryPoint;
	public FrameBasedTimer 
	    resonatorTimer, 
		gunTimer, 
		lavaDamTimer, 
		poisonDamTimer,
		idleTimer, 
		invunerableTimer;
	public TileMap tileMap;
	public static final float SCALEFACTOR = 6.4f;
	/**
	 * Fixed capacities of 16, 16 and 75; OneTimeInit fills every slot once with a walker bound to
	 * this state.
	 */
	public ObjectPool pickupPool = new ObjectPool(new PickupAreaWalker[16]),
			explodePool = new ObjectPool(new ExplosionFXAreaWalker[16]),
			bulletPool = new ObjectPool(new BulletAreaWalker[75]);
	public boolean resonatorFiredThisFrame;
	int defaultmaxhp;
	public boolean cleanserUnlocked, armorUnlocked, gunUnlocked, morphUnlocked = false, morphJumpUnlocked = false,
			resonatorUnlocked = false, highjumpUnlocked = false;
	public boolean lavaArmorUnlocked,waterFanUnlocked;

	/**
	 * Key prefix for the temporary slot, so its room key is "temproom" while the main slot's is
	 * plain "room".
	 */
	static String tempsaveslot = "temp";

	public ImgAreaMap map,mapdark;

	public SharedCellProperties sharedCellProperties;

	FrameBasedTimer knockbackTimer;

	public EngineState eState;

	public AreaRect camBounds;

	public Vector<BulletAreaWalker> pBullet = new Vector<BulletAreaWalker>(), eBullet = new Vector<BulletAreaWalker>();
	public Vector<MobWalker> activeEnemies = new Vector<MobWalker>();
	public Vector<PickupAreaWalker> activeItems = new Vector<PickupAreaWalker>();
	public Vector<ExplosionFXAreaWalker> activeFX = new Vector<ExplosionFXAreaWalker>();
	public Vector<AreaWalker> toRemove = new Vector<AreaWalker>();

	public boolean paused = false, firebullet, endgameactive, endbossdown, morphballOn, waitforjumprelease, bossentranceopen, quitrequested, quitting,nearpaywall;

	public UIPopup activePopup;

	/**
	 * charges never exceed maxcharges, which UnlockCharges sets to the number of true
	 * chargeUnlocked entries; nearalien is -1 when no alien is near.
	 */
	public int charges = 0, maxcharges, nearalien;
	public float hp, gameTime;
	public int maxhp;
	public ImgAreaCell savepointactive;
	public PlayerWalker player;
	public MonsterPools monsterPools = new MonsterPools();
	public PlayerDrone playerDrone;

	/**
	 * Sized in ResetStateFields from item counts in the maps; a load fills them by index from
	 * saved strings.
	 */
	public boolean[] healthUnlocked, chargeUnlocked,aliensHelped;

	public boolean[] darkExplored,lightExplored,darkzonesCleansed;

	/**
	 * Order matters: eState must be set before CreateBasePlayer, and the player must exist before
	 * OneTimeInit because the maps are initialised with its unit size. The map counts must exist
	 * before ResetStateFields sizes its arrays from them.
	 */
	public void NewGame(EngineState engineState) {
		eState = engineState;
		Context con = engineState.gamecontext.GetContext();
		CreateBasePlayer(con);
		// Maps, tiles and pools are built only on the first game; later new games reuse them and
		// only reset their state.
		if (map == null) {
			OneTimeInit(con);
		}
		ResetStateFields();
		
		ImgAreaMap cMap = map;		
		ImgArea area = cMap.getImgArea(cMap.playerStart[0], cMap.playerStart[1]);
		// Dimensions are cell counts times the player's unit size; e.g. a 20-by-12 area with
		// unitsize 10 gives 200 by 120, halves 100 and 60. The first two arguments give 96 and 54,
		// since 96 * 9 / 16 uses integer math.
		engineState.gameAreascreen = Tools.CreateRect(96, 96 * 9 / 16, area.GetAreaw() * player.currentShape.pos.unitsize, area.GetAreah() * player.currentShape.pos.unitsize);
		engineState.gameAreaw2 = (area.GetAreaw() * player.currentShape.pos.unitsize) / 2f;
		engineState.gameAreah2 = (area.GetAreah() * player.currentShape.pos.unitsize) / 2f;
		engineState.gameAreaw = (area.GetAreaw() * player.currentShape.pos.unitsize);
		engineState.gameAreah = (area.GetAreah() * player.currentShape.pos.unitsize);

		// playerStart holds area x, area y, cell x and cell y; the last two place the player
		// inside the start area of the light map.
		player.currentShape.pos.CenterOnIndex(cMap.playerStart[2], cMap.playerStart[3]);
		player.TransferToLight(area.get(cMap.playerStart[2], cMap.playerStart[3]));
	}

	/**
	 * Both maps share one tile map; the last constructor argument is false for the light world and
	 * true for the dark one.
	 */
	private void OneTimeInit(Context con) {
		sharedCellProperties = new SharedCellProperties();
		tileMap = new TileMap(con, "tiles/tilemap.xml");
		map = new ImgAreaMap(con, "map/world/", "map.xml", tileMap, this,false);		
		mapdark = new ImgAreaMap(con, "map/worlddark/", "map.xml", tileMap, this,true);
		map.init(player.currentShape.pos.unitsize);
		mapdark.init(player.currentShape.pos.unitsize);
		for (int i = 0; i < pickupPool.length; i++) {
			pickupPool.InitAdd(new PickupAreaWalker(this));
		}
		for (int i = 0; i < explodePool.length; i++) {
			explodePool.InitAdd(new ExplosionFXAreaWalker(this));
		}
		for (int i = 0; i < bulletPool.length; i++) {
			bulletPool.InitAdd(new BulletAreaWalker(this));
		}		
	}

	private void ResetBooleanArray(boolean[] array)
	{
		for(int i = 0 ; i < array.length;i++){
			array[i] = false;
		}
	}
	
	/**
	 * Arrays are created before UnlockCharges and CheckBossEntrance, which read chargeUnlocked and
	 * darkzonesCleansed. Timers are new objects every game, so no countdown carries over from the
	 * previous run.
	 */
	private void ResetStateFields() {
		defaultmaxhp = 100;
		maxhp = defaultmaxhp;
		hp = maxhp;
		charges = 0;
		morphballOn = false;
		playerDrone = new PlayerDrone(player);
		paused = false;
		endbossdown = false;
		morphUnlocked = false;
		morphJumpUnlocked = false;
		resonatorUnlocked = false;
		highjumpUnlocked = false;
		armorUnlocked = false;
		cleanserUnlocked = false;
		lavaArmorUnlocked =false;
		waterFanUnlocked =false;
		resonatorFiredThisFrame = false;
		gunUnlocked = false;
		nearpaywall = false;
		quitrequested = false;
		quitting = false;
		gameTime = 0;
		// Health pickups span both worlds, charges come only from the light map, and dark zones
		// come only from the dark map.
		healthUnlocked = new boolean[map.healthitemcount+mapdark.healthitemcount];
		chargeUnlocked = new boolean[map.chargeitemcount];
		darkzonesCleansed = new boolean[mapdark.darkzones];		
		
		ResetBooleanArray(healthUnlocked);
		ResetBooleanArray(chargeUnlocked);
		ResetBooleanArray(darkzonesCleansed);
		
		UnlockCharges();
		aliensHelped = new boolean[map.aliens];
		for (int i = 0 ; i < aliensHelped.length;i++){
			aliensHelped[i] = false;
		}
		// The first alien starts as helped, so GetAlienUnlockCount is at least 1 whenever the map
		// has any alien.
		if (aliensHelped.length>0){
			aliensHelped[0] = true;
		}
		nearalien = -1;
		endgameactive = false;
		waitforjumprelease = false;
		SetDebugStuffIfRunningDebugMode();

		idleTimer = new FrameBasedTimer(5, "idle");
		resonatorTimer = new FrameBasedTimer(1, "reso trigger");
		gunTimer = new FrameBasedTimer(0.4f, "gun trigger");
		lavaDamTimer = new FrameBasedTimer(0.5f, "lava");
		poisonDamTimer = new FrameBasedTimer(0.5f, "poison");
		invunerableTimer = new FrameBasedTimer(1f, "invun");
		knockbackTimer = new FrameBasedTimer(0.23f, "knock");
		firebullet = false;
		toRemove.clear();
		pBullet.clear();
		eBullet.clear();
		lightExplored = new boolean[map.uiMap.explorecount];
		darkExplored = new boolean[mapdark.uiMap.explorecount];
		activeEnemies.clear();
		activeItems.clear();
		activeFX.clear();
		activePopup = null;
		map.Reset();
		mapdark.Reset();
		map.SetState(this);				
		mapdark.SetState(this);	
		// If the dark map has no dark zones, the boss entrance starts open.
		CheckBossEntrance();
	}

	private void SetDebugStuffIfRunningDebugMode() {
		eState.AllowDebugMode();
	}

	/**
	 * Load only overwrites what the save holds, so every other field keeps its fresh NewGame
	 * value.
	 */
	public void LoadGame(EngineState engineState) {		
		NewGame(engineState);
		Load();
	}

	private void CreateBasePlayer(Context con) {
		player = new PlayerWalker(eState,con);
	}

	/**
	 * The context must be an Activity, because getPreferences is an Activity method. A save exists
	 * when either the main or the temp room key is present.
	 */
	public static boolean HasSave(EngineState engineState) {
		Activity a = (Activity) engineState.gamecontext.GetContext();
		SharedPreferences settings = a.getPreferences(Context.MODE_PRIVATE);
		String s = settings.getString("room", null);
		return s != null || HasTempSave(engineState);
	}

	public static boolean HasTempSave(EngineState engineState) {
		Activity a = (Activity) engineState.gamecontext.GetContext();
		SharedPreferences settings = a.getPreferences(Context.MODE_PRIVATE);
		String s = settings.getString(tempsaveslot + "room", null);
		return s != null;
	}

	/**
	 * The temp slot wins when present; otherwise the main slot is read. The temp save is cleared
	 * afterwards, so it resumes at most once, and a missing main slot leaves the new game
	 * untouched.
	 */
	public void Load() {
		Activity a = (Activity) eState.gamecontext.GetContext();
		SharedPreferences settings = a.getPreferences(Context.MODE_PRIVATE);
		String slot = tempsaveslot;
		String s = settings.getString(slot + "room", null);
		if (s == null) {
			slot = "";
			s = settings.getString(slot + "room", null);
		} else {
			Log.e("SavE", "LoadFromTemp");
		}
		LoadSaveSlot(slot, s, settings);
		ClearTempSave();
	}

	/**
	 * room holds area x, area y, cell x and cell y. With "2|3|5|7" and unitsize 10 the player is
	 * centred at (50,70) in light area (2,3). The maps are reinitialised only after the variables
	 * are loaded.
	 */
	public void LoadSaveSlot(String slot, String s, SharedPreferences settings) {
		if (s != null) {
			int[] room = LoadVariables(slot, settings, s);
			map.initForloadGame(this);	
			mapdark.initForloadGame(this);
			player.currentShape.pos.CenterOn(room[2]*player.currentShape.pos.unitsize,room[3]*player.currentShape.pos.unitsize);
			ImgArea area = map.getImgArea(room[0], room[1]);
			lastEntryPoint = area.get(room[2], room[3]);
			
			player.SetArea(area);
		}
	}

	/**
	 * The key "doublejumpUnlocked" feeds highjumpUnlocked, matching Save. Missing keys fall back
	 * to locked, 100 max hp, hp equal to maxhp and zero game time.
	 */
	private int[] LoadVariables(String slot, SharedPreferences settings, String s) {
		morphUnlocked = settings.getBoolean(slot + "morphUnlocked", false);
		morphJumpUnlocked = settings.getBoolean(slot + "morphJumpUnlocked", false);
		resonatorUnlocked = settings.getBoolean(slot + "resonatorUnlocked", false);
		highjumpUnlocked = settings.getBoolean(slot + "doublejumpUnlocked", false);		
		armorUnlocked = settings.getBoolean( slot + "armorUnlocked", false);
		cleanserUnlocked = settings.getBoolean(slot + "cleanserUnlocked", false);
		gunUnlocked = settings.getBoolean(slot + "gunUnlocked", false);
		lavaArmorUnlocked = settings.getBoolean(slot + "lavaArmorUnlocked", false);
		waterFanUnlocked = settings.getBoolean(slot + "waterFanUnlocked", false);
		
		gameTime = settings.getFloat(slot + "gameTime", 0);
		maxhp = settings.getInt(slot + "maxhp", 100);
		hp = settings.getInt(slot + "hp", maxhp);
		int[] room = LoadStartPoint(s);		
		LoadHealthPickupState(slot, settings);
		LoadChargePickupState(slot, settings);
		LoadDarkState(slot, settings);
		LoadAlienState(slot, settings);
		LoadExploreState(slot, settings,false);
		LoadExploreState(slot, settings,true);
		return room;
	}

	/**
	 * Expects the stored string to exist and to be at least as long as aliensHelped; character i
	 * equal to '1' means helped.
	 */
	private void LoadAlienState(String slot, SharedPreferences settings) {
		String s;
		s = settings.getString(slot + "aliensHelped", null);
		for (int i = 0; i < aliensHelped.length; i++) {
			aliensHelped[i] = s.charAt(i) == '1';
		}
	}

	/**
	 * Recomputes the boss entrance, because it depends on the cleansed zones just loaded.
	 */
	private void LoadDarkState(String slot, SharedPreferences settings) {
		String s;
		s = settings.getString(slot + "darkzonesCleansed", null);
		for (int i = 0; i < darkzonesCleansed.length; i++) {
			darkzonesCleansed[i] = s.charAt(i) == '1';
		}
		CheckBossEntrance();
	}

	/**
	 * Opens only when every dark zone is cleansed; a single false entry keeps it closed.
	 */
	private void CheckBossEntrance() {
		bossentranceopen = true;
		for (int i = 0; i < darkzonesCleansed.length; i++) {
			if (!darkzonesCleansed[i]){
				bossentranceopen = false;
			}
		}
	}
	
	/**
	 * The pipe is escaped because split takes a regex; only the first four fields are parsed, e.g.
	 * "2|3|5|7" gives {2,3,5,7}.
	 */
	private int[] LoadStartPoint(String s) {
		int[] room = new int[4];
		String[] sRoom = s.split("\\|");
		for (int i = 0; i < room.length; i++) {
			room[i] = Integer.parseInt(sRoom[i]);
		}
		return room;
	}

	private void LoadHealthPickupState(String slot, SharedPreferences settings) {
		String s;
		s = settings.getString(slot + "healthUnlocked", null);
		for (int i = 0; i < healthUnlocked.length; i++) {
			healthUnlocked[i] = s.charAt(i) == '1';
		}
	}

	private void LoadChargePickupState(String slot, SharedPreferences settings) {
		String s;
		s = settings.getString(slot + "chargeUnlocked", null);
		for (int i = 0; i < chargeUnlocked.length; i++) {
			chargeUnlocked[i] = s.charAt(i) == '1';
		}
		// maxcharges must follow the loaded unlocks.
		UnlockCharges();
	}
	
	/**
	 * Applies the saved string only when its length equals the current array length. Otherwise the
	 * all-false reset values stay and a warning is logged, so a changed explore count never shifts
	 * entries.
	 */
	private void LoadExploreState(String slot, SharedPreferences settings,boolean darkz) {
		String s;
		s = settings.getString(slot + "exploreState"+(darkz?"Dark":"Light"), null);
		boolean[] boolArray  = lightExplored;
		if (darkz){
			boolArray  = darkExplored;
		}
		if (boolArray.length == s.length()){
		for (int i = 0; i < boolArray.length; i++) {
			boolArray[i] = s.charAt(i) == '1';
		}
		}else {
			Log.w("resetting map view", "map changed");
		}
	}

	/**
	 * Saves the area's entry cell rather than the player's exact position, and never saves while
	 * in a boss room.
	 */
	public void CreateTempSave() {
		if (lastEntryPoint != null) {
			if (!player.area.IsBossRoom()) {
				Save(lastEntryPoint, tempsaveslot);
			}
		} else {
			Log.e("CreateTempSave", "no entry");
		}
	}
	public void Save(ImgAreaCell startpoint) {
		Save(startpoint, "");
	}

	/**
	 * A save to the main slot removes the temp room key, since a null put removes it. That keeps
	 * Load from later preferring an older temp save.
	 */
	public void Save(ImgAreaCell startpoint, String slot) {
		Log.e("Save", "slot " + slot);
		Activity a = (Activity) eState.gamecontext.GetContext();
		SharedPreferences settings = a.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (slot == "") {
			editor.putString(tempsaveslot + "room", null);
		}
		// The room string uses the "areaX|areaY|cellX|cellY" format that LoadStartPoint parses.
		editor.putString(slot + "room", "" + startpoint.parent.ix + "|" + startpoint.parent.iy + "|" + startpoint.ix + "|" + startpoint.iy);
		editor.putBoolean(slot + "morphUnlocked", morphUnlocked);
		editor.putBoolean(slot + "morphJumpUnlocked", morphJumpUnlocked);
		editor.putBoolean(slot + "resonatorUnlocked", resonatorUnlocked);
		editor.putBoolean(slot + "doublejumpUnlocked", highjumpUnlocked);
		editor.putBoolean(slot + "armorUnlocked", armorUnlocked);
		editor.putBoolean(slot + "cleanserUnlocked", cleanserUnlocked);
		editor.putBoolean(slot + "gunUnlocked", gunUnlocked);
		editor.putBoolean(slot + "waterFanUnlocked", waterFanUnlocked);
		editor.putBoolean(slot + "lavaArmorUnlocked", lavaArmorUnlocked);
		editor.putInt(slot + "maxhp", maxhp);
		// hp is truncated to an int, so 42.7 is stored as 42.
		editor.putInt(slot + "hp", (int) hp);
		editor.putFloat(slot + "gameTime", gameTime);
		String toSave = PrefsSaver.BooleanToSave(healthUnlocked);
		editor.putString(slot + "healthUnlocked", toSave);
		toSave = PrefsSaver.BooleanToSave(chargeUnlocked);
		editor.putString(slot + "chargeUnlocked", toSave);

		toSave = PrefsSaver.BooleanToSave(darkzonesCleansed);
		editor.putString(slot + "darkzonesCleansed", toSave);		
		toSave = PrefsSaver.BooleanToSave(aliensHelped);
		editor.putString(slot + "aliensHelped", toSave);
		toSave = PrefsSaver.BooleanToSave(lightExplored);
		editor.putString(slot + "exploreStateLight", toSave);
		toSave = PrefsSaver.BooleanToSave(darkExplored);
		editor.putString(slot + "exploreStateDark", toSave);
		
		editor.apply();
		editor.commit();

	}

	/**
	 * Removes only the room keys, and HasSave checks only those; the other saved values stay in
	 * preferences.
	 */
	public void ClearSave() {
		Log.w("CLEARING SAVE", "CLEARING SAVE");
		Activity a = (Activity) eState.gamecontext.GetContext();
		SharedPreferences settings = a.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("room", null);
		editor.apply();
		editor.commit();
		ClearTempSave();
	}
	
	/**
	 * darkzoneid must be within darkzonesCleansed; cleansing the last open zone opens the boss
	 * entrance.
	 */
	public void CleanDarkZone(int darkzoneid)
	{
		darkzonesCleansed[darkzoneid] = true;
		CheckBossEntrance();
	}

	/**
	 * Pools, player, drone and maps get their onDestroy calls before their references are nulled.
	 * ClearOneTimeInitFields must run while map, mapdark, tileMap and sharedCellProperties are
	 * still set.
	 */
	public void onDestroy() {
		TempArrays.onDestroy();
		// used to help GC
		pBullet.clear();
		eBullet.clear();
		activeEnemies.clear();
		activeItems.clear();
		activeFX.clear();
		pickupPool.onDestroy();
		explodePool.onDestroy();
		bulletPool.onDestroy();
		toRemove.clear();
		if (monsterPools != null) {
			monsterPools.onDestroy();
		}
		monsterPools = null;
		if (player != null) {
			player.onDestroy();
		}
		playerDrone.onDestroy();		
		ClearOneTimeInitFields();
		pBullet = null;
		eBullet = null;
		explodePool = null;
		bulletPool = null;
		pickupPool = null;
		activeEnemies = null;
		activeItems = null;
		toRemove = null;
		lastEntryPoint = null;
		resonatorTimer = null;
		gunTimer = null;
		lavaDamTimer = null;
		poisonDamTimer = null;
		idleTimer = null;
		invunerableTimer = null;
		tileMap = null;
		playerDrone = null;
		healthUnlocked = null;
		chargeUnlocked = null;
		darkzonesCleansed = null;
		camBounds = null;
		knockbackTimer = null;
		activePopup = null;
		savepointactive = null;
		map = null;
		mapdark = null;
		sharedCellProperties = null;
		
	}

	private void ClearOneTimeInitFields() {
		tileMap.onDestroy();
		map.onDestroy();
		mapdark.onDestroy();
		sharedCellProperties.onDestroy();
	}

	private int CountTrueEntries(boolean[] array)
	{
		int c = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i]) {
				c++;
			}
		}
		return c;
	}
	
	public int GetHealtItemUnlockCount() {
		return CountTrueEntries(healthUnlocked);
	}

	public int GetChargeUnlockCount() {
		return CountTrueEntries(chargeUnlocked);
	}

	public int GetAlienUnlockCount() {
		return CountTrueEntries(aliensHelped);
	}

	/**
	 * Clamps only at maxhp; negative amounts can take hp to zero or below.
	 */
	public void AddHp(float amount) {
		hp += amount;
		if (hp > maxhp) {
			hp = maxhp;
		}
	}

	/**
	 * Returns every pooled object and empties the active lists, leaving unlocks, health and
	 * charges untouched.
	 */
	public void ClearItemsForUse() {
		pickupPool.Reset();
		explodePool.Reset();
		bulletPool.Reset();
		activeItems.clear();
		activeFX.clear();
		monsterPools.ResetPools();
		activeEnemies.clear();
		pBullet.clear();
		eBullet.clear();
	}

	public void ClearTempSave() {
		Log.w("CLEARING SAVE", "CLEARING ClearTempSave");
		Activity a = (Activity) eState.gamecontext.GetContext();
		SharedPreferences settings = a.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(tempsaveslot + "room", null);
		editor.apply();
		editor.commit();
	}

	/**
	 * Rebuilds control visibility from scratch: hide everything, show a base set, toggle entries
	 * by unlocks, and add one more for a save point, paywall or endgame. When paused, the whole
	 * set is replaced by the pause set chosen by pauseDetailMode. An active popup adds one more
	 * entry last.
	 */
	public void ItemsUpdated(int pauseDetailMode) {
		eState.djctrl.HideAll();
		eState.djctrl.Show(96);
		eState.djctrl.Show(21);
		eState.djctrl.Show(22);
		eState.djctrl.Show(107);
		eState.djctrl.Toggle(morphUnlocked, 102);
		eState.djctrl.Toggle(gunUnlocked | resonatorUnlocked, 99);
		if (hp <= 0) {
			eState.djctrl.Show(96);
		}
		if (savepointactive != null || nearpaywall || endgameactive) {
			eState.djctrl.Show(106);
		}
		if (paused) {
			//paused
			eState.djctrl.HideAll();			
			eState.djctrl.Show(103);
			eState.djctrl.Show(102);
			eState.djctrl.Show(107);
			if (pauseDetailMode == PauseLogic.mapmode) {
				//showing map
				eState.djctrl.Show(19);
				eState.djctrl.Show(20);
				eState.djctrl.Show(21);
				eState.djctrl.Show(22);
			} else if (pauseDetailMode == PauseLogic.gamegoalmode) {
				//showing game goal
				eState.djctrl.Show(19);
				eState.djctrl.Show(20);
			} else {
				eState.djctrl.Show(97);
				if (DeviceConfig.settings.allowRebindKeys){
					eState.djctrl.Show(96);
				}
				if (!eState.forbidaudio) {
					eState.djctrl.Show(99);
				}else {
					eState.djctrl.Hide(99);
				}
			}
		}
		if (activePopup != null) {
			eState.djctrl.Show(97);
		}
	}

	/**
	 * Stops silently at maxcharges, e.g. with 3 unlocked a fourth AddCharge leaves charges at 3.
	 */
	public void AddCharge() {
		if (charges < maxcharges) {
			charges++;
		}
	}

	/**
	 * Returns whether a charge was actually spent, so callers can refuse the action at zero.
	 */
	public boolean DepleteCharge() {
		if (charges > 0) {
			charges--;
			return true;
		}
		return false;
	}

	/**
	 * Recounts from chargeUnlocked; charges is not lowered if it now exceeds the new maximum.
	 */
	public void UnlockCharges() {
		maxcharges = 0;
		for (int i = 0; i < chargeUnlocked.length; i++) {
			if (chargeUnlocked[i]) {
				maxcharges++;
			}
		}
	}
	
	
}

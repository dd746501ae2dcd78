/*
 * Keeps one fixed-size ObjectPool per enemy class, keyed by class name and built lazily on first
 * use by ReadyIfNeeded. Each pool is filled by reflection, calling the class's first public
 * constructor with the engine state, the Android context and the map. ResetPools resets every
 * pool, while onDestroy destroys them and drops the map, so the next ReadyIfNeeded rebuilds it.
 * The two Debug_MonsterCount methods count spawn points per mob name in each area and log the
 * largest count seen in any single room.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.util.Log;

import com.velvatec.androidtools.util.IObjectPool;
import com.velvatec.androidtools.util.IObjectPoolItem;
import com.velvatec.androidtools.util.ObjectPool;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class MonsterPools {

	public HashMap<String,ObjectPool> poolMap=null;
	public HashMap<String,Integer> debugcounter=null;
	
	public void onDestroy() {
		
		if(this.poolMap!=null) {
			for(String k:this.poolMap.keySet()) {
				poolMap.get(k).onDestroy();
			}
			
			poolMap.clear();
		}
		
		poolMap=null;
	}
	
	public void ResetPools() {
		if(this.poolMap!=null) {
			for(String k:this.poolMap.keySet()) {
				 poolMap.get(k).Reset();
			}
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void CreatePool(Class c,GameState state,ImgAreaMap map,String name,int poolsize) { 
		try {
	  	   Constructor constructor=c.getConstructors()[0];
	  	   ObjectPool pool=new ObjectPool(new IObjectPoolItem[poolsize]);
	  	   
	  	   for(int i=0;i<pool.length;i++) {
	  		   pool.InitAdd((IObjectPoolItem)constructor.newInstance(
	  				   state.eState,
	  				   state.eState.gamecontext.GetContext(),
	  				   map));
	  	   }
	  	   
	  	   // The pool is registered only after all poolsize instances have been built.
	  	   poolMap.put(name, pool);
		}
		catch(Exception e) {
			Log.e("Error during pool",e.getCause().toString()+" "+e.getMessage());
		}
	}
	
	public void ReadyPools(GameState state,ImgAreaMap map) {

		// Starts a new map on each call; pools from an earlier map are not destroyed here.
		poolMap=new HashMap<String,ObjectPool>();
		
		CreatePool(BasherWalker.class,state,map,"BasherWalker",4);
		CreatePool(CeilingSpitterWalker.class,state,map,"CeilingSpitterWalker",6);
		CreatePool(SpitterPlantWalker.class,state,map,"SpitterPlantWalker",6);
		CreatePool(WallBouncerWalker.class,state,map,"WallBouncerWalker",6);
		CreatePool(WaspWalker.class,state,map,"WaspWalker",6);
		CreatePool(HornetNestWalker.class,state,map,"HornetNestWalker",6);
		CreatePool(CrawlerWalker.class,state,map,"CrawlerWalker",12);
		CreatePool(SpinnerWalker.class,state,map,"SpinnerWalker",4);
		CreatePool(StraigthFlyerWalker.class,state,map,"StraigthFlyerWalker",8);
		CreatePool(CeilingDropperWalker.class,state,map,"CeilingDropperWalker",8);
		CreatePool(WallCannonWalker.class,state,map,"WallCannonWalker",8); 
		CreatePool(ChomperJumperWalker.class,state,map,"ChomperJumperWalker",12);
		CreatePool(LavaYellyWalker.class,state,map,"LavaYellyWalker",8);
	}

	public void ReadyIfNeeded(GameState state,ImgAreaMap map) {
		if(poolMap==null) ReadyPools(state,map);
	}

	/**
	 * Returns null for names without a pool, which MonsterFactory treats as a dedicated mob;
	 * poolMap must already exist.
	 */
	public IObjectPool get(String mobName) {
		return poolMap.get(mobName);
	}

	
	
	
	
	
	public void Debug_MonsterCount(ImgAreaMap map) {
		HashMap<String,Integer> maxcounts=new HashMap<String,Integer>();
		
		for(int i=0;i<map.field.length;i++) {
			for(int j=0;j<map.w;j++) {
				if(map.field[i][j]!=null) {
					HashMap<String,Integer> room=Debug_MonsterCount(map.field[i][j]);
					
					for(String k:room.keySet()) {
						// Keeps the per-name maximum across rooms: 3 crawlers in one room and 5 in
						// another log 5.
						if(maxcounts.containsKey(k)==false) maxcounts.put(k, 0);
						if(room.get(k)>maxcounts.get(k))
							maxcounts.put(k, room.get(k));
					}
				}
			}
		}

		Log.i("max monst","per room");
		for(String k:maxcounts.keySet()) {
			Log.i(k,""+maxcounts.get(k));
		}
	}
	
	public HashMap<String,Integer> Debug_MonsterCount(ImgArea area) {
		
		HashMap<String,Integer> counts=new HashMap<String,Integer>();
		
		for(int i=0;i<area.mobSpawnpoints.length;i++)
		{
			if(counts.containsKey(area.mobSpawnpoints[i].mobName)==false)
				counts.put(area.mobSpawnpoints[i].mobName, 0);
			
			Integer count=counts.get(area.mobSpawnpoints[i].mobName);
			count++;
			counts.put(area.mobSpawnpoints[i].mobName,count);
		}
		
		return counts;
	}
}

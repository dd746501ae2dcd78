/*
 * Holds one enemy placement: area indices, a cell position, the mob class name, a comma-separated
 * "key:value" parameter string, and an optional pool with its mob. Mobs read this record during
 * Respawn through the parameter helpers.
 */
package com.velvatec.spaceroids.ingame.enemies;

import com.velvatec.androidtools.util.IObjectPool;

public class EnemySpawnDef {
	public int areaix = 0;
    public int areaiy = 0;
    public String monsterParams;
    public int ix = 0;
    public int iy = 0;
    public IObjectPool pool;
    
    
    public String mobName = "CrawlerWalker";

    public MobWalker mob;
    
    /**
     * The mob is destroyed here only when no pool is set; all references are then dropped.
     */
    public void onDestroy()
	{
		if(pool == null && mob != null)
		{
			mob.onDestroy();
		}
		pool = null;
		
		monsterParams = null;
		mobName = null;
		
		mob = null;
		
		
	}
    
	public int GetIntParam(String tofind, int defaultval)
    {
    	String dat = GetParam(tofind);
    	
    	if(dat == null)
    	{
    		return defaultval;
    	}
    	
    	// Integer.parseInt throws NumberFormatException when the stored value is not an integer.
    	return Integer.parseInt(dat);
    }
	
	public String GetParam(String tofind)
    {
		if(monsterParams == null)
		{
			return null;
		}
		
    	String[] arr = monsterParams.split(",");
    	
    	for(int i=0;i<arr.length;i++)
    	{
    		// The first entry containing the key anywhere wins, and "key:" is then stripped. For
    		// example, "color:red,hp:5" with "hp" gives "5".
    		if(arr[i].contains(tofind))
    		{
    			return arr[i].replace(tofind + ":", "");
    		}
    	}
    	
    	return null;
    }

	/**
	 * This is a plain substring test on the whole string, so "move:1" also matches an entry such
	 * as "move:10".
	 */
	public boolean MonsterParamsContains(String tofind) {
		if(monsterParams != null)
		return monsterParams.contains(tofind);
		
		return false;
	}
}

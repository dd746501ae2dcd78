/*
 * Creates one AreaRect per (basei, basej) key on first request and returns that same instance on
 * every later GetRect call. GetRect cannot be used after onDestroy.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import com.velvatec.spaceroids.ingame.AreaRect;

import java.util.HashMap;

public class AreaRectManager {
	HashMap<String,AreaRect> map=new HashMap<String,AreaRect>();

	public AreaRectManager() {
		
	}
	

	public AreaRect GetRect(int basei,int basej){
		String k=basei+","+basej;
		if (!map.containsKey(k)){
			map.put(k, new AreaRect());
		}
		
		return map.get(k);
	}
	
	public void onDestroy() {
		map.clear();
		map=null;
	}
}

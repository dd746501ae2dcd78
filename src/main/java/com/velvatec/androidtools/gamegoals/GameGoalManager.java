/*
 * Owns the loaded goal array and finds goals by id or name to unlock them. Load must run before
 * any other method, since each one walks gamegoals.
 */
package com.velvatec.androidtools.gamegoals;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.gl.GLFont;

public class GameGoalManager implements IMemoryDestroyable{

	public GameGoal [] gamegoals;
	

	@Override
	public void onDestroy() {
		for(int i = 0;i<gamegoals.length;i++){
			gamegoals[i].onDestroy();
			gamegoals[i] = null;
		}
		this.gamegoals = null;
	}
	public void Load(String fileName, Context context, GLFont font) {
		
		
		gamegoals = GameGoalFactory.getGoals(fileName,context,font);
		
		
	}
	/**
	 * Linear search that logs and returns null when the id is absent; Unlock and UnlockCheck then
	 * dereference that null.
	 */
	private GameGoal Find(int id){
		for(int i = 0;i<gamegoals.length;i++){
			if(gamegoals[i].id==id){
				return gamegoals[i];
			}
		}
		
		Log.e("did not find ", "goal "+id);
		return null;
	}
	/**
	 * Returns the first goal whose name matches.
	 */
	public GameGoal Find(String name) {
		for(int i = 0;i<gamegoals.length;i++){
			if(gamegoals[i].name.equals(name)){
				return gamegoals[i];
			}
		}
		
		Log.e("did not find ", "goal "+name);
		return null;
	}

	/**
	 * Replaces any earlier listener on every goal.
	 */
	public void Register(IGameGoalUnlockListener igameHud) {
		for(int i = 0;i<gamegoals.length;i++){
			gamegoals[i].unlockListener = igameHud;
		}
		
	}
	public void Unlock(int id) {
		
		Find(id).UnlockNow();
		
	}
	public void UnlockCheck(int goalid, int slot) {

		Find(goalid).UnlockCheckmark(slot);
	}

}

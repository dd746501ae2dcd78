/*
 * Holds one goal's display data and its unlock progress. Progress advances by counting (AddCount),
 * by ticking checklist slots (UnlockCheckmark) or by forcing (UnlockNow). Each path ends in
 * CheckUnlock, which sets unlocked once, notifies the listener and saves through
 * GameGoalFactory.SaveState.
 */
package com.velvatec.androidtools.gamegoals;

import com.velvatec.androidtools.GameEngineState;
import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLString;

public class GameGoal implements IMemoryDestroyable{

	public BitmapGL icon,icongrey;

	public String name,description;

	public GLString glname,gldescription;
	
	public int id;

	public boolean hidden;
	
	public IGameGoalUnlockListener unlockListener;
	
	public boolean unlocked;
	/**
	 * Counter value needed to unlock; AddCount caps counter at this value.
	 */
	public int unlockat=1;
	public int counter = 0;

	/**
	 * Created only for goals marked "Checked" in the goal file, with length equal to unlockat.
	 */
	public boolean [] checklist;
	@Override
	public void onDestroy() {
		checklist = null;
		glname.onDestroy();
		gldescription.onDestroy();
		this.glname = null;
		this.gldescription = null;
		this.icon.onDestroy();
		this.icongrey.onDestroy();
		this.icon = null;
		this.icongrey = null;
		this.name = null;
		this.description = null;
	}

	/**
	 * Hidden goals are displayed only once unlocked; non-hidden goals are always displayed.
	 */
	public boolean ShouldDisplay() {
		
		if(this.hidden&&this.unlocked){
			return true;
		}
		if(this.hidden){
			return false;
		}
		return true;
	}

	public void AddCount() {
		this.counter++;
		// The cap keeps counter able to hit unlockat exactly, which matters because CheckUnlock
		// tests equality.
		if(this.counter>this.unlockat)
			this.counter = this.unlockat;
		
		CheckUnlock();
	}

	private void CheckUnlock() {
		// The unlocked guard makes the listener call and the save happen only on the first unlock.
		if(this.counter==this.unlockat&&this.unlocked==false){
			this.unlocked = true;
			if(unlockListener!=null)
				unlockListener.Unlocked(this);
			
			
			GameGoalFactory.SaveState(this,GameEngineState.instance.gamecontext.GetContext());
		}
			
	}

	public void UnlockCheckmark(int slot) {
		this.checklist[slot] = true;
		int unlocks = 0;
		// The counter is rebuilt from the ticked slots. For example, slots 0 and 2 ticked out of 3
		// give counter 2. It is saved before CheckUnlock, so progress persists even without an
		// unlock.
		this.counter = 0;
		for(int i = 0;i<this.checklist.length;i++){
			if(this.checklist[i]){
				unlocks++;
				
				
			}
		}
		
		this.counter = unlocks;
		GameGoalFactory.SaveState(this,GameEngineState.instance.gamecontext.GetContext());
		CheckUnlock();

		
	}

	public void UnlockNow() {
		this.counter = this.unlockat;
		CheckUnlock();
		
	}

}

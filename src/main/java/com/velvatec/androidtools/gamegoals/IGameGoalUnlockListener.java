/*
 * Called by GameGoal when a goal first becomes unlocked, before its state is saved.
 */
package com.velvatec.androidtools.gamegoals;

public interface IGameGoalUnlockListener {

	public void Unlocked(GameGoal goal);
	
}

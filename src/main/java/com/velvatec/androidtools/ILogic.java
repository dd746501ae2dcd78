/*
 * Per-screen game logic, advanced each frame, given key events, told when shown and linked to a
 * renderer.
 */
package com.velvatec.androidtools;

public interface ILogic extends IMemoryDestroyable
{
	void Logic(float frameMulti);
	
	void onKeyUp(int key, int player);
	
	void onKeyDown(int key, int player);
	
	void WasShown(int prev, Object data);
	
	void Link(IRenderer link);
}

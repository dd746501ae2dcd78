/*
 * Places a companion sprite beside the player and makes it bob. Left picks the player image's
 * right or left edge depending on facing, and Top follows the image top. GunBob changes direction
 * every 0.2 s, moving 20 pixels per second, and zeroes the offsets each time the direction flips
 * back to 1.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.androidtools.util.FrameBasedTimer;

public class PlayerDrone {
	float droneoffy = 0, droneoffx = 0, dronedir = 1, dronedirx = 1, w = 1, h = 1;
	private AreaWalker player;
	private FrameBasedTimer gunBobTimer = new FrameBasedTimer(0.2f,"gunbob trigger");

	float Top()
	{
		return player.imagepos.t+droneoffy;
	}

	public PlayerDrone(AreaWalker player)
	{
		this.player = player;
		w =  player.currentShape.pos.unitsize;
		h =  player.currentShape.pos.unitsize;
		
		gunBobTimer.TurnOn();
	}
	
	public void onDestroy()
	{ 
		gunBobTimer = null;
		player = null;
	}
	
	float Left()
	{
		float apos = player.lastfacedir[0] == 1 ? player.imagepos.r - w : player.imagepos.l;
		return apos +droneoffx;
	}
	
	void GunBob(float dt) {

		if (gunBobTimer.Check(dt)) {
			if (dronedir == 1)
				dronedir = -1;
			else {
				dronedir = 1;
				droneoffy = 0;
				droneoffx = 0;
			}
			gunBobTimer.TurnOn();
		}

		// For example dt 0.016 moves the drone 0.32 pixels in that frame.
		droneoffy += dronedir * 20 * dt;
	}
}

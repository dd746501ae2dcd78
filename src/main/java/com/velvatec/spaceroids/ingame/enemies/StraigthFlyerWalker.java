/*
 * Flying enemy that travels horizontally and turns around at the area's left and right margins or
 * when Move returns non-null. When the spawn definition contains "wave:1", MobLogic adds a
 * vertical step each frame, taken from the sine of a phase that swings back and forth around zero.
 */
package com.velvatec.spaceroids.ingame.enemies;

import android.content.Context;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class StraigthFlyerWalker extends MobWalker {

	/**
	 * phase accumulates dt in the direction of phasedir and reverses once it leaves the range -1
	 * to 1.
	 */
	float phase = 0;
	private int phasedir = 1;
	boolean wavemove = false;

	public StraigthFlyerWalker(EngineState state, Context context,
			ImgAreaMap area) {
		super(state.currentGameState, area);

		this.state = state.currentGameState;

		speedsdefault.speedxFactor = 4f; // in void
		// dist

		sprite.Add("mob/straigthflyer", 2, context);
		sprite.SetAnimation("straigthflyer");

		maxhp = 2;

		Scale(GameState.SCALEFACTOR, 8,8,1,1);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void HitAreaBounds(ImgArea hitarea) {
	}

	@Override
	public void MobLogic(float dt) {
		EvalAnimation();
		if (isDead)
			return;

		CheckXDirAndAreaBounds();

		if (Move(dt) != null) {
			FlipDir();
		}

		if (wavemove) {
			
			// With dt 0.5, phase goes 0, 0.5, 1.0, 1.5, then phasedir flips; dir[1] peaks near
			// sin(1)*0.65 ≈ 0.55, a little more when dt overshoots.
			phase += phasedir * dt;
			if (phase > 1 || phase < -1) {
				phasedir = -phasedir;
			}
			dir[1] = (float) Math.sin(phase) * .65f;
			CheckYDirAndAreaBounds();
			FreeMove(dt, 0, dir[1]);

			// Clearing dir[1] keeps the next frame's horizontal Move free of any vertical
			// component.
			dir[1] = 0;
		}
		
		
	}

	private void CheckYDirAndAreaBounds() {
		if (dir[1] < 0) {
			// Within 5 units of the top or bottom edge the vertical step is dropped rather than
			// reversed.
			if (currentShape.pos.cy < 5) {
				dir[1] = 0;
			}
		} else if (dir[1] > 0) {
			if (currentShape.pos.cy > area.pixelh - 5) {
				dir[1] = 0;
			}
		}
	}

	private void CheckXDirAndAreaBounds() {
		if (dir[0] < 0) {
			// Within 5 units of the left or right edge the flyer reverses and updates its facing.
			if (currentShape.pos.cx < 5) {
				dir[0] = 1;
				lastfacedir[0] = dir[0];
			} 
		} else if (dir[0] > 0) {
			if (currentShape.pos.cx > area.pixelw - 5) {
				dir[0] = -1;
				lastfacedir[0] = dir[0];
			} 
		}
	}

	public void EvalAnimation() {
		if (state.hp <= 0) {
			return;
		}
		if (dir[0] == 0) {
			sprite.TryStop("straigthflyer");
		} else {
			sprite.TryStartLoop("straigthflyer");
		}

	}

	@Override
	public void Respawn() {
		// wavemove is read before super.Respawn; the CheckMagnet results can start the flyer
		// moving left or weave it the other way first.
		wavemove = spawnDef.MonsterParamsContains("wave:1");
		super.Respawn();
		phasedir = 1;
		dir[0] = 1;
		
		if(CheckMagnet(-1,0))dir[0] = -1;
		if(CheckMagnet(0,-1))phasedir = -1;

		phase = 0;
		lastfacedir[0] = dir[0];

		MatchFaceToDir();

	}

}

/*
 * Shows newly unlocked goals one at a time as timed popups. Unlocked, which has the listener's
 * signature, appends goals to a queue. HandleGameGoals runs each frame: it renders the current
 * popup and, once that popup has hidden, dequeues the next goal and shows it for displaytime.
 * displaytime uses the same units as elapsed_time.
 */
package com.velvatec.androidtools.gamegoals;

import com.velvatec.androidtools.GameEngineState;
import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.IGameContext;
import com.velvatec.androidtools.util.DRectF;

import java.util.Vector;

public class GameGoalGlRenderer implements IMemoryDestroyable {

	private GameGoalPopup goaldisplay;
	Vector<GameGoal> goalshowqueue=new Vector<GameGoal>();
	public float displaytime=4f;
	private BitmapGL black;

	public GameGoalGlRenderer(IGameContext gamecontext){
		black = Tools.LoadBmpGL("ui/black.png", gamecontext.GetContext());
		goaldisplay = new GameGoalPopup();
	}
	@Override
	public void onDestroy() {
		goalshowqueue.clear(); goalshowqueue = null;
		goaldisplay.onDestroy(); goaldisplay = null;
		black.onDestroy(); black = null;
	}

	private DRectF rect;
	public void HandleGameGoals(GLGameRenderer glGameRenderer, float elapsed_time) {
		
		// The rect is built on the first frame, so screenrectsave must be set by then. Under the
		// googleplay config it sits at the top-left of that rect, otherwise 220 above its bottom.
		if(rect==null){
			if(DeviceConfig.googleplay)
				rect = new DRectF(GameEngineState.instance.screenrectsave.l,GameEngineState.instance.screenrectsave.t,900,100);
			else
				rect = new DRectF(GameEngineState.instance.screenrectsave.l,GameEngineState.instance.screenrectsave.b-220,900,100);
			
		}
			
		// Rendering first lets a timed-out popup hide itself before the queue check, so the next
		// goal can appear on the same frame.
		goaldisplay.RenderGL(glGameRenderer, elapsed_time);
		
		if(goaldisplay.hidden&&goalshowqueue.size()>0){
			GameGoal gg = goalshowqueue.get(0);
			goalshowqueue.remove(0);
			goaldisplay.ShowPopup(rect, black, displaytime, gg);
		}
		
		
	}
	public void Unlocked(GameGoal gameGoal) {
		goalshowqueue.add(gameGoal);
		
	}

}

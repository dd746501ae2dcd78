/*
 * Shows the goals in a window of five rows that can be paged. The constructor stacks five 900-wide
 * rects starting 100 below the top of the safe screen rect and fills them through PageChanged.
 * SetPage shifts the window with wraparound and refills it. Render draws a shared backdrop, the
 * rows and the up/down prompts. The manager's goals must be loaded before construction.
 */
package com.velvatec.androidtools.gamegoals;

import com.velvatec.androidtools.GameEngineState;
import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.controller.ButtonUITexts;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLFont;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;
import com.velvatec.androidtools.gl.IGameContext;
import com.velvatec.androidtools.util.DRectF;

public class GameGoalOverview implements IMemoryDestroyable {

	private int goalcount;
	int max=5;
	private GameGoalManager gamegoalManager;
	private DRectF [] rects;
	private GameGoalPopup [] displays;
	private BitmapGL black;
	private GLString dpadup,dpaddown;
	

	public GameGoalOverview(GameGoalManager gamegoalManager, IGameContext gamecontext, GLFont glFontController) {
		this.gamegoalManager = gamegoalManager;
		this.goalcount = this.gamegoalManager.gamegoals.length;
		
		this.black = Tools.LoadBmpGL("ui/black.png", gamecontext.GetContext());
		
		this.rects = new DRectF[max];
		this.displays = new GameGoalPopup[max];
		for(int i = 0;i<max;i++){
			
			// Row i is centered horizontally with its top at t+100+100i, so row 4 ends at t+600.
			this.rects[i] = new DRectF(GameEngineState.instance.screenrectsave.cx-450,GameEngineState.instance.screenrectsave.t+100+(i*100),900,100);
			
			this.displays[i] = new GameGoalPopup();
		}
		
		
		PageChanged();
		
		this.dpadup = glFontController.CreateString(ButtonUITexts.BUTTON_DPAD_UP, 30);
		this.dpaddown = glFontController.CreateString(ButtonUITexts.BUTTON_DPAD_DOWN, 30);
		
	}

	@Override
	public void onDestroy() {
		dpadup.onDestroy();
		dpaddown.onDestroy();
		
		dpadup = null;
		dpaddown = null;
		
		this.black.onDestroy();
		this.black = null;
		
		for(int i = 0;i<max;i++){
			this.displays[i].onDestroy();
			this.rects[i] = null;
			this.displays[i] = null;
		}
		this.displays = null;
		this.rects = null;
		
	}

	public void PageChanged() {
		
		for(int i = 0;i<max;i++){
			// Hiding every row first clears rows left over when fewer goals remain than there are
			// rows.
			this.displays[i].Hide();
		}
		
		int row = 0;
		// Example: with 7 goals and startat 3, goals 3 to 6 fill rows 0 to 3 and row 4 stays
		// hidden.
		for(int i = startat;i<this.gamegoalManager.gamegoals.length&&i<startat+max;i++){
			this.displays[row].Show(this.rects[row],this.black,this.gamegoalManager.gamegoals[i]);
			row++;
		}
		
	}
	private int page;
	int startat;

	public void Render(GLGameRenderer glGameRenderer) {
		
		// The backdrop starts 60 above the first row. With the first row top at T and the last row
		// bottom at T+500, its height is T+500+200-T-60 = 640.
		glGameRenderer.drawBitmap(this.displays[0].bgcolor, this.displays[0].rect.l, this.displays[0].rect.t-60, this.displays[0].rect.w, this.displays[max-1].rect.b+200-this.displays[0].rect.t-60);
		for(int i = 0;i<max;i++){
			if(i>=this.displays.length)break;
			// Passing 0 is fine because rows shown through Show are untimed.
			this.displays[i].RenderGL(glGameRenderer, 0);
		}
		
		
		
		this.dpadup.DrawCenteredOn(GameEngineState.instance.screenrectsave.cx,this.displays[0].rect.t-40, 30, glGameRenderer);
		this.dpaddown.DrawCenteredOn(GameEngineState.instance.screenrectsave.cx,this.displays[max-1].rect.b+10, 30, glGameRenderer);
		
	}

	/**
	 * page is the index of the first goal shown, moved by axisvalue. With 7 goals the largest
	 * offset is 2: stepping past 2 wraps to 0, and stepping below 0 wraps to 2. With five or fewer
	 * goals it stays at 0.
	 */
	public void SetPage(int axisvalue) {
		page+=axisvalue;
		if(page<0)
			page=Math.max(0,this.goalcount-max);
		else if(page>this.goalcount-max)
			page=0;
		
		startat = page;
		PageChanged();
	}

}

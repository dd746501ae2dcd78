/*
 * Draws one goal as a panel made of a background, the name, an icon and the description. Show
 * displays the goal until Hide is called, while ShowPopup displays it for a set time, counted
 * inside RenderGL by PopupLogic. Locked goals get the grey icon, and their description is left out
 * when the goal is hidden.
 */
package com.velvatec.androidtools.gamegoals;

import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.ui.Margin;
import com.velvatec.androidtools.util.DRectF;

public class GameGoalPopup implements IMemoryDestroyable{

	

	private GameGoal toDisplay;
	/**
	 * Holds the caller's rect object itself, as passed to Set.
	 */
	DRectF rect;
	Margin nameMargin;
	private Margin descMargin;
	Margin iconMargin = new Margin(10);
	BitmapGL bgcolor;
	public boolean hidden=true;
	private float time;
	private float currenttime;
	

	@Override
	public void onDestroy() {
		this.toDisplay=null;
		this.bgcolor=null;
		this.rect=null;
	
		this.iconMargin=null;
		this.nameMargin=null;
		this.descMargin=null;
	}
	private void Set(DRectF rect,BitmapGL bgcolor, GameGoal toDisplay){
		this.rect = rect;
		this.bgcolor = bgcolor;
		
		// Margins are rebuilt from the panel height on each Set, so a rect of a different height
		// moves the text.
		nameMargin = new Margin((int) rect.h, 5);
		descMargin = new Margin((int) rect.h, 40);
		this.toDisplay = toDisplay;
		
		hidden=false;
	}
	public void ShowPopup(DRectF rect,BitmapGL bgcolor,float time, GameGoal toDisplay){
		Set(rect, bgcolor, toDisplay);
		this.time = time;
		this.currenttime = 0;
	}
	
	public void Show(DRectF rect,BitmapGL bgcolor,GameGoal toDisplay){
		Set(rect, bgcolor, toDisplay);
		// A currenttime of -1 marks an untimed display, which PopupLogic skips.
		this.time = -1;
		this.currenttime = -1;
	}

	public void RenderGL(GLGameRenderer glGameRenderer, float elapsed_time) {
		// A hidden popup neither draws nor advances its timer.
		if(toDisplay==null||hidden)return;
		PopupLogic (elapsed_time);
		
		if(this.bgcolor!=null)
		glGameRenderer.drawBitmap(this.bgcolor, this.rect.l,this.rect.t,this.rect.w,this.rect.h);
		
		toDisplay.glname.Draw(nameMargin.L(this.rect.l),nameMargin.T(this.rect.t),26,glGameRenderer);
		
		if(toDisplay.unlocked){
			glGameRenderer.drawBitmap(toDisplay.icon, iconMargin.L(this.rect.l),iconMargin.T(this.rect.t),iconMargin.W(this.rect.h),iconMargin.H(this.rect.h));
			toDisplay.gldescription.Draw(descMargin.L(this.rect.l),descMargin.T(this.rect.t),24,glGameRenderer);

		}
		else{
			glGameRenderer.drawBitmap(toDisplay.icongrey, iconMargin.L(this.rect.l),iconMargin.T(this.rect.t),iconMargin.W(this.rect.h),iconMargin.H(this.rect.h));
			if(!toDisplay.hidden)
				toDisplay.gldescription.Draw(descMargin.L(this.rect.l),descMargin.T(this.rect.t),24,glGameRenderer);
		}
		
	}

	private void PopupLogic(float elapsed_time) {
		if(this.currenttime==-1)return;
		// The check runs before the add, so with time 4 and frames of 1 the sixth call hides the
		// popup. That frame is still drawn, because RenderGL does not recheck hidden.
		if(this.currenttime>this.time){
			Hide();
			return;
		}
		
		this.currenttime+=elapsed_time;
		
	}
	
	public void Hide() {
		this.hidden=true;
	}

}

/*
 * Draws the title screen on the GL path: the background and logo first, then text prompts laid out
 * from the right edge of the saved screen rectangle. Every texture and text string is created once
 * in the constructor from EngineState.instance's default font and released in onDestroy. Which
 * prompts appear depends on the save flags of the linked StartScreenLogic, so Link must be called
 * before the first RenderGL; LogicGL only forwards each tick to that logic. The canvas Render and
 * unscaled GL hooks draw nothing.
 */
package com.velvatec.spaceroids;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;
import com.velvatec.androidtools.gl.IGLGameRenderTarget;
import com.velvatec.androidtools.gl.Shader2D;
import com.velvatec.spaceroids.ingame.UITexts;

public class StartScreenRenderer implements IRenderer,IGLGameRenderTarget {

	private Paint defPaint;
	private StartScreenLogic logicModule;

	private EngineState engineState;
	
	private GLString version;
	private GLString PressAtoEXIT;
	private GLString PressOtocontinue;
	private GLString PressL3toerase;
	private GLString PressOtostart;
	
	private PlacableImage dslogo;
	private PlacableImage ctrlbutton;
	private PlacableImage bg;
	
	
	public StartScreenRenderer(EngineState e) {
		defPaint = new Paint();
		engineState = e;
		
		defPaint.setColor(Color.WHITE);
		
		// Each text is built once here; per frame only its position and draw size change.
		version = EngineState.instance.defaultfont.CreateString(VersionInfo.version, 50);
		PressAtoEXIT = EngineState.instance.defaultfont.CreateString(UITexts.startatoexit, 50);
		PressOtocontinue = EngineState.instance.defaultfont.CreateString(UITexts.startotocontinue, 50);
		PressL3toerase = EngineState.instance.defaultfont.CreateString(UITexts.startl3torestart, 50);
		PressOtostart = EngineState.instance.defaultfont.CreateString(UITexts.startonewgame, 50);
		
		// The logo is placed at the left and bottom of the saved screen rectangle; the background
		// starts at its left and top and is stretched to its full width and height below.
		dslogo = new PlacableImage(Tools.LoadBmpGL("d_sgameslogo_small0001.png",e.gamecontext.GetContext()),e.screenrectsave.l,e.screenrectsave.b);
		dslogo.AlignAsBottom();
		ctrlbutton = new PlacableImage(Tools.LoadBmpGL("ui/button.png",e.gamecontext.GetContext()),0,0);
		
		
		bg = new PlacableImage(Tools.LoadBmpGL("title.png",e.gamecontext.GetContext()),e.screenrectsave.l,e.screenrectsave.t);
		bg.SetWH(e.screenrectsave.w, e.screenrectsave.h);
	
	}
	
	@Override
	public void onDestroy(){
		dslogo.onDestroy();
		bg.onDestroy();
		ctrlbutton.onDestroy();
		
		dslogo = null;
		bg = null;
		ctrlbutton = null;
		defPaint = null;
		logicModule = null;
		engineState = null;
		
		// The GL strings are released only after the other fields are cleared; they are separate
		// fields, so this order has no effect on them.
		PressAtoEXIT.onDestroy();
		PressOtocontinue.onDestroy();
		PressL3toerase.onDestroy();
		PressOtostart.onDestroy();
		version.onDestroy();
		
		version = null;
		PressAtoEXIT = null;
		PressOtocontinue = null;
		PressL3toerase = null;
		PressOtostart = null;
		
	}

	@Override
	public boolean isGl() {
		return true;
	}

	@Override
	public void Link(ILogic l) {
		logicModule = (StartScreenLogic)l;
	}

	@Override
	public void LogicGL(float timepassed) {
		logicModule.Logic(timepassed);
	}

	

	@Override
	public void RenderGL(GLGameRenderer r, float timepassed) {
		
		bg.draw(r, defPaint);
		dslogo.draw(r, defPaint);
		
		
		// The flag is on only around the text draws and reset to 0 at the end, so the background
		// and logo drawn before it are unaffected.
		r.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 1);
		
		
		// The version text is offset from the logo's placed rectangle, so it moves with the logo.
		version.Draw(dslogo.place.left+100,dslogo.place.bottom-55,textsmallsize, r);
	
		
		// Rows stack downward from 40 above the vertical centre, vspace apart: with cy 360 they
		// sit at y 320, 360 and 400, each starting align (470) left of the right edge.
		float starty = engineState.screenrectsave.cy-40;
		PressAtoEXIT.Draw(engineState.screenrectsave.r-align, starty, textsize,r);
		
		// Either kind of save shows the continue and erase rows; with no save only a single start
		// row is drawn.
		if(logicModule.hasSave || logicModule.hasTempSave){
			PressOtocontinue.Draw(engineState.screenrectsave.r-align, starty+vspace,textsize, r);
			PressL3toerase.Draw(engineState.screenrectsave.r-align, starty+vspace+vspace,textsize, r);
		}else{
			PressOtostart.Draw(engineState.screenrectsave.r-align, starty+vspace,textsize, r);
		}
		r.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 0);
		
	}
	

	@Override
	public void RenderUnscaledGL(GLGameRenderer r, float timepassed) {
		
		
		
	}

	/**
	 * Layout values used by RenderGL for the right-edge offset, row spacing and text sizes.
	 */
	int align = 470;
	int vspace = 40;
	private int textsize = 20;
	
	private int textsmallsize = 14;
	@Override
	public void SetResc() {
		
		
	}

	@Override
	public void Render(Canvas c, float timepassed) {
	
		
	
	}

	
	

}

/*
 * Draws the credits screen with OpenGL. It always draws a full-screen title background and a logo
 * placed at the screen's left and bottom edges. Once CreditsScreenLogic has filled in the value
 * strings, it adds a victory image, stat labels with their values, one waving alien per helped
 * alien and an optional secret line. It creates the fixed labels, images and two animated sprites
 * in its constructor and releases them in onDestroy. LogicGL forwards each frame's update to the
 * linked logic, so the GL loop drives both.
 */
package com.velvatec.spaceroids;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.animation.AnimatedSprite;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;
import com.velvatec.androidtools.gl.IGLGameRenderTarget;
import com.velvatec.spaceroids.ingame.UITexts;

public class CreditsScreenRenderer implements IRenderer, IGLGameRenderTarget {
	/**
	 * Distance from the right screen edge to the text column. For example, with r = 1280, text
	 * starts at x = 780.
	 */
	private static final int textStart = 500;
	private EngineState engineState;
	private CreditsScreenLogic logicModule;
	private GLString PressOtoEXIT;
	private GLString TotalGameTime;
	/**
	 * The three public value strings are created and replaced by CreditsScreenLogic and stay null
	 * until the screen is first shown with a game state.
	 */
	public GLString TotalGameTimeValue;
	private GLString TotalItemsFound;
	public GLString HealthFound;
	private GLString TotalAliensFound;
	public GLString TotalAliensValue;
	public GLString SecretToEverybody;
	private GLString Congratulations;
	private Paint defPaint = new Paint();
	private int textsize = 20;
	private int largetextsize = 30;
	private PlacableImage dslogo;
	private PlacableImage bg;
	private BitmapGL victory;
	
	/**
	 * Package-private so CreditsScreenLogic can advance their frames each tick.
	 */
	AnimatedSprite sprite, oldsprite;
	
	public CreditsScreenRenderer(EngineState engine) {
		engineState = engine;
		defPaint.setColor(Color.WHITE);		
				
		PressOtoEXIT = EngineState.instance.defaultfont.CreateString(UITexts.creditotoext, 50);
		TotalGameTime = EngineState.instance.defaultfont.CreateString(UITexts.credittotaltime, 50);
		TotalItemsFound = EngineState.instance.defaultfont.CreateString(UITexts.credittotalitems, 50);
		TotalAliensFound = EngineState.instance.defaultfont.CreateString(UITexts.credittotalaliens, 50);
		SecretToEverybody = EngineState.instance.defaultfont.CreateString(UITexts.secrettoeveryone, 50);
		Congratulations = EngineState.instance.defaultfont.CreateString(UITexts.creditcongrats, 50);
		
		dslogo = new PlacableImage(Tools.LoadBmpGL("d_sgameslogo_small0001.png",   engineState.gamecontext.GetContext()), engineState.screenrectsave.l, engineState.screenrectsave.b);
		dslogo.AlignAsBottom();
		
		victory = Tools.LoadBmpGL("ui/astro-victory.png", engineState.gamecontext.GetContext());
		
		bg = new PlacableImage(Tools.LoadBmpGL("title.png",   engineState.gamecontext.GetContext()), engineState.screenrectsave.l, engineState.screenrectsave.t);
		bg.SetWH(engineState.screenrectsave.w, engineState.screenrectsave.h);
		
		sprite = new AnimatedSprite();
		sprite.Add("mob/helpalien_wave", 2, engineState.gamecontext.GetContext(), 6);
		sprite.current.PlayLoop(false);
		
		oldsprite = new AnimatedSprite();
		oldsprite.Add("mob/oldalien_talk", 2, engineState.gamecontext.GetContext(), 6);
		oldsprite.current.PlayLoop(false);
	}
	
	@Override	
	public void onDestroy() {	
		
		dslogo.onDestroy();
		bg.onDestroy();
		sprite.onDestroy();
		oldsprite.onDestroy();
		
		dslogo = null;
		bg = null;
		sprite = null;
		oldsprite = null;
		
		defPaint = null;
		logicModule = null;
		engineState = null;		
		PressOtoEXIT.onDestroy();
		PressOtoEXIT = null;
		Congratulations.onDestroy();
		Congratulations = null;
		TotalGameTime.onDestroy();
		TotalGameTime = null;
		TotalItemsFound.onDestroy();
		TotalItemsFound = null;
		TotalAliensFound.onDestroy();
		TotalAliensFound = null;
		SecretToEverybody.onDestroy();
		SecretToEverybody = null;
		
		// The value strings are null-checked because they exist only if CreditsScreenLogic built
		// them.
		if(TotalGameTimeValue != null)
			TotalGameTimeValue.onDestroy();
		TotalGameTimeValue = null;
		
		if(HealthFound != null)
			HealthFound.onDestroy();
		
		if(TotalAliensValue != null)
			TotalAliensValue.onDestroy();
		
		TotalAliensValue = null;
		HealthFound = null;
		
		victory.onDestroy();
		victory = null;
	}

	@Override
	public void SetResc() {}

	@Override
	public void Link(ILogic logic) {
		this.logicModule = (CreditsScreenLogic) logic;
	}

	/**
	 * The Canvas path draws nothing, because isGl returns true and the drawing happens in
	 * RenderGL.
	 */
	@Override
	public void Render(Canvas canvas, float alpha) {		
	}

	@Override
	public void LogicGL(float deltaT) {
		logicModule.Logic(deltaT);
	}

	@Override
	public void RenderGL(GLGameRenderer renderer, float alpha) {
		bg.draw(renderer, defPaint);
		
		dslogo.draw(renderer, defPaint);
		
		// CreditsScreenLogic assigns all three value strings together, so this one check also
		// guards HealthFound and TotalAliensValue below.
		if(TotalGameTimeValue == null) return;
		
		renderer.drawBitmap(victory, engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy - 280, 120, 210);
		
		// Rows run downward from the screen centre: the heading at cy-40 in the larger size, then
		// label and value pairs 20 apart at +20/+40, +80/+100 and +140/+160.
		Congratulations.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy - 40, largetextsize, renderer);
		TotalGameTime.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 20, textsize, renderer);
		TotalGameTimeValue.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 40, textsize, renderer);
		TotalItemsFound.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 80, textsize, renderer);
		HealthFound.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 100, textsize, renderer);
		TotalAliensFound.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 140, textsize, renderer);
		TotalAliensValue.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 160, textsize, renderer);
		
		// The secret line and the talking old alien appear only when lava armor is unlocked.
		if(EngineState.instance.currentGameState.lavaArmorUnlocked){
			SecretToEverybody.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 200, textsize, renderer);
			renderer.drawBitmap(oldsprite.current.GetFrame(), engineState.screenrectsave.r - textStart + 200, engineState.screenrectsave.cy - 280, 100, 100);
		}
		
		//Draw aliens
		for(int i = 0; i <  EngineState.instance.currentGameState.aliensHelped.length; i++) {
			if(EngineState.instance.currentGameState.aliensHelped[i]) {				
				// Each helped alien keeps the slot for its index, 60 units wide, so unhelped ones
				// leave gaps. For example, index 3 is drawn at r - 500 + 180. All share one sprite
				// frame, so they wave in step.
				renderer.drawBitmap(sprite.current.GetFrame(), engineState.screenrectsave.r - textStart + (i*60), engineState.screenrectsave.cy - 360, 60, 60);
			}
		}
		
		// The exit prompt is the lowest line, at cy+240.
		PressOtoEXIT.Draw(engineState.screenrectsave.r - textStart, engineState.screenrectsave.cy + 240, textsize, renderer);
	}

	@Override
	public void RenderUnscaledGL(GLGameRenderer renderer, float alpha) {}

	@Override
	public boolean isGl() {		
		return true;
	}
}

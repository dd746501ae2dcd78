/*
 * Draws the load screen with GL: the title image stretched over the saved screen rectangle, plus a
 * blinking loading text. The text's visibility comes from the linked LoadScreenLogic. LogicGL
 * forwards each frame's time to that logic, so the blink advances only while this renderer is the
 * GL target. Link must be called before the first frame, because LogicGL and RenderGL both use
 * logicModule.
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
import com.velvatec.spaceroids.ingame.UITexts;

public class LoadScreenRenderer implements IRenderer, IGLGameRenderTarget
{
	private EngineState engineState;
	private PlacableImage bg;
	private Paint defPaint = new Paint();
	private GLString Loadingpleasewait;
	private LoadScreenLogic logicModule;
	private int textsize=20;
	private int textdrawsize2;
	public LoadScreenRenderer(EngineState engine)
	{
		this.engineState=engine;
		defPaint.setColor(Color.WHITE);
		 
		String loadingtext=UITexts.loading;
		// Estimates half the drawn text width with integer math. For example, a 10-character text
		// at size 20 gives 20*10/2 = 100, so drawing at cx-100 roughly centers it.
		textdrawsize2 =textsize*loadingtext.length()/2;
		Loadingpleasewait=engineState.defaultfont.CreateString(loadingtext, 50);
		
		bg=new PlacableImage(Tools.LoadBmpGL("title.png",engineState.gamecontext.GetContext()),engineState.screenrectsave.l,engineState.screenrectsave.t);
		bg.SetWH(engineState.screenrectsave.w, engineState.screenrectsave.h);
	}
	
	public void onDestroy() {
		Loadingpleasewait.onDestroy();
		bg.onDestroy();
		bg=null;
		defPaint=null;
		logicModule=null;
		engineState=null;
		Loadingpleasewait=null;
	
	}

	@Override
	public void Link(ILogic target) {

		logicModule=(LoadScreenLogic)target;
	}
	public boolean isGl() {

		return true;
	}

	@Override
	public void LogicGL(float elapsedSeconds) {
		logicModule.Logic(elapsedSeconds);
		
	}

	@Override
	public void RenderGL(GLGameRenderer renderer, float elapsedSeconds)
	{ 
		bg.draw(renderer,defPaint);//draw the background first
		if(logicModule.loadingtextshown)
		{
			// Draws 30 units above the vertical center, and only during the visible half of the
			// blink.
			Loadingpleasewait.Draw(engineState.screenrectsave.cx-textdrawsize2, engineState.screenrectsave.cy-30, textsize, renderer);
		}
	}

	@Override
	public void Render(Canvas canvas, float elapsedSeconds)
	{
		
	}

	@Override
	public void RenderUnscaledGL(GLGameRenderer renderer, float elapsedSeconds) {
		
	}

	@Override
	public void SetResc() {
		
	}
}

/*
 * Renders the game through the shared GL renderer. Each frame binds the shader, runs the target's
 * logic and then its scaled rendering; after clipping it draws unscaled overlays (the target's
 * own, the on-screen controller, then popup game goals) with scaling switched off and then
 * restored. In debuggable builds, exceptions from logic or rendering are logged rather than
 * propagated. Goal unlocks are forwarded to the goal renderer.
 */
package com.velvatec.spaceroids.ingame;

import android.util.Log;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.controller.DJController;
import com.velvatec.androidtools.gamegoals.GameGoal;
import com.velvatec.androidtools.gamegoals.GameGoalGlRenderer;
import com.velvatec.androidtools.gamegoals.IGameGoalUnlockListener;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.IGameContext;
import com.velvatec.androidtools.gl.Shader2D;
import com.velvatec.spaceroids.EngineState;

public class SpaceRoidsGLGameRenderer extends GLGameRenderer implements IGameGoalUnlockListener
{
	@Override public void onDestroy()
	{
		ctrlbutton.onDestroy();
		ctrlbutton=null;
		
		super.onDestroy();
	}
	public GameGoalGlRenderer goalRenderer;
	boolean oldScaling;
	
	public SpaceRoidsGLGameRenderer(IGameContext gamecontext)
	{
		super(gamecontext);
		goalRenderer=new GameGoalGlRenderer(gamecontext);
		ctrlbutton=Tools.LoadBmpGL("ui/button.png",gamecontext.GetContext());
	}
	
	public void BindShader()
	{
		shader.Bind(plane.vertexBuffer,  plane.uvBuffer);
		// Resets the translation to the origin for this frame.
		translate(0,0);
	}
	
	@Override public void Render(float seconds)
	{
		BindShader();
		if(EngineState.instance.isDebuggable)
		{
			RenderWithTryCatch(seconds);
		}
		else
		{
			target.LogicGL(seconds);
			target.RenderGL(this,seconds);
		}
	}
	
	@Override public void Unlocked(GameGoal g)
	{
		goalRenderer.Unlocked(g);
	}
	
	boolean errorInLogic;

	private void RenderWithTryCatch(float seconds)
	{
		// Set before logic and cleared before rendering, so the catch can tell which stage threw.
		errorInLogic=true;
		try
		{
			target.LogicGL(seconds);
			
			errorInLogic=false;
			target.RenderGL(this,seconds);
		}
		catch(Exception ex)
		{
			if(errorInLogic)
			{
				Log.e("LogicGL",""+ex.getMessage());
				ex.printStackTrace();
			}
			else
			{
				Log.e("render",""+ex.getMessage());
				ex.printStackTrace();
			}
		}
	}
	
	@Override protected void AfterSetup()
	{
		
	}
	
	@Override protected void RenderAfterClip(float seconds)
	{
		// Overlays use screen coordinates, so scaling and both shader offsets are zeroed first.
		oldScaling = useScaling;
		useScaling = false;
		shader.SetCanvasOffset(0,0);//doesnt translate coords
		shader.SetOffset(0,0);//dos, translates coords
		target.RenderUnscaledGL(this, seconds);
		RenderVirtualController(EngineState.instance.djctrl);
		RenderPopupGoals(seconds);
		useScaling = oldScaling;
	}

	private void RenderPopupGoals(float seconds)
	{
		goalRenderer.HandleGameGoals(this,seconds);
		useScaling = oldScaling;
	}

	private void RenderVirtualController(DJController djctrl)
	{
		if(djctrl.hasOnScreenController)
		{
			// The controller bitmap is drawn with black pixels discarded, and the flag is cleared
			// afterwards for other draws.
			shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 1);
			djctrl.RenderWithOpenGl(this,ctrlbutton);
			shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 0);
		}
	}
	public void EngineInitComplete()
	{
	}
	
	private BitmapGL ctrlbutton;

}

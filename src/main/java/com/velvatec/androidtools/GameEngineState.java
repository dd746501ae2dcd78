/*
 * Base class for the engine's top-level state. It holds parallel arrays of logic modules and
 * renderers, where index i pairs logicmodules[i] with renderers[i]. Init builds the controller,
 * records the GL view and sets the screen rects. It then runs the subclass hooks for misc setup,
 * sound and modules, and shows module 0. SwitchTo makes one pair current, so key events and Loop
 * reach only that pair, and it flips between the canvas view and the GL view. The constructor
 * stores itself in a static instance so the static Context() can reach the game context, and
 * onDestroy tears down every module and clears that instance.
 */
package com.velvatec.androidtools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.velvatec.androidtools.controller.DJController;
import com.velvatec.androidtools.controller.IControllableView;
import com.velvatec.androidtools.gl.GLView;
import com.velvatec.androidtools.gl.IGameContext;
import com.velvatec.androidtools.util.DRectF;

import java.util.Hashtable;

public abstract class GameEngineState implements IEngineState,
		IMemoryDestroyable
{
	public ILogic currentLogic;
	public IGameContext gamecontext;
	public GLView glView;
	protected int currentModuleIndex;
	public IRenderer currentRenderer;
	public IRenderer[] renderers;
	public ILogic[] logicmodules;
	public View canvasView;
	public DRectF screenrect;
	public SoundManager soundmanager;
	public DJController djctrl;
	public DRectF screenrectsave;
	public boolean isDebuggable;
	/**
	 * Set by each constructor and cleared by onDestroy; the static Context() dereferences it, so
	 * it fails before construction and after teardown.
	 */
	public static GameEngineState instance;
	public int trackingon = 1;
	/**
	 * Maps a logic class's simple name minus "Logic" to its array index; filled by DoModuleSetup
	 * and set to null by onDestroy.
	 */
	private Hashtable<String, Integer> screennameMap = new Hashtable<String, Integer>();
	
	public GameEngineState()
	{
		instance = this;
	}
	
	public Context getContext()
	{
		return gamecontext.GetContext();
	}
	
	public Activity Activity()
	{
		return (Activity) Context();
	}
	
	public static Context Context()
	{
		return instance.getContext();
	}
	
	@Override
	public void onDestroy()
	{
		Tools.ClearBitmaps();
		soundmanager.onDestroy();
		soundmanager.Clear();
		screennameMap.clear();
		djctrl.onDestroy();
		
		for (int i = 0; i < renderers.length; i++)
		{
			renderers[i].onDestroy();
			renderers[i] = null;
		}
		
		for (int i = 0; i < logicmodules.length; i++)
		{
			logicmodules[i].onDestroy();
			logicmodules[i] = null;
		}
		
		soundmanager = null;
		canvasView = null;
		gamecontext = null;
		currentRenderer = null;
		renderers = null;
		logicmodules = null;
		currentLogic = null;
		screenrect = null;
		screenrectsave = null;
		glView = null;
		djctrl = null;
		screennameMap = null;
		instance = null;
	}
	
	@Override
	public void Init(IControllableView view, IGameContext gamecontext,
			GLView glview)
	{
		this.canvasView = view;
		CreateController(view, gamecontext, glview);
		this.gamecontext = gamecontext;
		glView = glview;
		
		SetGlRenderer();
		
		Context context = gamecontext.GetContext();
		
		SetupScreenRects(context);
		
		// InitModules must fill both arrays, because SwitchTo(0) below reads renderers[0] and
		// logicmodules[0].
		InitMisc(context);
		InitSound(context);
		InitModules(context);
		
		SwitchTo(0);
	}
	
	protected abstract void SetGlRenderer();
	
	protected void InitMisc(Context context)
	{
		
	}
	
	protected void CreateController(IControllableView view,
			IGameContext gamecontext, GLView glview)
	{
		djctrl = new DJController(gamecontext, view, glview);
	}
	
	public boolean AllowDebugMode()
	{
		isDebuggable =
				(0 != (gamecontext.GetContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		
		if (isDebuggable)
		{
			Log.w("DEBUGMODE", "------------------------------------------");
			Log.w("DEBUGMODE", "------------DEBUG MODE ON!----------------");
			Log.w("DEBUGMODE", "------------------------------------------");
			return true;
		}
		return false;
	}
	
	/**
	 * Loads every renderer's resources first, then links each pair, so renderers must be at least
	 * as long as logicmodules. A class named MenuLogic registers as "Menu", and a repeated name
	 * keeps the later index.
	 */
	protected void DoModuleSetup()
	{
		for (int i = 0; i < renderers.length; i++)
		{
			renderers[i].SetResc();
		}
		
		for (int i = 0; i < logicmodules.length; i++)
		{
			String screenname =
					logicmodules[i].getClass().getSimpleName()
							.replace("Logic", "");
			screennameMap.put(screenname, i);
			logicmodules[i].Link(renderers[i]);
			renderers[i].Link(logicmodules[i]);
		}
	}
	
	/**
	 * Returns -1 for an unknown name, or after onDestroy has nulled the map.
	 */
	public int GetScreenIndex(String screenname)
	{
		if (screennameMap != null)
		{
			Integer i = screennameMap.get(screenname);
			if (i != null)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public ILogic GetLogic(String screenname)
	{
		if (screennameMap != null)
		{
			Integer i = screennameMap.get(screenname);
			if (i != null)
			{
				return logicmodules[i];
			}
		}
		
		return null;
	}
	
	public ILogic GetLogicModule(String screenname)
	{
		int index = GetScreenIndex(screenname);
		if (index == -1)
		{
			return null;
		}
		return logicmodules[index];
	}
	
	/**
	 * With a 1000x500 screen at 0,0 the margins are 30 and 15, so the saved rect gets 30, 15, 940,
	 * 470.
	 */
	private void SetupScreenRects(Context context)
	{
		screenrect = Tools.readScreen(context);
		float marginw = screenrect.w * 0.03f;
		float marginh = screenrect.h * 0.03f;
		screenrectsave =
				new DRectF(screenrect.l + marginw, screenrect.t + marginh, screenrect.r
						- marginw * 2, screenrect.b - marginh * 2);
	}
	
	@Override
	public void Loop(Canvas c, float delta)
	{
		// Only canvas renderers are driven here; the logic advances before rendering, using the
		// same delta.
		if (!currentRenderer.isGl())
		{
			currentLogic.Logic(delta);
			currentRenderer.Render(c, delta);
		}
	}
	
	@Override
	public void onKeyDown(int key, int player)
	{
		currentLogic.onKeyDown(key, player);
	}
	
	@Override
	public void onKeyUp(int key, int player)
	{
		currentLogic.onKeyUp(key, player);
	}
	
	public void SwitchTo(int index)
	{
		SwitchTo(index, null);
	}
	
	public void SwitchTo(int index, Object data)
	{
		// The old index is read before it is overwritten so WasShown learns which screen was left;
		// on the first call from Init it is 0.
		int prev = currentModuleIndex;
		currentModuleIndex = index;
		SwitchViews(index);
		currentLogic = logicmodules[index];
		currentRenderer = renderers[index];
		currentRenderer.getClass().getName();
		currentLogic.WasShown(prev, data);
	}
	
	private void SwitchViews(int index)
	{
		CustomDrawableView canvasView = (CustomDrawableView) this.canvasView;
		View[] vs = new View[2];
		
		// Switching to a canvas renderer stops the GL renderer first; the cast above requires
		// canvasView to be a CustomDrawableView.
		if (renderers[index].isGl())
		{
			vs[0] = canvasView;
			vs[1] = glView;
		}
		else
		{
			glView.renderer.StopRunning();
			vs[0] = glView;
			vs[1] = canvasView;
		}
		
		ViewSwitcher.ChangeViews(vs, gamecontext);
	}
	
	protected abstract void InitModules(Context context);
	
	protected abstract void InitSound(Context context);
}

/*
 * Hosts the game. onCreate reads the target device resource into DeviceConfig flags, and onStart
 * builds the EngineState, GL renderer and CustomDrawableView once and starts the game loop. onStop
 * and onDestroy tear these down through KillAll. Pause and resume toggle the current game's paused
 * flag through EngineState.instance. Key and motion events go to the engine's input controller
 * once it exists, and on Google Play builds activity results go to the shop first.
 */
package com.velvatec.spaceroids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velvatec.androidtools.CustomDrawableView;
import com.velvatec.androidtools.DTracker;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.ViewSwitcher;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.gl.IGameContext;
import com.velvatec.androidtools.util.GAUtil;
import com.velvatec.spaceroids.ingame.SpaceRoidsGLGameRenderer;
import com.velvatec.spaceroids.ingame.UITexts;

import tv.ouya.console.api.OuyaFacade;

public class SpaceroidsMainActivity extends Activity implements IGameContext
{
	private RelativeLayout layout;
	private CustomDrawableView view;
	private DTracker tracker = new DTracker();
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.e("space"," onCreate");
		
		super.onCreate(savedInstanceState);
		UITexts.SetButtonTextsForPlatform();
		layout=new RelativeLayout(this);
		
		// Both flags compare the same resource, so at most one is true; any other value leaves
		// both false.
		DeviceConfig.ouya=getResources().getString(R.string.targetdevice).equals("ouya");
		DeviceConfig.googleplay=getResources().getString(R.string.targetdevice).equals("googleplay");
		
		if(DeviceConfig.googleplay)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		setContentView(layout);		
	}
	
	@Override
	protected void onResume()
	{
		Log.d("space"," onResume");
		super.onResume();
		// The instance is null before Setup runs and after the engine is destroyed, and the game
		// state may not exist yet.
		if(EngineState.instance!=null && EngineState.instance.currentGameState!=null)
		{
			EngineState.instance.currentGameState.paused=false;			
		}
	}
	@Override
	protected void onPause() 
	{
		Log.d("space"," onPause");
		if(EngineState.instance!=null && EngineState.instance.currentGameState!=null)
		{
			EngineState.instance.currentGameState.paused=true;
			if(DeviceConfig.settings.allowResume)
			{
				// A temporary save is written only when resuming is allowed.
				EngineState.instance.currentGameState.CreateTempSave();
			}
		}
		
		
		if(DeviceConfig.settings.allowResume)
		{

		}
		else
		{

		}
	
		super.onPause();
		
		
	}
	
	private void Setup()
	{
		try
		{
			// onStart calls Setup every time. KillAll in onStop clears view, so each restart
			// builds a fresh engine, while the guard prevents building a second one without a stop
			// in between.
			if(view==null)
			{
				Log.d("lifecycle","Setup");
				EngineState engineState=new EngineState();
				SpaceRoidsGLGameRenderer renderer=new SpaceRoidsGLGameRenderer(this);
			
				
				view=new CustomDrawableView(this,layout,engineState,renderer);
				
				RelativeLayout.LayoutParams glLp = CreateLayout(); 

				// The GL view goes in first, and the drawable view is layered above it with the
				// same full-size parameters.
				layout.addView(view.glview,glLp);
				layout.addView(view,glLp);
				view.StartGameloop();
			}
			else
			{
				Log.d("lifecycle","already Setup");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("error startup ",e.toString());
		}
	}
	
	private RelativeLayout.LayoutParams CreateLayout() 
	{
		RelativeLayout.LayoutParams params = new 
			    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
			    RelativeLayout.LayoutParams.MATCH_PARENT);
		    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    
		    if(Tools.Is720(this))
		    {
		    }
		    
		return params;
	}
	@Override
	protected void onStart()
	{
		Log.d("space"," onStart");
		 super.onStart();
		 tracker.Start(this, getResources().getString(R.string.app_name), VersionInfo.version);
		 Log.d("lifecycle","onStart");
		 Setup();
		
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Log.d("lifecycle","onActivityResult");
		// The shop gets the first chance only on Google Play builds with a live engine and shop.
		// If it returns false, the default handling runs.
		if(!DeviceConfig.googleplay || EngineState.instance==null || EngineState.instance.shop==null)
		{
			super.onActivityResult(requestCode, resultCode, intent);		
		}
		else if(!EngineState.instance.shop.onActivityResult(requestCode, resultCode, intent))
		{
			super.onActivityResult(requestCode, resultCode, intent);		
		}
	}
	@Override
	protected void onStop() {
		
		Log.d("lifecycle","onStop");
		KillAll();
		 super.onStop();
	}
	
	
	/**
	 * Called from both onStop and onDestroy. On the second call view is already null, so only the
	 * OuyaFacade shutdown and the layout clearing repeat. Exceptions are reported through
	 * GAUtil.TrackException.
	 */
	public void KillAll() 
	{
		try
		{
			OuyaFacade.getInstance().shutdown();
			Log.d("lifecycle","killall");
			if(view!=null)
			{
				view.onDestroy();
				view=null;	
			}
			
			layout.removeAllViews();
		}
		catch(Exception e)
		{
			GAUtil.TrackException(e);
		}
	}
	protected void onDestroy()
	{
		Log.d("lifecycle","onDestroy");
		KillAll();
		 super.onDestroy();
	}
	
	
	private boolean ReadyForInput()
	{
		// True only once the engine instance and its input controller both exist.
		return !(EngineState.instance==null || EngineState.instance.djctrl==null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(ReadyForInput())
		{
			// System keys return the platform's own result. Every other key goes to the input
			// controller and is reported handled, even before the engine is ready.
			if(EngineState.instance.djctrl.isAndroidSystemKeyEvent(keyCode,event))
			{
				return super.onKeyDown(keyCode, event);		
			}
			else
			{
				EngineState.instance.djctrl.onKeyDown(keyCode, event, view);
			}
		}
		
		
		
		
		super.onKeyDown(keyCode, event);
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(ReadyForInput())
		{
			
			if(EngineState.instance.djctrl.isAndroidSystemKeyEvent(keyCode,event))
			{
				return super.onKeyUp(keyCode, event);		
			}
			else
			{
				EngineState.instance.djctrl.onKeyUp(keyCode, event, view);
			}
			
		}
		super.onKeyUp(keyCode, event);
		return true;
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent motionEvent)
	{
	    // When input is not ready, the expression short-circuits to true and super is skipped.
	    // Otherwise super runs only if the controller returns false.
	    return (ReadyForInput()?EngineState.instance.djctrl.onGenericMotionEvent(motionEvent,view):true) || super.onGenericMotionEvent(motionEvent);
	}
	
	@Override
	public void GlSetupDone() 
	{
		// Called through IGameContext once GL setup has finished, to switch between the GL view
		// and the drawable view.
		ViewSwitcher.ChangeViews(new View[]{view.glview,view},this);
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public Context GetContext() {
		return this;
	}
	
}

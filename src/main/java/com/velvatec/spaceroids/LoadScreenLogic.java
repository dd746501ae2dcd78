/*
 * Drives the loading screen. When the screen is shown, it points the GL renderer at the load
 * screen renderer, starts a blink timer for the loading text and launches a worker thread. The
 * worker starts the in-game logic and then switches to the in-game screen. StartLoading, the
 * worker and StopLoadingIfNeeded share a ThreadRunState, which lets the engine cancel the final
 * screen switch.
 */
package com.velvatec.spaceroids;

import android.util.Log;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.androidtools.util.threading.ThreadEndWatcher;
import com.velvatec.androidtools.util.threading.ThreadRunState;
import com.velvatec.spaceroids.ingame.IngameScreenLogic;

public class LoadScreenLogic implements ILogic
{

	private LoadScreenRenderer renderer;
	private EngineState engineState;
	FrameBasedTimer blinker = new FrameBasedTimer(0.4f,""); 
	boolean loadingtextshown;
	private ThreadRunState loaderState=null;
	public LoadScreenLogic(EngineState engineState)
	{
		this.engineState=engineState;
	}
	
	@Override
	public void onDestroy() {
		renderer=null;
		engineState = null;
		blinker = null;
		loaderState=null;
	}

	@Override
	public void Logic(float elapsedSeconds) {
		// Each time the timer fires, the text visibility flips and the timer is re-armed, so the
		// text blinks for as long as Logic is called.
		if(blinker.Check(elapsedSeconds))
		{
			loadingtextshown=!loadingtextshown;
			blinker.TurnOn();
		}
	}

	@Override
	public void Link(IRenderer target) {
	renderer=(LoadScreenRenderer)target;
		
	}

	/**
	 * Resets the GL renderer's clip, canvas offset and scaling before targeting this screen's
	 * renderer.
	 */
	public void WasShown(int from,Object pagelaunchdata) {
		engineState.djctrl.HideAll();
		engineState.glView.renderer.SetClip(null);
		engineState.glView.renderer.shader.SetCanvasOffset(0,0);
		
		engineState.glView.renderer.useScaling=false;
		engineState.glView.renderer.target=renderer;
		engineState.glView.renderer.StartRunning();
		
		
		
		loadingtextshown=true;
		blinker.Reset();
		blinker.TurnOn();
		
		boolean loadgame=false;
		// Only a launch object whose toString is "continue" loads the saved game; null or any
		// other value starts a new one.
		if(pagelaunchdata!=null)
		{
			if(pagelaunchdata.toString().equals("continue"))
			{
				loadgame=true;
			}
		}
	
		StartLoading(loadgame);
	}
	
	private void StartLoading(final boolean loadgame) {
		// loaderState is created and started before the thread runs, so StopLoadingIfNeeded can
		// stop it at any point. The worker keeps its own, which a later load can't replace.
		final ThreadRunState workerState=loaderState=new ThreadRunState("LoadScreen");
		Thread loader = new Thread(new Runnable(){
			public void run() {
				LoadWorker(loadgame,workerState);
			}});
			
		loaderState.Start();
		loaderState.DidStart();
		loader.start();
	}

	private void LoadWorker(boolean loadgame,ThreadRunState loaderState)
	{
		try
		{
			
			// Finds the in-game logic by screen name, then runs StartGame on this worker thread
			// rather than the render thread.
			IngameScreenLogic ingamelogic= ((IngameScreenLogic)engineState.logicmodules[engineState.GetScreenIndex("IngameScreen")]);
			
			ingamelogic.StartGame(loadgame);
			// Becomes false after StopLoadingIfNeeded, in which case the screen switch is skipped
			// but the cleanup below still runs.
			if(loaderState.ShouldRun())
			{
				engineState.SwitchTo(engineState.GetScreenIndex("IngameScreen"),loadgame);
			}	
			Log.d("LoadScreen","LoadCompleted");
		}
		catch(Exception e)
		{
			Log.e("LoadScreen","load failed",e);
		}
		
		// This cleanup runs whether or not an exception was caught above, so the state always
		// ends stopped.
		System.gc();
		loaderState.Stop();
		loaderState.DidStop();
		return;
	}
	
	@Override
	public void onKeyDown(int keycode, int playernum) {

	}

	@Override
	public void onKeyUp(int keycode, int playernum) {

	}
	
	

	
	/**
	 * Does nothing before the first load. Otherwise it requests a stop and hands the state to a
	 * ThreadEndWatcher.
	 */
	public void StopLoadingIfNeeded() {
		if(loaderState!=null)
		{
			loaderState.Stop();
			ThreadEndWatcher w=new ThreadEndWatcher("LoadScreen");
			w.watch(loaderState);
		}
	}


}

/*
 * Holds the game-wide engine state. The constructor registers the object as the static instance,
 * and the init methods wire up the four screens' renderer and logic modules, sound, font, game
 * goals and the shop. It also tracks whether the full game is unlocked. The shop's purchase
 * callbacks write the unlock flag to the activity's private preferences, and also to OuyaFacade
 * game data when the ouya flag is set. Each callback then re-derives gamewaspayedfor through
 * LoadPayedState. InitMisc registers gameGlRenderer with the goal manager, so SetGlRenderer is
 * expected to run first. InitSound reads forbidaudio, which InitMisc sets.
 */
package com.velvatec.spaceroids;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Log;

import com.velvatec.androidtools.GameEngineState;
import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.SoundManager;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.gamegoals.GameGoalManager;
import com.velvatec.androidtools.gl.GLFont;
import com.velvatec.androidtools.ouyashop.IPurchaseHandler;
import com.velvatec.androidtools.ouyashop.IVelvaTecShop;
import com.velvatec.androidtools.util.GAUtil;
import com.velvatec.platformspecific.ShopFactory;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.IngameScreenLogic;
import com.velvatec.spaceroids.ingame.IngameScreenRenderer;
import com.velvatec.spaceroids.ingame.SpaceRoidsGLGameRenderer;
import com.velvatec.spaceroids.ingame.imgarea.AreaRectManager;

import tv.ouya.console.api.OuyaFacade;

public class EngineState extends GameEngineState implements IPurchaseHandler
{
	public IVelvaTecShop shop;
	/**
	 * Set by the constructor and cleared in onDestroy. The activity reads it to reach the game
	 * state, the shop and the input controller.
	 */
	public static EngineState instance;
	public SpaceRoidsGLGameRenderer gameGlRenderer;
	public boolean forbidaudio;
	public GameState currentGameState;
	public GLFont defaultfont;
	public float gameAreaw;
	public float gameAreaw2;
	public float gameAreah;
	public float gameAreah2;
	public Rect gameAreascreen;
	public GameGoalManager gamegoalManager;
	/**
	 * Written by LoadPayedState and left unchanged by the purchase callbacks until they call
	 * LoadPayedState again.
	 */
	public boolean gamewaspayedfor=false;
	public AreaRectManager areaRectManager = new AreaRectManager(); 
	public boolean hardmode = false;
	public boolean morehealth = false;
	
	/**
	 * Only publishes this object as the static instance, so the most recently constructed
	 * EngineState is the one the activity sees.
	 */
	public EngineState()
	{
		instance=this;
		
	}
	protected void SetGlRenderer() {
		// The cast throws a ClassCastException if the GL view was built with another renderer
		// type.
		gameGlRenderer=(SpaceRoidsGLGameRenderer) glView.renderer;
		gameGlRenderer.EngineInitComplete();
	}
	protected void InitMisc(Context context)
	{
		defaultfont=new GLFont("ui/font",context);
		djctrl.SetFont(defaultfont);
		gamegoalManager=new GameGoalManager();
		gamegoalManager.Load("gamegoals.txt", context, defaultfont);
		gamegoalManager.Register(gameGlRenderer); 
		
		// Registers the single unlock product with a matching entry in the boolean array. This
		// object receives the UnlockPurchase and RetractPurchase callbacks.
		shop=ShopFactory.Create(context
				, new String[]{"superspaceadventure_complete_game_unlock"}
				, new boolean[]{false}
				, this);
		
	    // Audio is forbidden only when the resource string is exactly "1"; any other value allows
	    // it. InitSound depends on this being set.
	    forbidaudio = context.getResources().getString(R.string.forbidaudio).equals("1");
	    LoadPayedState(context);
	}
	
	
	public void RequestPurchase() {
		// A missing shop or a failed TryBuy only logs. On success nothing happens here, because
		// the unlock arrives later through UnlockPurchase.
		if(shop!=null && shop.TryBuy("superspaceadventure_complete_game_unlock"))
		{
		}
		else
		{
			Log.d("start purchase","could not buy");
		}}
	
	
	@Override
	public void RetractPurchase(String itemid,Context context,int responseCode) {

		if(itemid.equals("superspaceadventure_complete_game_unlock"))
		{
			Activity a= (Activity)context;
			SharedPreferences prefs=a.getPreferences(Context.MODE_PRIVATE);
			// Keeps the stored state from before the write, so the dialog below appears only when
			// an unlock is actually taken away.
			boolean x=prefs.getBoolean("superspaceadventure_gamewaspayedfor", false);
			
			SharedPreferences.Editor ed=prefs.edit();
			ed.putBoolean("superspaceadventure_gamewaspayedfor", false);
			ed.apply();
			
			if(DeviceConfig.ouya)
			{
				OuyaFacade.getInstance().putGameData("superspaceadventure_gamewaspayedfor", "0");
			}
			// Reloads rather than setting false, because the other sources can keep the flag true.
			// For example, DeviceConfig.settings.isPayed still yields true after a retraction.
			LoadPayedState(context);
			if(currentGameState!=null)
			{
				currentGameState.nearpaywall=false;
			}
			if(!DeviceConfig.ouya)
			{
			if(x)
			{
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(a);
				// A response code of -1 selects the not-found message; every other code is
				// reported as a refund or cancellation.
				if(responseCode==-1)
				{
					alertDialog.setMessage("Retracting unlock, the product was not found in your purchases supplied by google");
				}
				else
				{
					alertDialog.setMessage("Retracting unlock, the product was refunded or cancelled!");
				}
				alertDialog.show();
			}
			
			}
		}
		
	}
	
	@Override
	public void UnlockPurchase(String itemid,Context context) {

		if(itemid.equals("superspaceadventure_complete_game_unlock"))
		{
			Activity a= (Activity)context;
			SharedPreferences prefs=a.getPreferences(Context.MODE_PRIVATE);
			// Keeps the prior state, so the thank-you dialog appears only on the first unlock and
			// not when a stored unlock is confirmed again.
			boolean x=prefs.getBoolean("superspaceadventure_gamewaspayedfor", false);
			GAUtil.TryImmediateDispatch();
			SharedPreferences.Editor ed=prefs.edit();
			ed.putBoolean("superspaceadventure_gamewaspayedfor", true);
			ed.apply();
			if(DeviceConfig.ouya)
			{
				OuyaFacade.getInstance().putGameData("superspaceadventure_gamewaspayedfor", "1");
			}
			LoadPayedState(context);
			if(currentGameState!=null)
			{
				currentGameState.nearpaywall=false;
			}
			if(!DeviceConfig.ouya)
			{
			if(!x)
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(a);
				alertDialog.setMessage("Thank you for your purchase!");
				alertDialog.show();
			}
			
			}
		}
		
	}
	/**
	 * ORs three sources, starting from the preference (default false); the later checks can only
	 * turn the flag on. For example, preference false and OuyaFacade data "1" give true. The
	 * context must be an Activity or the cast throws.
	 */
	private void LoadPayedState(Context c) {
		
		Activity a= (Activity)c;
		SharedPreferences prefs=a.getPreferences(Context.MODE_PRIVATE);
		gamewaspayedfor=prefs.getBoolean("superspaceadventure_gamewaspayedfor", false);
		
		if(DeviceConfig.settings.isPayed)
		{
			gamewaspayedfor=true;
			
		}
		
		if(DeviceConfig.ouya)
		{
			String s=OuyaFacade.getInstance().getGameData("superspaceadventure_gamewaspayedfor");
			if(s!=null && s.equals("1"))
			{
				gamewaspayedfor=true;
			}
			
		}
		
		
		SetDebugPayedStateIfRunningDebugMode(prefs);
	}
	@SuppressWarnings("unused")
	private void SetDebugPayedStateIfRunningDebugMode(SharedPreferences prefs) 
	{
		AllowDebugMode();
	}
	
	
	/**
	 * Both arrays list the same four screens in the same order: start, load, in-game, credits.
	 */
	public void InitModules(Context c)
	{
       renderers=new IRenderer[]{
    		   new StartScreenRenderer(this),
    		   new LoadScreenRenderer(this),
    		   new IngameScreenRenderer(this),
    		   new CreditsScreenRenderer(this)
    		   };
       logicmodules=new ILogic[]{
    		   new StartScreenLogic(this),
    		   new LoadScreenLogic(this),
    		   new IngameScreenLogic(this),
    		   new CreditsScreenLogic(this)
    		   };
       DoModuleSetup();
	}
	
	public void InitSound(Context c)
	{
		SoundIndex.Config(c);
		soundmanager=new SoundManager(c,new SoundIndex());
		soundmanager.useVolMap=false;
		if(forbidaudio)
		{
			soundmanager.muted=true;
		}
		else
		{
			soundmanager.Load(new String[]{"beam.wav","itemfind.wav","gothit.wav","bullet.wav","resonator.wav","door.wav","jumpspring.wav","lava exit.wav","jump2.wav","footstep.wav","explode.wav"});	
		}
		
		Activity a=(Activity)gamecontext.GetContext();
		SharedPreferences prefs=a.getPreferences(Context.MODE_PRIVATE);
		// Overrides the assignment above: sounds are muted when audio is forbidden or when the
		// stored "superspace_mute" preference, default false, is true.
		soundmanager.muted=forbidaudio || prefs.getBoolean("superspace_mute", false);
	}
	
	public void RequestShutDown() {
		new Thread(new Runnable(){public void run()
			{
				Activity a=(Activity)gamecontext;
				a.finish();
			}}).start();
	}
	
	public void SwitchTo(String toName)
	{
		SwitchTo(GetScreenIndex(toName));
	}
	
	/**
	 * If any step throws, the exception is caught and discarded, so the remaining steps, including
	 * super.onDestroy, are skipped.
	 */
	public void onDestroy() {
		try{
		if(currentGameState!=null)
		{
			currentGameState.onDestroy();
		}
		if(shop!=null)
		{
			shop.onDestroy();
		}
		gamegoalManager.onDestroy();
		gamegoalManager=null;
		shop=null;
		areaRectManager.onDestroy();
		areaRectManager = null;
		
		defaultfont.onDestroy();
		defaultfont=null;
		this.currentGameState=null;
		instance=null;
		super.onDestroy();
		}
		catch(Exception e)
		{
		}
		
	}
	/**
	 * Does nothing when audio is forbidden. Otherwise it toggles the sound state and stores the
	 * new value under "superspace_mute", which InitSound reads on the next start.
	 */
	public void MuteSounds()
	{
		if(!this.forbidaudio)
		{
			soundmanager.ToggleSounds();
			Activity a=(Activity)gamecontext.GetContext();
			SharedPreferences prefs=a.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor ed=prefs.edit();
			ed.putBoolean("superspace_mute", soundmanager.muted);
			ed.apply(); 
		}
	}

	@Override
	public void StopLoadingIfNeeded() {
		// Looks up the load screen by name; -1 means no such screen is registered.
		int index=GetScreenIndex("LoadScreen");
		if(index!=-1)
		{
			LoadScreenLogic l=(LoadScreenLogic)(logicmodules[index]);
			if(l!=null)
			{
				l.StopLoadingIfNeeded();
			}	
		}
	}	
	
}

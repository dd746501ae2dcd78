/*
 * Handles keys while the game is paused, on three pages chosen with L1 and R1 that wrap from 0 to
 * 2. The map page pans by 28 per press, the goals page turns pages, and the options page quits,
 * mutes sounds or starts key rebinding when the settings allow it. In rebinding mode each key
 * press fills the next slot of the controller's rebound key array, and after the last slot the
 * whole array is saved to preferences and the mode ends. The screen logic reads pausemode each
 * frame and calls Reset whenever it pauses.
 */
package com.velvatec.spaceroids.ingame;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.controller.DJController;
import com.velvatec.androidtools.util.PrefsSaver;
import com.velvatec.spaceroids.EngineState;

public class PauseLogic {
	
	/**
	 * Page numbers compared against pausemode: map 0, goals 1, options 2.
	 */
	public static int mapmode = 0, optionmode = 2, gamegoalmode = 1;
	public int pausemode;
	
	public int mapx, mapy, keybinderpointer;

	private static final int mapmovespeed = 28;
	
	private IngameScreenLogic ingameScreenLogic;
	
	public PauseLogic(IngameScreenLogic l) {
		ingameScreenLogic = l;
	}
	
	/**
	 * Recenters the map and cancels any rebinding in progress; the current page is kept.
	 */
	public void Reset() {
		mapx = 0;
		mapy = 0;
		
		EngineState.instance.djctrl.keybindermode = false;
		keybinderpointer = 0;
	}

	public void HandlepausePopupKeyDowns(int keycode) {
		
		// In binding mode every key is captured, so the page and mode keys do nothing.
		if (EngineState.instance.djctrl.keybindermode)
		{
			BindKey(keycode);
		}
		else
		{
			HandleModeChangeKeys(keycode);
	
			if (pausemode == optionmode) {
				if (keycode == KeyEvent.KEYCODE_BUTTON_B)
					ingameScreenLogic.Quit();
				if (keycode == KeyEvent.KEYCODE_BUTTON_X)
					ingameScreenLogic.state.eState.MuteSounds();
				
				if (DeviceConfig.settings.allowRebindKeys)
				{
					if (keycode==KeyEvent.KEYCODE_BUTTON_A)
					{
						EngineState.instance.djctrl.keybindermode=true;
					}
				}
			}
			else if (pausemode == gamegoalmode) {
				if (keycode == KeyEvent.KEYCODE_DPAD_UP)
					ingameScreenLogic.renderer.gamegoalscreen.SetPage(-1);
				if (keycode == KeyEvent.KEYCODE_DPAD_DOWN)
					ingameScreenLogic.renderer.gamegoalscreen.SetPage(1);
			}
			else // map
			{
				if (keycode == KeyEvent.KEYCODE_DPAD_UP)
					mapy += mapmovespeed;
				if (keycode == KeyEvent.KEYCODE_DPAD_DOWN)
					mapy -= mapmovespeed;
	
				// Left and right pan the opposite way in x: right subtracts 28, left adds 28.
				if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT)
					mapx += -mapmovespeed;
	
				if (keycode == KeyEvent.KEYCODE_DPAD_LEFT)
					mapx += mapmovespeed;
			}
		}
	}

	private void BindKey(int keycode) {
		DJController djctrl = EngineState.instance.djctrl;
		Log.w("Binding",keycode+"  to "+keybinderpointer+" "+djctrl.reboundkeycodesNames[keybinderpointer]+" "+djctrl.reboundkeycodes.length);
		djctrl.reboundkeycodes[keybinderpointer]=keycode;
		
		// With 6 slots, pointer values 0 to 5 are filled one per press and the sixth press saves
		// the array and leaves binding mode.
		if (keybinderpointer+1 == djctrl.reboundkeycodes.length)
		{
			String saved = PrefsSaver.IntToSave(djctrl.reboundkeycodes);

			SharedPreferences settings = ((Activity)EngineState.instance.getContext()).getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor ed = settings.edit();
	
			ed.putString("reboundkeys", saved);
	
			ed.apply();
	        ed.commit();
	        
			keybinderpointer = 0;
			EngineState.instance.djctrl.keybindermode = false;
		}
		else
		{
			keybinderpointer++;
		}
	}

	private void HandleModeChangeKeys(int keycode) {
		
		if (EngineState.instance.djctrl.keybindermode)
			return;
		
		// Wraps around, so L1 on page 0 goes to page 2 and R1 on page 2 goes to page 0.
		if (keycode == KeyEvent.KEYCODE_BUTTON_L1) {
			pausemode -= 1;
			if (pausemode < 0)
				pausemode = 2;
		}

		if (keycode == KeyEvent.KEYCODE_BUTTON_R1) {
			pausemode += 1;
			if (pausemode > 2)
				pausemode = 0;
		}
	}

	public void onDestroy(){
		ingameScreenLogic=null;
	}
}

/*
 * Drives the end-of-game credits screen and fills in the statistics that the paired
 * CreditsScreenRenderer draws. When the screen is shown, it builds value strings from the current
 * game state and unlocks goals 14, 15, 16 and 20 when their conditions hold. It then points the GL
 * renderer at the credits renderer and starts it. Each frame advances both alien animations, and
 * any key press returns to StartScreen. Logic dereferences the linked renderer, so Link must run
 * first.
 */
package com.velvatec.spaceroids;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;

public class CreditsScreenLogic implements ILogic {
	private EngineState engineState;
	private CreditsScreenRenderer renderer;
	
	public CreditsScreenLogic(EngineState engine) {
		engineState = engine;
	}

	@Override
	public void Logic(final float deltaT) {
		engineState.djctrl.HideAll();
		engineState.djctrl.Show(96);
		renderer.sprite.current.NextFrame(deltaT*1000);
		renderer.oldsprite.current.NextFrame(deltaT*1000);
	}

	@Override
	public void Link(IRenderer renderer) {
		this.renderer = (CreditsScreenRenderer) renderer;
	}

	@Override
	public void onKeyUp(int keyCode, int playernum) {}

	@Override
	public void onKeyDown(int keyCode, int playernum) {
		// Any key down switches screens, whatever the keyCode or player.
		engineState.SwitchTo(engineState.GetScreenIndex("StartScreen"));		
	}

	@Override
	public void WasShown(int index, Object data) {
		engineState.djctrl.HideAll();
		engineState.djctrl.Show(96);
		CreateStatStrings();
		engineState.glView.renderer.SetClip(null);
		engineState.glView.renderer.shader.SetCanvasOffset(0, 0);
		engineState.glView.renderer.useScaling = false;
		engineState.glView.renderer.target = renderer;
		engineState.glView.renderer.StartRunning();
	}
	
	private void CreateStatStrings() {
		// With no current game state, no value strings are built, and the renderer then draws only
		// its background and logo.
		if(renderer == null || engineState == null || engineState.currentGameState ==  null) return;
		//  Create strings
		CleanDynamicStrings();		
		// gameTime is floored to whole seconds, then to whole minutes. For example, 3725.9 gives
		// 3725, then 62, which shows "62 minutes" and leaves goal 14 locked because only 60
		// minutes or fewer unlock it.
		int gameMinutes = (int)Math.floor(  Math.floor(engineState.currentGameState.gameTime) / 60);
		if(gameMinutes <= 60) {
			EngineState.instance.gamegoalManager.Unlock(14);
		}
		renderer.TotalGameTimeValue = EngineState.instance.defaultfont.CreateString((gameMinutes) + " minutes", 50);
		
		
		if( engineState.currentGameState.GetChargeUnlockCount() == engineState.currentGameState.chargeUnlocked.length) {
			EngineState.instance.gamegoalManager.Unlock(16);
		}
		
		int hitemsfound = engineState.currentGameState.GetHealtItemUnlockCount();
		int hMAX = engineState.currentGameState.healthUnlocked.length;
		if(hitemsfound == hMAX) {
			EngineState.instance.gamegoalManager.Unlock(15);
		}
		// Goal 15 is checked on health items alone, but the shown count merges health and charge
		// items. For example, 3 of 5 health plus 2 of 4 charge shows "5 of 9".
		hitemsfound += engineState.currentGameState.GetChargeUnlockCount();
		hMAX +=engineState.currentGameState.chargeUnlocked.length;
		
		renderer.HealthFound = EngineState.instance.defaultfont.CreateString((hitemsfound) + " of " + hMAX, 50);
		
		int foundAliens = engineState.currentGameState.GetAlienUnlockCount();
		if( foundAliens == engineState.currentGameState.aliensHelped.length) {
			EngineState.instance.gamegoalManager.Unlock(20);
		}
		renderer.TotalAliensValue = EngineState.instance.defaultfont.CreateString(foundAliens +" of " + engineState.currentGameState.aliensHelped.length, 50);
	}
	
	/**
	 * Releases the value strings from an earlier showing before CreateStatStrings assigns new
	 * ones. The fields keep pointing at the released strings until they are replaced.
	 */
	private void CleanDynamicStrings(){
		if(renderer.TotalGameTimeValue != null)
			renderer.TotalGameTimeValue.onDestroy();
		
		if(renderer.HealthFound != null)
			renderer.HealthFound.onDestroy();
		
		if(renderer.TotalAliensValue != null)
			renderer.TotalAliensValue.onDestroy();
		
	}
	
	@Override
	public void onDestroy() {		
		renderer = null;
		engineState = null;	
	}
}

/*
 * Drives the start screen: engine key presses either request shutdown, open a feedback route, or
 * switch to the screen registered as "LoadScreen", passing "continue" when a save exists. Key
 * handling depends on WasShown having run first, because WasShown refreshes hasSave and
 * hasTempSave, hides control buttons by id and points the GL renderer at the linked
 * StartScreenRenderer, which Link must have supplied earlier. The class also serves as the click
 * listener for the new-game confirmation dialog and as the text checker for entered codes, which
 * flip flags on the shared EngineState instance.
 */
package com.velvatec.spaceroids;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.mail.GMail;
import com.velvatec.androidtools.mail.IDTextChecker;
import com.velvatec.spaceroids.ingame.GameState;

public class StartScreenLogic implements ILogic,IDTextChecker,DialogInterface.OnClickListener {
	private EngineState engineState;
	private StartScreenRenderer renderer;
	/**
	 * Refreshed in WasShown; it gates key 106 and is read directly by StartScreenRenderer to
	 * choose which prompts to draw.
	 */
	boolean hasSave;
	
	
	@Override
	public void onDestroy(){
		renderer = null;
		engineState = null;
	}
	
	public StartScreenLogic(EngineState e) {
		engineState = e;
	}
	
	@Override
	public void onKeyDown(int keyCode, int playernum) {
	
		// Codes are tested with separate ifs rather than else-ifs; each branch compares a
		// different value, so one key press triggers at most one action.
		if(keyCode == 97) {
			engineState.RequestShutDown();
		}
		
		if(keyCode == 102 && DeviceConfig.settings.allowFeedback) {
			SendFeedback();
		}
		
		if(keyCode == 96) {
			StartGame();
		}
		
		// Key 106 acts only when a save exists, and WasShown hides button 106 in the same case, so
		// input and on-screen controls stay in step.
		if(hasSave && keyCode == 106) {
			StartNewGame();
		}
		
	}

	private void StartNewGame(){
		// With the popup enabled the switch is deferred to onClick, which only the dialog's Ok
		// button reaches; Cancel has a null listener and just closes the dialog.
		if(DeviceConfig.settings.showNewGameOverridePopup){
			ShowPopupNewGame();
		}else{
			engineState.SwitchTo(engineState.GetScreenIndex("LoadScreen"));
		}
	}




	private void StartGame() {
		if(hasSave){
			// The "continue" message lets the load screen tell resuming from a fresh start;
			// StartNewGame switches without any message.
			engineState.SwitchTo(engineState.GetScreenIndex("LoadScreen"),"continue");
		}else{
			engineState.SwitchTo(engineState.GetScreenIndex("LoadScreen"));
		}
	}

	private void SendFeedback() {
		// The cast is needed because startActivity is called on the engine's context, so on this
		// path that context must be an Activity.
		if(DeviceConfig.googleplay){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("mailto:contact@games.example"));
			Activity a = (Activity)engineState.gamecontext.GetContext();
			a.startActivity(intent);
		}else{
			// Passing this makes ShouldProcess the checker for text entered in the feedback
			// dialog.
			GMail.SendFeedBackviaDialog(engineState.gamecontext.GetContext(),
					R.string.cryptu, R.string.cryptp, this);
		}
	}

	private void ShowPopupNewGame(){
		AlertDialog.Builder builder = new AlertDialog.Builder(engineState.gamecontext.GetContext());
		builder.setNegativeButton("Cancel",null);
		builder.setPositiveButton("Ok",this);
		builder.setMessage("Delete your old save and start a new game?");
		builder.show();
	}






	@Override
	public void onKeyUp(int keyCode, int playernum) {
		
		
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored because only the positive button is wired to this listener,
		// so reaching here means the user confirmed.
		engineState.SwitchTo(engineState.GetScreenIndex("LoadScreen"));
	}

	@Override
	public void Link(IRenderer target) {
		renderer = (StartScreenRenderer)target;
	}

	@Override
	public void Logic(float delta) {
		
		
	}

	@Override
	public void WasShown(int from, Object message) {
		// Both save checks rerun each time the screen is shown, so returning from a game reflects
		// saves written or deleted since then.
		hasSave = GameState.HasSave(engineState);
		hasTempSave = GameState.HasTempSave(engineState);


		engineState.soundmanager.StopBG();
		// ShowAll resets visibility first and the listed ids are hidden afterwards, so hidden
		// buttons left by other screens do not carry over.
		engineState.djctrl.ShowAll();

		engineState.djctrl.Hide(21);
		engineState.djctrl.Hide(22);
		engineState.djctrl.Hide(19);
		engineState.djctrl.Hide(20);
		
		engineState.djctrl.Hide(103);
		
		if(!DeviceConfig.settings.allowFeedback){
			engineState.djctrl.Hide(102);
		}
		
		engineState.djctrl.Hide(107);
		engineState.djctrl.Hide(99);
		
		if(!hasSave){
			engineState.djctrl.Hide(106); //NEW GAME
		}


		// Clip, canvas offset and scaling are reset because the renderer is shared with other
		// screens; target is set before StartRunning so the first frame draws this screen.
		engineState.glView.renderer.SetClip(null);
		engineState.glView.renderer.shader.SetCanvasOffset(0, 0);
		engineState.glView.renderer.useScaling = false;
		engineState.glView.renderer.target = this.renderer;
		engineState.glView.renderer.StartRunning();
	}
	/**
	 * Set only in WasShown; the renderer shows the continue and erase prompts for it, while key
	 * handling checks hasSave alone.
	 */
	public boolean hasTempSave;
	/**
	 * The return value tells the caller whether to keep processing the text: the two toggles, and
	 * one further literal, return false, while every other input returns true. The first code is
	 * matched exactly; the others are compared after toLowerCase.
	 */
	@Override
	public boolean ShouldProcess(String code) {
		if(code.equals("uuddlrlrab")){
			AlertDialog.Builder builder = new AlertDialog.Builder(EngineState.instance.gamecontext.GetContext());
			builder.setTitle("Awesome code. Have more health pickups!");
			builder.show();
			// The flag is set on the static EngineState.instance rather than the engineState
			// field.
			EngineState.instance.morehealth  = true;
			return false;
		}
	
		if(code.toLowerCase().equals("zelda")){
			AlertDialog.Builder builder = new AlertDialog.Builder(EngineState.instance.gamecontext.GetContext());
			// The title is chosen from the value before the toggle below, so it names the mode
			// being switched to.
			if(EngineState.instance.hardmode){
				builder.setTitle("Back to normal mode");
			}else{
				builder.setTitle("Enabling hard mode");
			}
			EngineState.instance.hardmode = !EngineState.instance.hardmode;
			builder.show();
			return false;
		}
		
		if(code.toLowerCase().equals("reviewmode")){
			return false;
		}
		if(code.toLowerCase().equals("googlemaps") || code.toLowerCase().equals("bulletbill") ){
			return true;
		}
		
		if(code.toLowerCase().equals("giefall")){
			return true;
		}
		
		
		return true;
	}

	
	
}

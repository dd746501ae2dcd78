/*
 * Runs the in-game screen each frame and turns controller keys into player actions. Logic(dt)
 * either finishes a requested quit, or, when the game is neither paused nor showing a popup,
 * advances game time, animation and camera; while the player has hp left it also runs enemies,
 * items, effects, damage tiles, resonator, area cells, player, bullets, drone, pickups and charge
 * refill. Walkers queue themselves on the shared state.toRemove list during their pass, and each
 * pass returns them to their pool only after its loop has finished. StartGame must set state and
 * Link must set renderer before Logic or any key handler runs.
 */
package com.velvatec.spaceroids.ingame;

import android.util.Log;
import android.view.KeyEvent;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.OuyaCtrl;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.util.FrameBasedTimer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.enemies.MonsterFactory;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;
import com.velvatec.spaceroids.ingame.pickups.PickupAreaWalker;
import com.velvatec.spaceroids.ingame.pickups.PickupHelper;

public class IngameScreenLogic implements ILogic {

	/**
	 * Null until StartGame assigns the engine's GameState; Logic and the key handlers dereference
	 * it directly.
	 */
	GameState state;
	IngameScreenRenderer renderer;
	EngineState engineState;
	PlayerWalker player;
	BitmapGL black;
	
	public IngameScreenLogic(EngineState engine) {
		engineState = engine;
		
		black = Tools.LoadBmpGL("ui/black.png", engineState.gamecontext.GetContext());
	}

	private int lavaDam = 5;
	private int poisonDam = 25;

	public void onDestroy(){
		pauseLogic.onDestroy(); pauseLogic = null;
		
		renderer=null;
		engineState=null;
		resonatorRect = null;
		healthblink = null;
		chargetimer = null;
		state = null;
		player = null;
		
		black.onDestroy(); black = null;
	}
	
	/**
	 * While resonatorRect is non-null a resonator blast is playing; it always points at the reused
	 * resonatorRectRef, and FireResonator refuses a new blast until ResonatorLogic clears it.
	 */
	AreaRect resonatorRect = null, resonatorRectRef = new AreaRect();

	/**
	 * Periods are in seconds: the health bar blinks on a 0.6 s cycle and one charge is added per 5
	 * s of active play.
	 */
	FrameBasedTimer healthblink = new FrameBasedTimer(0.6f, "blink"),
			chargetimer = new FrameBasedTimer(5f, "chargetimer");

	PauseLogic pauseLogic = new PauseLogic(this);

	@Override
	public void Logic(float dt) {
		// Returns at once, so nothing else is advanced in the frame the quit is carried out.
		if (state.quitrequested) {
			TryQuit();
			return;
		}
		// Runs every frame, paused or not, and is given the current pause page.
		state.ItemsUpdated(pauseLogic.pausemode);

		if (!state.paused && state.activePopup == null) {
			// A sum at or below zero leaves gameTime unchanged.
			float totalTime = state.gameTime + dt;
			if (totalTime > 0)
				state.gameTime = totalTime;

			AnimationLogic(dt);

			// With hp at 0 or below only animation and camera run, so the world stands still until
			// a retry is requested.
			if (PlayerActive()) {
				OuyaStickLogic();
				
				ActiveEnemyLogic(dt);
				ActiveItemLogic(dt);
				ActiveFXLogic(dt);
				DamageTileLogic(dt);

				ResonatorLogic(dt);

				DoCellLogicForArea(player.area, dt);

				player.PlayerLogic(dt);

				UpdateBullets(dt);

				state.playerDrone.GunBob(dt);

				PickupHelper.CheckPickups(state);

				// Refill runs only when charges exist; Fire sets chargetimer.current to 0 when it
				// shoots uncharged, so the 5 s wait restarts.
				if (state.maxcharges > 0) {
					chargetimer.TurnOn();
					if (chargetimer.Check(dt))
						state.AddCharge();
				}

				ControlHealthBarblink(dt);
			}

			UpdateCamera();
		}
	}

	private void OuyaStickLogic() {
		// a released stick only stops walking when no d-pad key is held
		if (DeviceConfig.ouya) {
			if (OuyaCtrl.Connected(0)) {
				if (OuyaCtrl.isLStickDown(0)) {
					float dir;
					dir = OuyaCtrl.getLStickXAxis(0);
					if (dir>0.1f)
						player.StartWalk(1);
					else if (dir<-0.1f)
						player.StartWalk(-1);
				}
				else
				{
					// A held d-pad direction keeps the player walking, so the return skips the
					// stop.
					if (dpadR || dpadL)
						return;
					player.dir[0] = 0f;
				}
			}
			else
			{
				//set game to paused
				SetPause(true);
			}
		}
	}

	private void ControlHealthBarblink(float dt) {
		// A non-positive hp counts as 0; the blink timer is kept on while the ratio is at or below
		// 0.2 and is restarted each time its period elapses, and nothing here turns it off.
		float hpscale = state.hp  > 0 ? state.hp / state.maxhp : 0;

		if (hpscale <= 0.2) {
			if (!healthblink.on)
				healthblink.TurnOn();

			if (healthblink.Check(dt))
				healthblink.TurnOn();
		}
	}

	private void TryQuit() {
		// The quitting flag keeps the teardown from running a second time in later frames.
		if (!state.quitting) {
			state.quitting = true;
			renderer.doRenderer = false;

			// Rendering is stopped before the GameState is destroyed, so the renderer no longer
			// draws from it.
			engineState.glView.renderer.StopRunning();
			
			engineState.currentGameState.onDestroy();
			engineState.currentGameState=null;

			state.eState.SwitchTo(engineState
					.GetScreenIndex("StartScreen"));
			System.gc();
		}
	}

	private void UpdateCamera() {
		// The camera centers the player in world pixels: for example groupix 2, pixelw 800, cx 100
		// and half width 400 give offx 1600 + 100 - 400 = 1300, then it is clamped to the range 0
		// to camBounds minus screen size.
		float aoffx = player.area.groupix * player.area.pixelw, aoffy = player.area.groupiy
				* player.area.pixelh;
		renderer.offx = player.currentShape.pos.cx + aoffx
				- engineState.gameAreaw2;
		renderer.offy = player.currentShape.pos.cy + aoffy
				- engineState.gameAreah2;
		if (renderer.offx < 0)
			renderer.offx = 0;
		if (renderer.offy < 0)
			renderer.offy = 0;

		// Applied after the zero clamp, so when the bounds are smaller than the screen this clamp
		// wins and the offset can end below zero.
		if (renderer.offx + engineState.gameAreascreen.width() > state.camBounds.r)
			renderer.offx = state.camBounds.r
					- engineState.gameAreascreen.width();
		if (renderer.offy + engineState.gameAreascreen.height() > state.camBounds.b)
			renderer.offy = state.camBounds.b
					- engineState.gameAreascreen.height();
	}

	private boolean PlayerActive() {
		return state.hp > 0;
	}

	private void AnimationLogic(float dt) {
		player.EvalAnimation();
		player.sprite.current.NextFrame(dt * 1000);
	}

	private void ActiveEnemyLogic(float dt) {
		// toRemove is shared by the enemy, item, effect and bullet passes; clearing it before and
		// after each pass keeps one pass's entries out of another's pool casts.
		state.toRemove.clear();
		// No alien near until one near the player says so this frame.
		state.nearalien = -1;
		for (int j = 0; j < state.activeEnemies.size(); j++) {
			NonPlayerWalker w = state.activeEnemies.get(j);
			w.Logic(dt);
			w.sprite.current.NextFrame(dt * 1000);
		}

		// Removal waits until the loop ends so activeEnemies is not changed while it is being
		// walked; the cast expects only MobWalkers to have been queued in this pass.
		for (int j = 0; j < state.toRemove.size(); j++) {
			MobWalker w = (MobWalker) state.toRemove.get(j);

			MonsterFactory.ReturnToPool(w);
			state.activeEnemies.remove(w);
		}
		state.toRemove.clear();
	}

	private void ActiveItemLogic(float dt) {
		state.toRemove.clear();
		for (int j = 0; j < state.activeItems.size(); j++) {
			NonPlayerWalker w = state.activeItems.get(j);
			w.Logic(dt);
			w.sprite.current.NextFrame(dt * 1000);
		}

		for (int j = 0; j < state.toRemove.size(); j++) {
			PickupAreaWalker w = (PickupAreaWalker) state.toRemove.get(j);

			state.pickupPool.Return(w);
			state.activeItems.remove(w);
		}
		state.toRemove.clear();
	}

	private void ActiveFXLogic(float dt) {
		state.toRemove.clear();
		for (int j = 0; j < state.activeFX.size(); j++) {
			NonPlayerWalker w = state.activeFX.get(j);
			w.Logic(dt);
			w.sprite.current.NextFrame(dt * 1000);
		}

		for (int j = 0; j < state.toRemove.size(); j++) {
			ExplosionFXAreaWalker w = (ExplosionFXAreaWalker) state.toRemove
					.get(j);

			state.explodePool.Return(w);
			state.activeFX.remove(w);
		}
		state.toRemove.clear();
	}

	private void DoCellLogicForArea(ImgArea a, float dt) {
		a.CellLogic(dt);
	}

	private void DamageTileLogic(float dt) {

		// Each time a timer reports an elapsed period the player takes lavaDam (5) or poisonDam
		// (25) once.
		if (state.lavaDamTimer.Check(dt))
			player.DoDamagePlayer(lavaDam, false);

		if (state.poisonDamTimer.Check(dt))
			player.DoDamagePlayer(poisonDam, false);
	}

	private void ResonatorLogic(float dt) {
		// The key handler only raises this flag; the blast happens here, in logic order, and the
		// flag is consumed so it fires once.
		if (state.resonatorFiredThisFrame) {
			FireResonator();
			state.resonatorFiredThisFrame = false;
		}
		state.resonatorTimer.Check(dt);
		
		// When the blast animation has stopped, clearing resonatorRect lets the next FireResonator
		// through.
		if (renderer.resonatorfire.stopped)
			resonatorRect = null;
		else
			renderer.resonatorfire.NextFrame(dt * 1000);

	}

	
	private void UpdateBullets(float dt) {

		// A shot is made only when gunTimer.TurnOn returns true; Check below advances that timer
		// each frame while X is held.
		if (state.firebullet) {
			if (state.gunTimer.TurnOn()) {
				Fire();
			}
		}
		
		state.toRemove.clear();

		state.gunTimer.Check(dt);

		// Player bullets and mob bullets run in two separate passes, and bullets queued in either
		// go back to the same bulletPool.
		for (int j = 0; j < state.pBullet.size(); j++) {
			BulletAreaWalker w = state.pBullet.get(j);
			w.LogicAsPlayerBullet(dt);
			w.sprite.current.NextFrame(dt * 1000);
		}

		for (int j = 0; j < state.toRemove.size(); j++) {
			AreaWalker w = state.toRemove.get(j);

			state.bulletPool.Return((BulletAreaWalker) w);
			state.pBullet.remove(w);
		}
		state.toRemove.clear();

		state.toRemove.clear();

		for (int j = 0; j < state.eBullet.size(); j++) {
			BulletAreaWalker w = state.eBullet.get(j);
			w.LogicAsMobBullet(dt);
			w.sprite.current.NextFrame(dt * 1000);
		}

		for (int j = 0; j < state.toRemove.size(); j++) {
			AreaWalker w = state.toRemove.get(j);

			state.bulletPool.Return((BulletAreaWalker) w);
			state.eBullet.remove(w);
		}
		state.toRemove.clear();
	}

	private void FireResonator() {
		if (resonatorRect != null)
			return;

		state.idleTimer.TurnOff();
		
		engineState.soundmanager.Play("resonator.wav");
		// The blast area is 256 by 256 centered on the player; cells found within 2 in each
		// direction by the scan, that are visible resonators and touch this area, are hidden and
		// have their timer started.
		resonatorRectRef.SetSize(player.currentShape.pos.unitsize, 0, 0);
		resonatorRectRef.SetWH(256, 256);
		resonatorRectRef.CenterOn(player.currentShape.pos);
		renderer.resonatorfire.PlayOnce(false);

		player.currentShape.ScanSurrounds(TempArrays.ResonatorScan, player.area,
				2, 2);

		for (int j = 0; j < TempArrays.ResonatorScan.length; j++) {
			ImgAreaCell c = TempArrays.ResonatorScan.value[j];
			if (c.isResonator && c.visible
					&& ImgAreaCell.OptionIntersectsRect(player.area, resonatorRectRef, c)) {

				c.timer.TurnOn();
				c.visible = false;
			}
		}

		// Set last so the early return above blocks further blasts until the animation ends.
		resonatorRect = resonatorRectRef;
	}

	private boolean dpadL, dpadR;
	public void SetPause(boolean newstate)
	{
		state.paused=newstate;
		
		if (state.paused)
				pauseLogic.Reset();
	}
	
	@Override
	public void onKeyDown(int keycode, int playernum) {
		
		// The pause toggle is checked before the hp test, and key-binding mode suppresses it so
		// those keys can be bound.
		if ((keycode == KeyEvent.KEYCODE_BUTTON_THUMBR || keycode==KeyEvent.KEYCODE_MENU) && !EngineState.instance.djctrl.keybindermode)
		{
			SetPause(!state.paused);
		}
		/*
		 * non playing states first
		 */
		if (!PlayerActive()) {
			if (keycode == KeyEvent.KEYCODE_BUTTON_A) {
				state.activePopup=null;
				retryRequested = true;
			}
			return;
		}
		
		
		
		if (state.paused)
		{
			pauseLogic.HandlepausePopupKeyDowns(keycode);
		}
		else if (state.activePopup != null) {
			if (keycode == KeyEvent.KEYCODE_BUTTON_B)
				state.activePopup = null;
		} else
			PlayerControlsKeyDown(keycode);
	}

	private void PlayerControlsKeyDown(int keycode) {
		// All play keys are ignored during knockback.
		if (state.knockbackTimer.on)
			return;

		if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			dpadR = true;
			player.StartWalk(1);
		} else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			dpadL = true;
			player.StartWalk(-1);
		}

		else if (keycode == KeyEvent.KEYCODE_BUTTON_A) {
			// This amounts to: jump unless in ball form without morph jump unlocked.
			if (!state.morphballOn
					|| (state.morphballOn && state.morphJumpUnlocked)) {
				player.JumpImpulse();
			}
		} else if (keycode == KeyEvent.KEYCODE_BUTTON_X)
		{
			if (!state.morphballOn && state.gunUnlocked) {
				state.firebullet = true;
			}

			// In ball form X fires the resonator instead of the gun; resonatorTimer.TurnOn
			// returning true gates each blast.
			if (state.morphballOn && state.resonatorUnlocked) {
				if (state.resonatorTimer.TurnOn())
					state.resonatorFiredThisFrame = true;
			}
		} else if (keycode == KeyEvent.KEYCODE_BUTTON_L1)
		{
			// Leaving the ball under a low ceiling is refused.
			if (state.morphUnlocked && (!state.morphballOn || player.Canunmorp())) {
				// Entering ball form clears firebullet so a held X stops firing.
				state.morphballOn = !state.morphballOn;

				if (state.morphballOn)
					state.firebullet = false;
			}
		} else if (keycode == KeyEvent.KEYCODE_BUTTON_THUMBL)
		{

			// All three are tried on each press, and each acts only when its own condition holds.
			TrySave();
			TryBuy();
			TryEndgame();
		}
	}

	private void TrySave() {
		if (state.savepointactive != null) {

			// Health is refilled before saving, so the stored state has full hp.
			state.hp = state.maxhp;
			state.Save(state.savepointactive);

			state.activePopup = renderer.savedPopup;
		}
	}

	private void TryBuy() {
		if (state.nearpaywall) {
			Log.d("start purchase", "we have a buyer");
			EngineState.instance.RequestPurchase();
		}
		
	}

	private void TryEndgame() {
		if (state.endgameactive)
			engineState.SwitchTo(engineState
					.GetScreenIndex("CreditsScreen"));
	}

	private boolean retryRequested;

	/**
	 * Stops rendering, reloads the saved game through StartGame(true) and restarts rendering; it
	 * runs only through CheckNeedReload.
	 */
	private void Retry() {

		retryRequested = false;

		renderer.doRenderer = false;
		engineState.glView.renderer.StopRunning();
		StartGame(true);
		SetupAndStartGL();
	}

	private void Fire() {
		// A true result means a charge was spent and the shot is charged.
		boolean charged = state.DepleteCharge();
		if (!charged && state.maxcharges > 0)
			chargetimer.current = 0;

		int damage = GetDamageForPlayerBullet(charged);

		player.WakeFromIdle();

		BulletAreaWalker b = BulletAreaWalker.SpawnInstance(state);
		if (b != null) {
			b.damage = damage;
			b.InitAsPlayerBullet(charged);
			b.SetArea(player.area);
			state.pBullet.add(b);
			engineState.soundmanager.Play("bullet.wav");
		} else
			Log.e("cannot fire", "playerbullet");
	}

	/**
	 * Damage: with cleanser unlocked 2 normal and 4 charged, otherwise 1 normal and 2 charged.
	 */
	private int GetDamageForPlayerBullet(boolean charged) {
		int damage;
		if (state.cleanserUnlocked) {
			damage = 2;
			if (charged)
				damage = 4;
		} else {
			damage = 2;
			if (!charged)
				damage = 1;
		}
		return damage;
	}

	@Override
	public void onKeyUp(int keycode, int playernum) {
		if (!PlayerActive())
			return;
		
		// Releases count while paused too, so a key let go in the pause menu is let go in play.
		if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			dpadR = false;
			// Walking stops only if still heading the released way, so releasing left while
			// walking right keeps the walk.
			if (player.dir[0] == 1) {
				player.dir[0] = 0;
			}
		} else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
			dpadL = false;
			if (player.dir[0] == -1) {
				player.dir[0] = 0;
			}
		}

		else if (keycode == KeyEvent.KEYCODE_BUTTON_A) {

			player.JumpReleased();

		} else if (keycode == KeyEvent.KEYCODE_BUTTON_X)
		{
			state.firebullet = false;
		}
	}

	@Override
	public void Link(IRenderer renderer) {
		this.renderer = (IngameScreenRenderer) renderer;
	}

	@Override
	public void WasShown(int fromScreen, Object params) {
		try {
			SetupAndStartGL();
		} catch (Exception ex) {
			Log.e("ingame init", ex.getMessage());
		}
	}

	private void SetupAndStartGL() {
		engineState.soundmanager.StopBG();
		engineState.djctrl.ShowAll();

		// With scaling on, the view is drawn at 0.74 scale with the black image as clip.
		if (DeviceConfig.settings.useScaling)
		{
			engineState.glView.renderer.SetClip(black);
			engineState.glView.renderer.useScaling = true;
			engineState.glView.renderer.SetScreenScaling(0.74f, 0.74f);
		}
		
		// The render target is set before rendering starts, and doRenderer is raised last.
		engineState.glView.renderer.target = renderer;
		engineState.glView.renderer.StartRunning();
		renderer.doRenderer = true;
	}

	/**
	 * Only flags the quit and clears the temporary save; the teardown runs in the next Logic call
	 * through TryQuit.
	 */
	void Quit() {
		renderer.doRenderer = false;

		state.quitrequested = true;

		state.ClearTempSave();
	}

	/**
	 * @param shouldLoad
	 *            - should we restore game or clear saved progress
	 */
	public void StartGame(boolean shouldLoad) {
		try {
			// An existing GameState is reused and reset by NewGame before the save is loaded or
			// cleared.
			if (engineState.currentGameState == null) {
				engineState.currentGameState = new GameState();
			}
			state = engineState.currentGameState;
			state.NewGame(engineState);

			if (shouldLoad)
				state.LoadGame(engineState);
			else
				state.ClearSave();

			// reset map progress
			pauseLogic.Reset();

			renderer.poisontile = state.tileMap.getById("poisonair");
			renderer.watertile = state.tileMap.getById("water");
			// Taken from state after loading, so player refers to the player of the new game; any
			// exception in this method is only logged, leaving setup partly done.
			player = state.player;

			engineState.gamegoalManager.Unlock(0);
			
			
			System.gc();
		} catch (Exception ex) {
			Log.e("ingame init", ex.getMessage());
		}
	}

	public void CheckNeedReload() {
		if (retryRequested)
			Retry();
	}
}

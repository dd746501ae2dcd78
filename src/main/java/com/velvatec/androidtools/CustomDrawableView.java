/*
 * A view that drives the game by invalidating itself. Each onDraw clears a 1920x1080 offscreen
 * bitmap, then draws either the splash or the engine state's loop into it, then copies it to the
 * screen, scaled to the current resolution when is720. The splash's first frame starts a loader
 * thread that waits for the GL view and then runs state.Init; when that returns, stateReady
 * switches drawing and key input to the state. onDestroy stops the loop and waits for the last
 * frame, then shuts down the GL renderer and drops its references.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvatec.androidtools.controller.IControllableView;
import com.velvatec.androidtools.gl.FrameTimer;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLView;
import com.velvatec.androidtools.gl.IGameContext;
import com.velvatec.androidtools.util.threading.ThreadEndWatcher;
import com.velvatec.androidtools.util.threading.ThreadRunState;

public class CustomDrawableView extends IControllableView implements Runnable {

	// Does the thread run?
	ThreadRunState runState = new ThreadRunState("CustomDrawableView");
	public GLView glview;

	public Context context;
	private Rect bufferBmpPlace720;
	private Rect bufferBmpPlace;
	/**
	 * Receives frames and key events only after stateReady is set.
	 */
	IEngineState state = null;
	FrameTimer timer = new FrameTimer();
	DGamesLogoScreenRenderer splash;
	/**
	 * Set by the loader thread once state.Init returns; it stays false if Init throws, so the
	 * splash keeps drawing.
	 */
	private boolean stateReady;
	private boolean is720;
	Canvas buffer;
	private Bitmap bufferBmp;

	private Paint p;

	private IGameContext gamecontext;
	RelativeLayout mLayout;

	public CustomDrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CustomDrawableView(IGameContext gamecontext,
			RelativeLayout activityLayout, IEngineState state,
			GLGameRenderer renderer) {

		super(gamecontext.GetContext());
		this.gamecontext = gamecontext;
		this.context = gamecontext.GetContext();
		this.state = state;
		this.mLayout = activityLayout;
		this.InitDifferentDisplaysHandling(this.context);
		glview = new GLView(this.context, renderer);
		splash = new DGamesLogoScreenRenderer(this, this.context);
	}

	/**
	 * The loop is stopped and the last frame awaited before anything is torn down, so no frame
	 * draws into a recycled bitmap or a destroyed state.
	 */
	public void onDestroy() {
		Log.d("lifecycle", "ondestroy");
		this.StopGameloop();
		this.state.StopLoadingIfNeeded();

		Log.d("lifecycle", "wait frame end");
		this.BlockUntilFrameEnd();
		Log.d("lifecycle", "continue ondestroy");
		if (this.glview != null && this.glview.renderer != null) {
			this.glview.renderer.StopRunning();
			// A hidden GL view has no surface, so no frame comes to report the stop: the loader
			// may have started the renderer while the switch to its view still waits on this thread.
			if (this.glview.getVisibility() != View.VISIBLE) {
				this.glview.renderer.surfaceDestroyed();
			}
			Log.d("lifecycle", "wait frame end");
			this.glview.renderer.BlockUntilFrameEnd();
			Log.d("lifecycle", "continue ondestroy");
			this.glview.renderer.onDestroy();
		}
		bufferBmp.recycle();
		if(this.state!=null){
			this.state.onDestroy();
		}
		this.context = null;
		this.state = null;
		this.splash = null;
		this.glview = null;

		this.timer = null;
		this.mLayout = null;

		this.buffer = null;
		this.bufferBmp = null;
		this.p = null;
		this.gamecontext = null;

		this.bufferBmpPlace720 = null;
		this.bufferBmpPlace = null;

		Log.d("lifecycle", "ondestroy complete");
		
		System.gc();
	}

	/**
	 * Returns once runState reports the stop, which onDraw or StopGameloop signals through
	 * DidStop.
	 */
	private void BlockUntilFrameEnd() {
		ThreadEndWatcher watcher = new ThreadEndWatcher("CustomDrawableView");
		watcher.watch(runState);
	}

	private void InitDifferentDisplaysHandling(Context context) {
		is720 = Tools.Is720(context);
		Create720buffer();
	}

	// everything is drawn into a fixed 1920x1080 buffer, scaled to the screen afterwards
	private void Create720buffer() {

		bufferBmp = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
		bufferBmpPlace = Tools.CreateRect(0, 0, 1920, 1080);
		// The destination rectangle of the screen's current resolution, used when is720 scales the
		// buffer.
		bufferBmpPlace720 = Tools.readCurrentResolution(context);
		p = new Paint();
		buffer = new Canvas(bufferBmp);
	}

	Thread mainloader;

	public void StartLoading() {

		mainloader = new Thread(this);
		mainloader.start();

	}

	/**
	 * Runs on mainloader, so loading never blocks the drawing that keeps the splash on screen.
	 */
	public void run() {
		try {

			GiveGlTimeToDestroyAndChange();

			// first time program loading
			this.state.Init(this, gamecontext, glview);

			stateReady = true;

		} catch (Exception ex) {
			Log.e("loader", "Error " + ex.getMessage());
			ex.printStackTrace();
		}

	}

	/**
	 * Polls every 100 ms and gives up after 101 sleeps, about 10.1 s, then loads anyway.
	 */
	private void GiveGlTimeToDestroyAndChange() throws InterruptedException {
		int counter = 0;
		while (!glview.firstdeathoccured) {
			Thread.sleep(100);
			counter++;
			if (counter > 100) {
				break;
			}
		}

	}

	/**
	 * postInvalidate triggers the first onDraw; each onDraw then posts the next one while runState
	 * says run.
	 */
	public void StartGameloop() {
		runState.Start();// Start the gameloop
		runState.DidStart();
		postInvalidate();// Send a message to the View
	}

	public void StopGameloop() {
		runState.Stop();
		// An invisible view gets no onDraw to acknowledge the stop, so it is acknowledged here, or
		// BlockUntilFrameEnd would wait forever.
		if (this.getVisibility() == View.INVISIBLE) {
			runState.DidStop();
		}
	}

	@Override
	protected void onDraw(Canvas oCanvas) {

		if (runState.ShouldRun()) {

			try {
				// Clears the buffer to opaque black so nothing from the previous frame stays.
				buffer.drawARGB(255, 0, 0, 0);
				if(!stateReady){
					this.splash.Render(buffer, 0);
				}else{
					ExecGameLoop(buffer);
				}
				
				if (is720) {
					// currently the buffer is scaled to fit the actual
					// resolution
					oCanvas.drawBitmap(bufferBmp, bufferBmpPlace, bufferBmpPlace720,
							p);
				} else {
					oCanvas.drawBitmap(bufferBmp, bufferBmpPlace, bufferBmpPlace, p);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Posting again keeps the loop going, one frame per draw pass.
			postInvalidate();
		} else {// Inform the runstate that it was stopped
			// The first draw after Stop acknowledges it, which releases the wait in onDestroy.
			runState.DidStop();
		}
	}

	private void ExecGameLoop(Canvas bufferCanvas) {

		// The FrameTimer supplies the frame time that the state's Loop receives.
		float time = timer.UpdateFrameTime();

		state.Loop(bufferCanvas, time);
	}

	// Forwards key presses to the state once it is loaded.
	public void onKeyDown(int key, int player) {
		if (stateReady) {
			this.state.onKeyDown(key, player);
		}

	}

	public void onKeyUp(int key, int player) {
		if (stateReady) {
			state.onKeyUp(key, player);
		}

	}
}

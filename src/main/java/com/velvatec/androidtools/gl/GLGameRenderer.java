/*
 * Abstract GLSurfaceView renderer that subclasses extend by implementing Render. When the surface
 * is created, earlier textures and shader are released, then the shader, the quad and the GL state
 * are built, setupwasdone is set and the game context is told. Each frame draws only while
 * runState allows it and after setup: it clears, times the frame, calls Render, covers the borders
 * with an optional clip bitmap and calls RenderAfterClip. The draw helpers upload a BitmapGL
 * through TextureManager, bind it and a position on Shader2D and draw the shared Plane quad,
 * multiplying coordinates by screenscaling when useScaling is set.
 */
package com.velvatec.androidtools.gl;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.util.DRectF;
import com.velvatec.androidtools.util.threading.ThreadEndWatcher;
import com.velvatec.androidtools.util.threading.ThreadRunState;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLGameRenderer implements GLSurfaceView.Renderer
{

	protected FrameTimer timer = new FrameTimer();
	public Shader2D shader;

	public IGLGameRenderTarget target;
	public TextureManager texMap;
	protected Context context;
	protected Plane plane;
	protected IGameContext gamecontext;
	/**
	 * Guards onDrawFrame against frames that arrive before onSurfaceCreated has finished.
	 */
	protected boolean setupwasdone = false;
	private ThreadRunState runState = new ThreadRunState("GLGameRenderer");
	/**
	 * Factors applied to draw positions and sizes while useScaling is on; inversescreenscaling
	 * holds their reciprocals.
	 */
	public float[] screenscaling = new float[] {1f,1f}; 
	public float[] inversescreenscaling = new float[] {1f,1f};
	public Point displaysize;
	protected Point innersize;
	protected boolean is720;
	/**
	 * Set by SetScreenScaling: leftover is what a width of 2 loses at the current scale, and
	 * leftover2 is half of it.
	 */
	public float leftover;
	public float leftover2;
	/**
	 * When non-null, RenderFrame draws this bitmap over the borders after each Render.
	 */
	private BitmapGL clipUsing;
	public boolean useScaling;
	protected float translationX;
	protected float translationY;
	
	/**
	 * Requires plane, shader and texMap to exist, so it can only run after onSurfaceCreated.
	 */
	public void onDestroy()
	{
		plane.onDestroy();
		shader.onDestroy();
		texMap.onDestroy();
		gamecontext = null;
		context = null;
		timer = null;
		plane = null;
		shader = null;
		texMap = null;
		target = null;
		screenscaling = null;
		inversescreenscaling = null;
		
		displaysize = null;
		innersize = null;
		clipUsing = null;
	}
	public GLGameRenderer( IGameContext gameContext) {
		gamecontext = gameContext;
		context = gameContext.GetContext();
		texMap = new TextureManager(context);
		displaysize = Tools.GetDisplaySize(context);
		// Game coordinates assume a 1920x1080 canvas unless the ouya 720 branch below shrinks it.
		innersize = new Point(1920,1080);
		
		if (DeviceConfig.ouya) {
			
			is720 = Tools.Is720(context);
			if (is720) {
				useScaling = true;
				// The 720 case keeps a scale of 1 but turns scaling on and uses a 1280x720 inner
				// size.
				SetScreenScaling(1.0f, 1.0f);
				innersize.x = 1280;
				innersize.y = 720;
			}

		} else {
			if(DeviceConfig.settings.useScaling)
			{
				useScaling = true;
				// A factor of 0.74 gives leftover 0.52, leftover2 0.26 and an inverse of about
				// 1.351.
				SetScreenScaling(0.74f, 0.74f);
			}
		}
		
		// Repeats the inversion for the paths that never call SetScreenScaling, where the factors
		// stay 1.
		inversescreenscaling[0] = 1f/screenscaling[0];
		inversescreenscaling[1] = 1f/screenscaling[1];
	}
	
	/**
	 * Factors of zero would make the reciprocals infinite.
	 */
	public void SetScreenScaling( float x, float y) {
		screenscaling[0] = x;
		screenscaling[1] = y;
		
		leftover = 2f - screenscaling[0] * 2;
		leftover2 = leftover / 2;
		
		inversescreenscaling[0] = 1f/screenscaling[0];
		inversescreenscaling[1] = 1f/screenscaling[1];
	}

	public abstract void Render(float frametime);

	/**
	 * Replaces the timer so the first frame after a restart does not measure the paused time.
	 */
	public void StartRunning() {
		Log.d("GL","StartRunning");
		timer = new FrameTimer();
		runState.Start();
		runState.DidStart();
	}

	public void StopRunning() {
		Log.d("GL","StopRunning");
		// If the state already says not to run, no draw will report the stop, so it is reported
		// here.
		if (!runState.ShouldRun()) {
			runState.DidStop();
		}
		runState.Stop();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if(!runState.ShouldRun())
		{
			runState.DidStop();
			return;
		}
		if (!setupwasdone) {
			Log.e("GL","setup incomplete");
			return;
		}

		RenderFrame();
	}

	/**
	 * The clip is drawn after Render so it covers anything drawn into the borders, and
	 * RenderAfterClip can still draw on top of it.
	 */
	private void RenderFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glClearDepthf(1.0f);

		float frametime = timer.UpdateFrameTime();
		Render(frametime);
		if (clipUsing != null) {
			RenderClip();
		}
		RenderAfterClip(frametime);
	}

	protected void RenderAfterClip(float frametime) {
	}
	public void SetClip(BitmapGL bmp)
	{
		clipUsing = bmp;
	}
	/**
	 * Covers the screen outside the scaled play area with the clip bitmap.
	 */
	private void RenderClip() {
		// Scaling is turned off so the three bars are placed in raw screen coordinates; afterwards
		// it is set to true whatever it was before.
		useScaling = false;
		shader.SetOffset(0f, 0f);
		
		// On a 1920x1080 display at 0.74, lowest is 799.2, scaledWidth 1420.8, MrbarSize 249.6 and
		// MrbarSizeSquished 337.
		float lowest = innersize.y*screenscaling[1];
		
		float height = 4000;
		
		if (DeviceConfig.ouya) {

			float stretch = 1020f / innersize.y;
			// stretch cancels innersize.y, so on ouya lowest is always about 1020.
			lowest = innersize.y * stretch;
			height = 2100;
		}
		
		float scaledWidth = displaysize.x * screenscaling[0];
		float MrbarSize = (displaysize.x - scaledWidth) / 2f;
		
		float MrbarSizeSquished = 0f;
		if(!DeviceConfig.ouya)
		{
			MrbarSizeSquished = (int)(MrbarSize*inversescreenscaling[0]);
		}
		
		// The left bar, then the same bitmap moved right by the scaled width, then a bottom band
		// from lowest downwards.
		drawBitmap(clipUsing, -2*MrbarSizeSquished, 0f, MrbarSizeSquished*2, height);
		shader.SetCanvasOffset(leftover2+screenscaling[0]*2, 0f);	
		drawBitmap(clipUsing, 0f, 0f, displaysize.x, height);
		shader.SetCanvasOffset(leftover2, 0f);	
		drawBitmap(clipUsing, 0f, lowest, height, displaysize.y);

		useScaling = true;
	}

	/**
	 * Offsets are stored scaled, e.g. 100 at 0.74 becomes 74, and passed straight to the shader.
	 */
	public void translate(float xoffset, float yoffset) {
		if(is720 || useScaling)
		{
			translationX = screenscaling[0]*xoffset;
			translationY = screenscaling[1]*yoffset;		
		}else
		{
			translationX = xoffset;
			translationY = yoffset;
		}
		shader.SetOffset(translationX, translationY);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		Log.d("GL","onSurfaceChanged");
		GLES20.glViewport(0, 0, width, height);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Releases textures and shader left from an earlier surface before new ones are created,
		// since a recreated surface runs this again.
		Clean();
		Setup(gl);

		setupwasdone = true;
		// Signals the game only after setupwasdone is set, so drawing it triggers is not skipped.
		gamecontext.GlSetupDone();
	}

	private void Clean() {

		if (texMap != null) {
			texMap.Destroy();
		}
		if (shader != null) {
			shader.Destroy();
		}
	}

	/**
	 * GL state setup done each time the surface is created.
	 */
	private void Setup(GL10 gl) {
		// Set the background frame color
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		InstantiateShader();
		// The shader is always set up for a 1920x1080 canvas, whatever innersize was chosen.
		shader.initShader(context, 1920, 1080);
		plane = new Plane();

		// Clockwise triangles are front faces and back faces are culled, so the quad's winding
		// must stay clockwise.
		GLES20.glFrontFace(GLES20.GL_CW);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		GLES20.glUseProgram(shader.mProgram);

		GLES20.glClearDepthf(1.0f);

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GLES20.GL_NICEST);
		Log.d("GL"," Setup initialized");
		AfterSetup();
	}

	protected void AfterSetup() {
		
	}
	public void InstantiateShader() {
		shader = new Shader2D();
	}

	/**
	 * src and paint are ignored; this passes no UV buffer, so the currently bound UVs are used.
	 */
	public void drawBitmap(BitmapGL texture, Rect src, Rect dst, Paint paint) {
		drawBitmap(texture, null, dst, null, null);
	}

	/**
	 * A null texture draws nothing, and dst is used without screenscaling.
	 */
	public void drawBitmap(BitmapGL texture, Rect src, Rect dst, Paint paint, FloatBuffer uvBuffer) {
		if(texture == null)
		{
			return;
		}
		shader.BindTexture(texMap.PushBitmap(texture));
		if (uvBuffer != null) {
			shader.BindUV(uvBuffer);
		}
		shader.BindPosOnly(dst.left, dst.top, dst.width(), dst.height());
		
		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, plane.drawListBuffer);
	}

	public void drawBitmap( BitmapGL img, Rect dstrect) {
		
			drawBitmap(img, dstrect.left, dstrect.top,dstrect.width(), dstrect.height());
	}

	public void drawBitmap(BitmapGL bmp, DRectF dstRect) {
		drawBitmap(bmp, dstRect.l, dstRect.t, dstRect.w, dstRect.h);
	}
	public void drawBitmapCentered(BitmapGL bmp, float x, float y, float w,
			float h) {
		drawBitmap(bmp,x-w/2 , y-h/2, w, h);

	}


	/**
	 * Unlike the Rect overload there is no null check, and scaling applies: at 0.74, x 100 and
	 * width 200 become 74 and 148.
	 */
	public void drawBitmap(BitmapGL bmp, float dl, float dt, float w, float h) {

		this.shader.BindTexture(texMap.PushBitmap(bmp));
		
		if (useScaling) {
			shader.BindPosOnly(dl * screenscaling[0], dt * screenscaling[1],w
					* screenscaling[0], h * screenscaling[1]);
		} else {
			shader.BindPosOnly(dl, dt, w, h);
		}
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, plane.drawListBuffer);
	}

	/**
	 * The mirror calls change the UVs for every later draw until this is called.
	 */
	public void ResetUv() {
		shader.BindUV(plane.uvBuffer);
		shader.uvmode = UVMODE.NORMAL;
	}

	public void ResetRotation() {
		shader.setZRotate(0);
	}

	public void MirrorHori() {
		shader.BindUV(plane.mirroruvhori);
		shader.uvmode = UVMODE.MIRROR_H;
	}

	public void MirrorVerti() {
		shader.BindUV(plane.mirroruvverti);
		shader.uvmode = UVMODE.MIRROR_V;
	}

	public void setZRotate(int rot) {
		shader.setZRotate(rot);
	}

	/**
	 * Depth test stays off until DisableAlphaBlend, so the two must be paired.
	 */
	public void EnableAlphaBlend(float alpha) {
		shader.SetAlpha(alpha);
		GLES20.glEnable(GLES20.GL_BLEND);

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);// else alpha channel + wrong
												// order parts of png get
												// culled
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void DisableAlphaBlend() {
		shader.SetAlpha(1f);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	}

	/**
	 * Waits until a frame has reported the stop requested through StopRunning.
	 */
	public void BlockUntilFrameEnd() {
		new ThreadEndWatcher("GlRenderer").watch(runState);
	}
	public void surfaceDestroyed() {
		StopRunning();
		// Reports the stop directly, since no further onDrawFrame will run on a destroyed surface
		// to do it.
		runState.DidStop();
	}
	/**
	 * Each character gets a fixed fontchar-wide square at x plus its index times fontchar, so a
	 * newline leaves a blank square and does not start a new row.
	 */
	public void DrawText(String string, GLFont font, float x, float y,
			int fontchar) {
		for (int txtidx = 0; txtidx < string.length(); txtidx++) {
			int bitmapindex = font.CharToFontImage(string.charAt(txtidx));
			if (bitmapindex < 0)
				continue;// a newline has no glyph: its place stays blank

			drawBitmap(font.images[bitmapindex], x + txtidx * fontchar, y, fontchar, fontchar);
		}

	}

	/**
	 * Places the string so its last square ends at x: with 3 characters, fontchar 10 and x 100,
	 * squares start at 70, 80 and 90.
	 */
	public void DrawTextRToL(String string, GLFont font, float x, float y,
			int fontchar) {
		for (int txtidx = 0; txtidx < string.length(); txtidx++) {
			int bitmapindex = font.CharToFontImage(string.charAt(txtidx));
			if (bitmapindex < 0)
				continue;// a newline has no glyph: its place stays blank

			drawBitmap(font.images[bitmapindex], x - (string.length() - txtidx) * fontchar, y, fontchar,
					fontchar);
		}

	}

}

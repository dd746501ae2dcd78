package com.velvatec.androidtools.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * Draws the Plane's unit quad as a sprite on a canvas of pixels, origin top-left, y down.
 * Setters only store their values; BindPosOnly uploads them for the next draw, since some are
 * called from threads without a GL context.
 */
public class Shader2D
{
	public static final int FLAG_DISCARD_BLACK = 0;
	public static final int FLAG_INVERT = 1;

	private static final String VERTEX_SHADER =
			"attribute vec2 aPosition;\n"
			+ "attribute vec2 aUV;\n"
			+ "uniform vec4 uRect;\n" // x, y, w, h in canvas pixels, offset included
			+ "uniform vec2 uRot;\n" // cos, sin
			+ "uniform vec2 uCanvas;\n"
			+ "uniform vec2 uCanvasOffset;\n"
			+ "varying vec2 vUV;\n"
			+ "void main()\n"
			+ "{\n"
			+ "	vec2 halfSize = uRect.zw * 0.5;\n"
			+ "	vec2 p = aPosition * uRect.zw - halfSize;\n"
			// Rotated in pixel space so the non-square canvas does not skew it; y is down, so
			// positive angles turn clockwise on screen.
			+ "	p = vec2(p.x * uRot.x - p.y * uRot.y, p.x * uRot.y + p.y * uRot.x);\n"
			+ "	p += uRect.xy + halfSize;\n"
			+ "	vec2 ndc = p / uCanvas * 2.0 - 1.0;\n"
			// One constant depth for all quads, so draw order decides what is on top.
			+ "	gl_Position = vec4(ndc.x + uCanvasOffset.x, -ndc.y + uCanvasOffset.y, 0.0, 1.0);\n"
			+ "	vUV = aUV;\n"
			+ "}\n";

	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "uniform sampler2D uTexture;\n"
			+ "uniform float uAlpha;\n"
			+ "uniform float uFlags[2];\n"
			+ "varying vec2 vUV;\n"
			+ "void main()\n"
			+ "{\n"
			+ "	vec4 c = texture2D(uTexture, vUV);\n"
			// Blending is mostly off, so see-through texels must not be written at all.
			+ "	if (c.a < 0.01) discard;\n"
			+ "	if (uFlags[0] > 0.5 && c.r + c.g + c.b < 0.03) discard;\n"
			// The texture is premultiplied, so inverting within alpha keeps edges right.
			+ "	if (uFlags[1] > 0.5) c.rgb = vec3(c.a) - c.rgb;\n"
			+ "	gl_FragColor = vec4(c.rgb, c.a * uAlpha);\n"
			+ "}\n";

	public int mProgram;
	public UVMODE uvmode = UVMODE.NORMAL;

	private int positionHandle;
	private int uvHandle;
	private int rectHandle;
	private int rotHandle;
	private int canvasHandle;
	private int canvasOffsetHandle;
	private int alphaHandle;
	private int flagsHandle;
	private int textureHandle;

	private float[] flags = new float[2];
	private float offsetX;
	private float offsetY;
	// Written from the UI and loader threads too.
	private volatile float canvasOffsetX;
	private volatile float canvasOffsetY;
	private float alpha = 1f;
	private float rotCos = 1f;
	private float rotSin = 0f;

	public Shader2D()
	{
	}

	/**
	 * Builds the program in the current context. width and height are the canvas size in pixels.
	 */
	public void initShader(Context ctx, int width, int height)
	{
		int vertexShader = LoadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragmentShader = LoadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, vertexShader);
		GLES20.glAttachShader(mProgram, fragmentShader);
		GLES20.glLinkProgram(mProgram);
		int[] status = new int[1];
		GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0)
		{
			Log.e("Shader2D", "link failed: " + GLES20.glGetProgramInfoLog(mProgram));
		}
		// The program keeps them alive; they are freed together with it.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);

		positionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		uvHandle = GLES20.glGetAttribLocation(mProgram, "aUV");
		rectHandle = GLES20.glGetUniformLocation(mProgram, "uRect");
		rotHandle = GLES20.glGetUniformLocation(mProgram, "uRot");
		canvasHandle = GLES20.glGetUniformLocation(mProgram, "uCanvas");
		canvasOffsetHandle = GLES20.glGetUniformLocation(mProgram, "uCanvasOffset");
		alphaHandle = GLES20.glGetUniformLocation(mProgram, "uAlpha");
		flagsHandle = GLES20.glGetUniformLocation(mProgram, "uFlags");
		textureHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");

		// Uniforms are set on the program in use.
		GLES20.glUseProgram(mProgram);
		GLES20.glUniform2f(canvasHandle, width, height);
		GLES20.glUniform1i(textureHandle, 0);
		BindFlags();
	}

	private int LoadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0)
		{
			Log.e("Shader2D", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	/**
	 * Called with a new context current: the program died with the old one, and deleting its
	 * stale name could hit an object of the new context, so it is only forgotten.
	 */
	public void Destroy()
	{
		mProgram = 0;
	}

	/**
	 * UI thread teardown; no GL context, so references are only dropped.
	 */
	public void onDestroy()
	{
		flags = null;
		uvmode = null;
	}

	/**
	 * The buffers are read at draw time, so they must stay alive while bound.
	 */
	public void Bind(FloatBuffer vertexBuffer, FloatBuffer uvBuffer)
	{
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);
		BindUV(uvBuffer);
	}

	/**
	 * Stays bound for all later draws until the next BindUV or Bind.
	 */
	public void BindUV(FloatBuffer uv)
	{
		GLES20.glVertexAttribPointer(uvHandle, 2, GLES20.GL_FLOAT, false, 0, uv);
		GLES20.glEnableVertexAttribArray(uvHandle);
	}

	/**
	 * A null pointer (a missing glyph) unbinds the texture instead of throwing.
	 */
	public void BindTexture(TexturePointer tp)
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tp == null ? 0 : tp.id);
	}

	/**
	 * Places the next quad at canvas pixels (x, y) with size (w, h). Callers have scaled already.
	 */
	public void BindPosOnly(float x, float y, float w, float h)
	{
		GLES20.glUniform4f(rectHandle, x + offsetX, y + offsetY, w, h);
		GLES20.glUniform2f(rotHandle, rotCos, rotSin);
		GLES20.glUniform2f(canvasOffsetHandle, canvasOffsetX, canvasOffsetY);
		GLES20.glUniform1f(alphaHandle, alpha);
	}

	/**
	 * Translation in canvas pixels for the following quads.
	 */
	public void SetOffset(float x, float y)
	{
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Shift of the output in device coordinates (2 is the full width), not scaled or translated.
	 */
	public void SetCanvasOffset(float x, float y)
	{
		canvasOffsetX = x;
		canvasOffsetY = y;
	}

	public void SetAlpha(float a)
	{
		alpha = a;
	}

	/**
	 * Degrees about the quad's centre, clockwise on screen.
	 */
	public void setZRotate(int degrees)
	{
		double rad = Math.toRadians(degrees);
		rotCos = (float) Math.cos(rad);
		rotSin = (float) Math.sin(rad);
	}

	/**
	 * Takes effect at the next BindFlags.
	 */
	public void SetFlag(int flag, float value)
	{
		flags[flag] = value;
	}

	public void BindFlags()
	{
		GLES20.glUniform1fv(flagsHandle, flags.length, flags, 0);
	}

	public void SetAndBindFlag(int flag, float value)
	{
		SetFlag(flag, value);
		BindFlags();
	}
}

package com.velvatec.androidtools.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The unit quad every sprite is drawn with; Shader2D.BindPosOnly places and sizes it.
 * Corners in canvas space (y down): top-left, top-right, bottom-right, bottom-left.
 */
public class Plane
{
	public FloatBuffer vertexBuffer;
	public FloatBuffer uvBuffer;
	public FloatBuffer mirroruvhori;
	public FloatBuffer mirroruvverti;
	public ShortBuffer drawListBuffer;

	private static final float[] VERTICES = { 0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f };
	// Bitmap row 0 is at v = 0, so the top-left corner gets (0,0).
	private static final float[] UV = { 0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f };
	private static final float[] UV_MIRROR_H = { 1f, 0f, 0f, 0f, 0f, 1f, 1f, 1f };
	private static final float[] UV_MIRROR_V = { 0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f };
	// Both triangles run clockwise on screen, as the renderer culls with GL_CW front faces.
	private static final short[] DRAWORDER = { 0, 1, 2, 0, 2, 3 };

	public Plane()
	{
		vertexBuffer = MakeFloatBuffer(VERTICES);
		uvBuffer = MakeFloatBuffer(UV);
		mirroruvhori = MakeFloatBuffer(UV_MIRROR_H);
		mirroruvverti = MakeFloatBuffer(UV_MIRROR_V);

		// The GL bindings need direct buffers in native order.
		drawListBuffer = ByteBuffer.allocateDirect(DRAWORDER.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		drawListBuffer.put(DRAWORDER);
		drawListBuffer.position(0);
	}

	private static FloatBuffer MakeFloatBuffer(float[] values)
	{
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(values);
		fb.position(0);
		return fb;
	}

	/**
	 * Runs on the UI thread; the buffers are client memory, so dropping them is enough.
	 */
	public void onDestroy()
	{
		vertexBuffer = null;
		uvBuffer = null;
		mirroruvhori = null;
		mirroruvverti = null;
		drawListBuffer = null;
	}
}

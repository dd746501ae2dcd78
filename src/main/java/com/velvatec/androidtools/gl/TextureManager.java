package com.velvatec.androidtools.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.HashMap;

/**
 * Uploads BitmapGLs lazily on the GL thread. One texture per BitmapGL.key, so BitmapGLs that wrap
 * the same Bitmap share it.
 */
public class TextureManager
{
	private HashMap<String, TexturePointer> textures = new HashMap<String, TexturePointer>();
	// Raised by Destroy; pointers of an older generation belong to a dead context.
	private int generation;

	/**
	 * Runs on the UI thread, so no GL here.
	 */
	public TextureManager(Context context)
	{
	}

	/**
	 * A null bitmap gives a null pointer.
	 */
	public TexturePointer PushBitmap(BitmapGL bmp)
	{
		if (bmp == null)
		{
			return null;
		}
		TexturePointer tp = bmp.pointer;
		if (tp != null && tp.generation == generation)
		{
			return tp;
		}
		tp = textures.get(bmp.key);
		if (tp == null)
		{
			tp = Upload(bmp.wrapped);
			textures.put(bmp.key, tp);
		}
		bmp.pointer = tp;
		return tp;
	}

	/**
	 * The bitmap is left as it is: it stays in the Tools cache and is needed after a context loss.
	 */
	private TexturePointer Upload(Bitmap bitmap)
	{
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		// No mipmaps and clamped edges, else non-power-of-two images are incomplete and sample black.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return new TexturePointer(ids[0], generation);
	}

	/**
	 * Called on the GL thread with a new context current. The old textures died with the old
	 * context, so their names are only forgotten, not deleted: in the new context they could name
	 * something else.
	 */
	public void Destroy()
	{
		textures.clear();
		generation++;
	}

	/**
	 * UI thread teardown without a GL context; the textures go with the context.
	 */
	public void onDestroy()
	{
		textures = null;
	}
}

/*
 * Wraps an Android Bitmap with its source path, a texture pointer and a key, and caches width and
 * height once at construction so later size queries do not read the bitmap.
 */
package com.velvatec.androidtools.gl;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.Tools;

public class BitmapGL implements IMemoryDestroyable {
	public Bitmap wrapped;
	public TexturePointer pointer;
	public String key;
	public String file;
	private int height;
	private int width;

	@Override
	public void onDestroy() {
		wrapped=null;
		pointer=null;
		key = null;
		file = null;
	}
	/**
	 * bitmap must not be null, since its toString and size are read here.
	 */
	public BitmapGL(Bitmap bitmap, String filepath) {
		wrapped = bitmap;
		// The key comes from the bitmap's toString.
		this.key = bitmap.toString();
		file = filepath;
		this.height = bitmap.getHeight();
		this.width = bitmap.getWidth();
	}
	/**
	 * Loads the image through Tools.LoadBmp and keeps the same path as file.
	 */
	public BitmapGL(String image, Context c)
	{
		this(Tools.LoadBmp(image, c),image);
	}
	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}
}

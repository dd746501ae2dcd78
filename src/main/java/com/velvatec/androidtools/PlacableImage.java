/*
 * Pairs a bitmap with a source rect covering the whole bitmap and a place rect that sets where,
 * and how large, it is drawn on a Canvas or through a GLGameRenderer. Constructors load or wrap a
 * BitmapGL and size place to the bitmap. Every move or resize replaces place through
 * Tools.CreateRect, given left, top, width and height, or through Tools.CreateCenteredRect.
 * Helpers using getWidth, getHeight, W2 or H2 measure the bitmap, not place, so they differ once
 * Scale or SetWH has changed the drawn size.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;

import java.nio.FloatBuffer;

public class PlacableImage
{
	public Rect place; // determines where it will be drawn to onscreen.
	public Rect rect; // determines which area will be drawn from the bitmap.
	/**
	 * Passed through to GLGameRenderer.drawBitmap; nothing here sets it, so it stays null unless a
	 * caller assigns it.
	 */
	public FloatBuffer glrect = null;
	public Bitmap bmp;
	public BitmapGL bmpGL;
	
	public PlacableImage(String assetname, int x, int y, Context ctx)
	{
		this(assetname, x, y, ctx, false);
	}
	
	public PlacableImage(String assetname, int x, int y, Context ctx,
			boolean centered)
	{
		bmpGL = Tools.LoadBmpGL(assetname, ctx);
		bmp = bmpGL.wrapped;
		if (centered)
			place =
					Tools.CreateCenteredRect(x, y, bmp.getWidth(),
							bmp.getHeight());
		else
			place = Tools.CreateRect(x, y, bmp.getWidth(), bmp.getHeight());
		rect = Tools.CreateRect(0, 0, bmp.getWidth(), bmp.getHeight());
	}
	
	/**
	 * Float coordinates are truncated toward zero, so 10.9 places at 10.
	 */
	public PlacableImage(BitmapGL bmp, float x, float y)
	{
		this.bmp = bmp.wrapped;
		bmpGL = bmp;
		rect = Tools.CreateRect(0, 0, this.bmp.getWidth(), this.bmp.getHeight());
		place =
				Tools.CreateRect((int) x, (int) y, this.bmp.getWidth(),
						this.bmp.getHeight());
	}
	
	public PlacableImage(BitmapGL bmp, int x, int y)
	{
		this.bmp = bmp.wrapped;
		bmpGL = bmp;
		rect = Tools.CreateRect(0, 0, this.bmp.getWidth(), this.bmp.getHeight());
		place =
				Tools.CreateRect(x, y, this.bmp.getWidth(), this.bmp.getHeight());
	}
	
	public void CenterTo(int cx, int cy)
	{
		place = Tools.CreateCenteredRect(cx, cy, place.width(), place.height());
	}
	
	public void SetWH(float w, float h)
	{
		SetWH((int) w, (int) h);
	}
	
	public void SetWH(int w, int h)
	{
		place = Tools.CreateRect(place.left, place.top, w, h);
	}
	
	public void SetW(int w)
	{
		place = Tools.CreateRect(place.left, place.top, w, place.height());
	}
	
	public void SetH(int h)
	{
		place = Tools.CreateRect(place.left, place.top, place.width(), h);
	}
	
	public int getHeight()
	{
		return bmp.getHeight();
	}
	
	public int getWidth()
	{
		return bmp.getWidth();
	}
	
	public int W2()
	{
		return bmp.getWidth() / 2;
	}
	
	public int H2()
	{
		return bmp.getHeight() / 2;
	}
	
	public int placeW2()
	{
		return place.width() / 2;
	}
	
	public int placeH2()
	{
		return place.height() / 2;
	}
	
	public void Place(int x, int y)
	{
		place = Tools.CreateRect(x, y, place.width(), place.height());
	}
	
	/**
	 * Shifts by half the bitmap size: a 40x20 bitmap placed at 100,100 moves to 80,90, and calling
	 * it again shifts once more.
	 */
	public void Center()
	{
		place =
				Tools.CreateRect(place.left - W2(), place.top - H2(),
						place.width(), place.height());
	}
	
	public void CenterUsePlace()
	{
		place =
				Tools.CreateRect(place.left - placeW2(), place.top - placeH2(),
						place.width(), place.height());
	}
	
	public void SetCenter(int x, int y)
	{
		place = Tools.CreateCenteredRect(x, y, place.width(), place.height());
	}
	
	/**
	 * Treats the current top as the bottom edge and moves up by the unscaled bitmap height.
	 */
	public void AlignAsBottom()
	{
		place =
				Tools.CreateRect(place.left, place.top - getHeight(),
						place.width(), place.height());
	}
	
	public void SetCurrentAsBottomRight()
	{
		place =
				Tools.CreateRect(place.left - getWidth(), place.top
						- getHeight(), place.width(), place.height());
	}
	
	public void draw(Canvas c, Paint p)
	{
		c.drawBitmap(bmp, rect, place, p);
	}
	
	public void draw(GLGameRenderer renderer, Paint p)
	{
		renderer.drawBitmap(bmpGL, rect, place, p, glrect);
	}
	
	/**
	 * Scales from the bitmap size, not the current size: 200x100 at 1.5 gives 300x150, and calling
	 * Scale(0.5) twice stays at 100x50.
	 */
	public void Scale(float scale)
	{
		SetWH((int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale));
	}
	
	/**
	 * The left edge becomes the other image's left minus this bitmap's width plus offset, with the
	 * tops aligned; when unscaled, this image's right edge meets the other's left edge shifted by
	 * offset.
	 */
	public void AlignLeft(PlacableImage toalignto, int offset)
	{
		place =
				Tools.CreateRect(toalignto.place.left - getWidth() + offset,
						toalignto.place.top, place.width(), place.height());
	}
	
	public void AlignRight(PlacableImage toalignto, int offset)
	{
		place =
				Tools.CreateRect(toalignto.place.right + offset,
						toalignto.place.top, place.width(), place.height());
	}
	
	/**
	 * Calls onDestroy on the BitmapGL, then drops every reference, so any later draw dereferences
	 * null.
	 */
	public void onDestroy()
	{
		bmpGL.onDestroy();
		rect = null;
		place = null;
		glrect = null;
		bmp = null;
		bmpGL = null;
	}
}

/*
 * Holds text already broken into lines of glyph indices (char codes) by GLFont.TextToLines and
 * draws it as a grid of square cells, one row per line, either through a GLGameRenderer or onto an
 * Android Canvas. The static Render methods skip the line grid and draw a raw string on one row,
 * centred, left-aligned or right-aligned, asking the font for each glyph index. Glyph images
 * always come from the GLFont passed in at construction.
 */
package com.velvatec.androidtools.gl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.velvatec.androidtools.util.DRectF;

import java.util.Vector;

/**
 * Text laid out in lines of bitmap font image indices.
 */
public class GLString {
	Paint paint = new Paint();
	Matrix canvasM = new Matrix();
	private int[][] imgPointers;
	public int lines;
	private GLFont glFont;

	public void onDestroy() {
		for (int i = 0; i < imgPointers.length; i++) {
			imgPointers[i] = null;
		}
		imgPointers = null;
		canvasM = null;
		paint = null;
		glFont = null;
	}

	/**
	 * Keeps the given int arrays themselves, not copies.
	 */
	public GLString(GLFont fntref, Vector<int[]> chars) {
		this.glFont = fntref;
		imgPointers = new int[chars.size()][];
		lines = imgPointers.length;
		for (int i = 0; i < imgPointers.length; i++) {
			imgPointers[i] = chars.get(i);
		}
	}

	public int LineLength(int i) {
		return imgPointers[i].length;
	}

	/**
	 * Row i is drawn fontsize lower than row i-1, and column j fontsize to the right.
	 */
	public void Draw(float x, float y, int fontsize, GLGameRenderer rend) {

		for (int i = 0; i < imgPointers.length; i++) {
			for (int j = 0; j < imgPointers[i].length; j++) {
				BitmapGL img = glFont.images[imgPointers[i][j]];
				rend.drawBitmap(img, x + (j * fontsize), y + (i * fontsize), fontsize, fontsize);
			}
		}
	}

	public static void Render(GLGameRenderer rend, String message, float x,
			float y, float fontscale ,GLFont font) {
		// Centres on x and y: "abc" at scale 20 and x 100 starts at 70, with y moved up by 10.
		RenderAt(rend, message, fontscale, font, x - message.length()  * fontscale/2, y -  fontscale/2);
	}

	public static void RenderLeft(GLGameRenderer rend, String message, float x,
			float y, float fontscale, GLFont f) {
		RenderAt(rend, message, fontscale, f, x, y -  fontscale/2);
	}

	public static void RenderRight(GLGameRenderer rend, String message, float x,
			float y, float fontscale, GLFont f) {
		// The last glyph's square ends at x.
		RenderAt(rend, message, fontscale, f, x - message.length()  * fontscale, y -  fontscale/2);
	}

	public static void RenderAt(GLGameRenderer rend, String message,
			float fontscale, GLFont f, float x, float y) {
		for (int i = 0; i < message.length(); i++) {
			int c = message.charAt(i);
			int idx = f.CharToFontImage((char) c);
			if (idx < 0)
				continue;// a newline has no glyph: its place stays blank
			rend.drawBitmap(f.images[idx], x + i * fontscale, y, fontscale,
					fontscale);
		}
	}

	/**
	 * The scale maps the glyph's width to fontsize; setScale replaces the whole matrix, so each
	 * glyph's translation starts fresh.
	 */
	public void Draw(int x, int y, int fontsize, Canvas c) {
		for (int i = 0; i < imgPointers.length; i++) {
			for (int j = 0; j < imgPointers[i].length; j++) {
				BitmapGL img = glFont.images[imgPointers[i][j]];

				float scale = (float) fontsize / img.getWidth();
				canvasM.setScale(scale, scale);
				canvasM.postTranslate(x + (j * fontsize), y + i * fontsize);

				c.drawBitmap(img.wrapped, canvasM, paint);
			}
		}
	}

	public void DrawCenteredOn(float cx, float cy, int fontsize,
			GLGameRenderer rend) {

		// Centres horizontally by the first line's length only, so longer later lines extend past
		// the centre.
		float startX = cx - LineLength(0) * fontsize / 2f;
		float startY = cy - (lines * fontsize / 2f);
		Draw(startX, startY, fontsize, rend);
	}

	/**
	 * Also measures only the first line.
	 */
	public int Width(int fontscl) {
		return LineLength(0)*fontscl;
	}

	/**
	 * Centres the text on the rectangle's centre and ignores its size.
	 */
	public static void Render(GLGameRenderer rend, String message,
			DRectF dstRect, int fontsize, GLFont f) {
		
		Render(rend,message,dstRect.cx,dstRect.cy, fontsize, f);
	}
}

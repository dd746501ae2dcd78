package com.velvatec.androidtools.gl;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.Tools;

import java.util.Vector;

/**
 * Bitmap font with one image per character code, loaded for each character listed in fontdesc.txt.
 */
public class GLFont {

	public BitmapGL[] images;
	private String fontdir;
	private String content;
	/**
	 * References are only dropped; the glyph images are not destroyed.
	 */
	public void onDestroy()
	{
		for(int i = 0;i<images.length;i++)
		{
			images[i] = null;
		}
		images = null;
		fontdir = null;
		content = null;
	}
	public GLFont(String fontdir, Context context) {
		this.fontdir = fontdir;
		content = Tools.GetTextFileString(context, fontdir + "/fontdesc.txt","UTF-8");
		// Character codes must be below 255, both when loading and when looking up, or indexing
		// throws.
		images = new BitmapGL[255];
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			int tochar = (int) c;
			// 'A' (code 65), for example, loads fontdir + "/65.png".
			String path = fontdir + "/" + tochar + ".png";
			BitmapGL img = Tools.LoadBmpGL(path, context);
			images[tochar] = img;
		}
	}

	public GLString CreateString(String text, int scaleX) {
		Vector<int[]> chars = TextToLines(text, scaleX);
		GLString bmpStr = new GLString(this, chars);
		return bmpStr;
	}

	/**
	 * Splits on single spaces and puts glyph code 32 between words. A new line starts before a
	 * word when its length plus the line length exceeds scaleX, and each word adds its length plus
	 * 1. Example with scaleX 10 and "hello big world": hello makes 6, big makes 10, and for world
	 * 5+10 > 10, so it breaks.
	 */
	public Vector<int[]> TextToLines(String text, int scaleX) {
		String[] nwd = text.split(" ");
		int[][] words = new int[nwd.length][];
		for (int i = 0; i < nwd.length; i++) {
			words[i] = new int[nwd[i].length()];
			for (int ii = 0; ii < nwd[i].length(); ii++) {
				words[i][ii] = letterToFontImage(nwd, i, ii);
			}
		}
		Vector<int[]> lines = new Vector<int[]>();
		Vector<Integer> currently = new Vector<Integer>();
		int linelen = 0;

		for (int wordidx = 0; wordidx < nwd.length; wordidx++) {

			// If the current line is empty when this breaks, an empty line is added.
			if (nwd[wordidx].length() + linelen > scaleX) {
				int[] l = new int[currently.size()];
				for (int aa = 0; aa < l.length; aa++) {
					l[aa] = currently.get(aa);
				}
				lines.add(l);
				currently.clear();
				linelen = 0;
			}

			for (int exi = 0; exi < words[wordidx].length; exi++) {
				// -99 marks a newline. It ends the line and is not stored as a glyph.
				if (words[wordidx][exi] == -99) {
					int[] l = new int[currently.size()];
					for (int aa = 0; aa < l.length; aa++) {
						l[aa] = currently.get(aa);
					}
					lines.add(l);
					currently.clear();
					linelen = 0;
				} else {
					currently.add(words[wordidx][exi]);
				}
			}
			if (wordidx < nwd.length - 1) {
				currently.add(32);
			}
			linelen += words[wordidx].length+1;
		}
		// A trailing empty line is dropped.
		int[] l = new int[currently.size()];
		if (l.length > 0) {
			for (int aa = 0; aa < l.length; aa++) {
				l[aa] = currently.get(aa);
			}

			lines.add(l);
		}
		return lines;
	}

	private int letterToFontImage(String[] array, int wordidx, int exi) {
		char c = array[wordidx].charAt(exi);
		return CharToFontImage(c);
	}

	/**
	 * Returns -99 for '\n'. Any other character without an image tries its lower-case form, then
	 * its upper-case form, and then falls back to 32 (space), without checking that a space image
	 * exists.
	 */
	public int CharToFontImage(char c) {
		if (c == 10) {// newline
			return -99;
		}
		if (images[c] == null) {
			Log.w("invalid chara ", "for font " + fontdir + " "
					+ c + " "
					+ (int) c);

			char lowerU = ((c + "").toLowerCase()).charAt(0);
			char upperU = ((c + "").toUpperCase()).charAt(0);
			if (images[lowerU] != null) {
				c = lowerU;
			} else if (images[upperU] != null) {
				c = upperU;
			} else {
				c = 32;// space
			}

		}
		return c;
	}
}

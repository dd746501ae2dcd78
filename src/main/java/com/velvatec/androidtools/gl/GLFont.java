/*
 * Loads a bitmap font from a folder and turns text into rows of glyph image indices. The
 * constructor reads fontdesc.txt and, for every character listed there, loads "<code>.png" into
 * the slot equal to that character's code, so an index is simply a char code. TextToLines wraps
 * words into lines for GLString, and CharToFontImage maps single characters for the renderer's
 * text methods, substituting a case variant or a space when a glyph is missing.
 */
package com.velvatec.androidtools.gl;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.Tools;

import java.util.Vector;

public class GLFont {

	public BitmapGL[] images;
	private String fontdir;
	private String content;
	/**
	 * Only nulls the slots; the BitmapGL objects are not destroyed here.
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
		images = new BitmapGL[255];
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			int tochar = (int) c;
			String path = fontdir + "/" + tochar + ".png";
			// For example 'A' loads fontdir/65.png into images[65].
			images[tochar] = Tools.LoadBmpGL(path, context);
		}
	}

	public GLString CreateString(String text, int scaleX) {
		return new GLString(this, TextToLines(text, scaleX));
	}

	/**
	 * Splits on single spaces and wraps by character count. With scaleX 10 and "hello big world",
	 * "hello " gives linelen 6 and "big " gives 10; then 5+10 exceeds 10, so "hello big "
	 * (trailing space included) is emitted and "world" starts a new line. A '\n' inside a word
	 * (code -99) ends the current line at once.
	 */
	public Vector<int[]> TextToLines(String text, int scaleX) {
		String[] wordtexts = text.split(" ");
		int[][] words = new int[wordtexts.length][];
		for (int i = 0; i < wordtexts.length; i++) {
			words[i] = new int[wordtexts[i].length()];
			for (int ii = 0; ii < wordtexts[i].length(); ii++) {
				words[i][ii] = letterToFontImage(wordtexts, i, ii);
			}
		}
		Vector<int[]> lines = new Vector<int[]>();
		Vector<Integer> currentline = new Vector<Integer>();
		int linelen = 0;

		for (int wordidx = 0; wordidx < wordtexts.length; wordidx++) {

			// The check runs before the word is added, so a word is never split by width, only
			// moved to a new line.
			if (wordtexts[wordidx].length() + linelen > scaleX) {
				int[] l = new int[currentline.size()];
				for (int aa = 0; aa < l.length; aa++) {
					l[aa] = currentline.get(aa);
				}
				lines.add(l);
				currentline.clear();
				linelen = 0;
			}

			for (int letteridx = 0; letteridx < words[wordidx].length; letteridx++) {
				if (words[wordidx][letteridx] == -99) {
					int[] l = new int[currentline.size()];
					for (int aa = 0; aa < l.length; aa++) {
						l[aa] = currentline.get(aa);
					}
					lines.add(l);
					currentline.clear();
					linelen = 0;
				} else {
					currentline.add(words[wordidx][letteridx]);
				}
			}
			// Every word except the last is followed by a space glyph (32).
			if (wordidx < wordtexts.length - 1) {
				currentline.add(32);
			}
			// Counts the full word plus its space, even when a newline inside the word has reset
			// linelen.
			linelen += words[wordidx].length+1;
		}
		// A trailing empty line is not added.
		int[] l = new int[currentline.size()];
		if (l.length > 0) {
			for (int aa = 0; aa < l.length; aa++) {
				l[aa] = currentline.get(aa);
			}

			lines.add(l);
		}
		return lines;
	}

	private int letterToFontImage(String[] wordtexts, int wordidx, int letteridx) {
		return CharToFontImage(wordtexts[wordidx].charAt(letteridx));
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

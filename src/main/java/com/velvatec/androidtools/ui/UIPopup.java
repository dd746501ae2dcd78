/*
 * Wraps a message as a GLString that a font builds with a given line length, and draws it centered
 * on a point.
 */
package com.velvatec.androidtools.ui;

import com.velvatec.androidtools.gl.GLFont;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;

public class UIPopup {

	public void onDestroy() {
		glString.onDestroy();
		glString = null;
	}

	private GLString glString;
	private int linelength;

	public UIPopup(String msg, GLFont f, int linelength) {
		this.linelength = linelength;
		glString = f.CreateString(msg, linelength);
	}

	/**
	 * Shifts the point back by half the text block's scaled size, cut to whole units: linelength
	 * 20, 3 lines and scale 2 move x back 20 and y back 3.
	 */
	public void Draw(float x, float y, int scale, GLGameRenderer graphicsGL) {
		x -= (int) (linelength * scale / 2.);
		y -= (int) ((double) (glString.lines * scale) / 2.);
		glString.Draw(x, y, scale, graphicsGL);
	}
}

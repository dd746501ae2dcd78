/*
 * Builds a font-rendered message and draws it centered on a given point.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;
import com.velvatec.spaceroids.EngineState;

public class UIPopup {

	private GLString glString;
	private int linelength;
		
	/**
	 * Draw must not be called after this, since glString is cleared.
	 */
	public void onDestroy() {
		glString.onDestroy();
		glString = null;
	}
	
	public UIPopup(String msg, EngineState engineState, int linelength) {
		this.linelength = linelength;
		glString = engineState.defaultfont.CreateString(msg,linelength);
	}

	public void Draw(float centerx, float centery,int fontsize, GLGameRenderer glRenderer) {
		// Shifts by half the width and half the height; linelength 20, fontsize 10, 3 lines at
		// (100,50) draws at (0,35).
		glString.Draw(centerx-(int)(linelength*fontsize/2.0), centery-(int)(glString.lines*fontsize/2.0),fontsize,glRenderer);
	}

}

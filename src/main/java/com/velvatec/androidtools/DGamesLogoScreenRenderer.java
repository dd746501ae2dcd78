/*
 * Draws a logo bitmap unscaled at the top-left corner of the buffer. On its first Render call
 * only, it tells the parent view to start loading.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DGamesLogoScreenRenderer implements IRenderer {
	Paint p = new Paint();
	private Bitmap bg;
	private boolean started;
	private CustomDrawableView parent;
	private Rect bgrect;

	public DGamesLogoScreenRenderer(CustomDrawableView parent,
			Context loadingcontext) {
		this.parent = parent;
		p.setARGB(255, 255, 255, 255);
		bg = Tools.LoadBmp("d_sgameslogo0001.png", loadingcontext);
		bgrect = Tools.CreateRect(0, 0, bg.getWidth(), bg.getHeight());
	}

	@Override
	public void onDestroy() {
		parent = null;
		bg=null;
		bgrect=null;
		p=null;
	}
	@Override
	public void Render(Canvas buffer, float time) {
		buffer.drawBitmap(bg, bgrect, bgrect, p);
		// The started flag ensures StartLoading is called once, even though Render runs every
		// frame.
		if (!started) {
			started = true;
			parent.StartLoading();
		}
	}

	@Override
	public void SetResc() {

	}

	@Override
	public boolean isGl() {
		return false;
	}

	@Override
	public void Link(ILogic home) {
	}

}

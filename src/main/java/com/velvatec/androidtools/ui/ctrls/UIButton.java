/*
 * A UIElement that draws an optional bitmap and an optional centred text string in its rectangle
 * and passes clicks to an OnUIClickListener. The constructor turns on mouse interaction, and
 * onDestroy turns it off, drops the listener and releases the image and text.
 */
package com.velvatec.androidtools.ui.ctrls;

import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLFont;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;
import com.velvatec.androidtools.ui.OnUIClickListener;
import com.velvatec.androidtools.ui.UIElement;

public class UIButton extends UIElement{	
	int textsize;
	private BitmapGL img;
	private GLString text;	
	public OnUIClickListener onClick;
	
	@Override
	public void onDestroy(){
		interactswithmouse=false;
		super.onDestroy();
		onClick=null;
		// img is null on a mouse overlay, as RenderSelf also allows.
		if (img!=null){
			img.onDestroy();
			img.file=null;
		}
		if (text!=null){
			text.onDestroy();
			text=null;
		}
		
	}
	
	public UIButton(int id, BitmapGL img){
		this.interactswithmouse=true;
		this.id=id;
		this.img=img;
	}
	
	/**
	 * Each call builds a new GLString from the font and replaces the old one; size is stored
	 * separately and used only when drawing.
	 */
	public void SetText(String text, int size,GLFont font){
		this.text=font.CreateString(text, 100);
		this.textsize=size;
	}
	
	@Override
	public void Clicked(float x, float y) {		
		// Clicks do nothing while no listener is set; the listener gets this button's id and the
		// button itself.
		if (onClick!=null) onClick.clicked(x, y, this.id, this);	
	}

	@Override
	public void RenderSelf(GLGameRenderer renderer, float scrollY) {
		if (img!=null)renderer.drawBitmap(img, rect);
		if (text!=null)text.DrawCenteredOn(rect.cx, rect.cy, textsize, renderer);
		
	}	

}

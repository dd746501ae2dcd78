/*
 * A GLScreenButton whose face is an image file loaded through Tools.LoadBmpGL at construction.
 * Render stretches the image over the button rectangle and, when the button has text, draws that
 * text on top around the rectangle centre; onDestroy releases the image before the base cleanup.
 */
package com.velvatec.androidtools.ui.ctrls;

import android.content.Context;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.controller.GLScreenButton;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.Shader2D;

public class ImageGLScreenButton extends GLScreenButton{
		
	private BitmapGL img;

	public ImageGLScreenButton(float left, float top, float width, float height, int id, String imgfilename, Context cont) {
		// Same as the other constructor, but with an empty text string.
		super(left, top, width, height, id, "");				
		img=Tools.LoadBmpGL(imgfilename,cont);
	}
	
	public ImageGLScreenButton(float left, float top, float width, float height, int id, String imgfilename,String text, Context cont) {
		super(left, top, width, height, id, text);				
		img=Tools.LoadBmpGL(imgfilename,cont);
	}
	
	@Override
	public void onDestroy(){
		// Frees the image's resources first and then drops the reference, before the base class
		// cleans up.
		img.onDestroy();
		img=null;
		super.onDestroy();
	}
	
	public void Render(GLGameRenderer renderer){
		
		if (!this.hidden){
			//render button's image
			renderer.drawBitmap(img, rect.l, rect.t, rect.w, rect.h);
									
			//render button's text if necessary
			 if (textGL!=null){											
					// Black-discard is switched on only around the text draw and set back to 0
					// afterwards, so the image and any later draws are not affected.
					renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 1);
					// Shifts the start left by half of textlength*textsize: 8 characters at size
					// 20 start 80 units left of cx, and the text starts half a size above cy.
					float offset=textlength*textsize/2;
					textGL.Draw( rect.cx-offset, rect.cy-textsize/2.0f, textsize, renderer);
					renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 0);
			 }	
			 
			
		}
	}

	@Override
	public void RenderAsText(GLGameRenderer renderer, BitmapGL btnGl) {
		// The button image is ignored; this draws exactly as Render does.
		Render(renderer);
		
	}	

}

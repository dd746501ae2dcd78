/*
 * A GLScreenButton that shows one image at a time from a list, each optionally paired with a
 * value. SetContent loads the images and marks every option visible; the cursor index picks both
 * the image Render draws and the value getValue returns. A click on the left or right half steps
 * the cursor back or forward with wrap-around, skipping options hidden through SetOptionHidden.
 */
package com.velvatec.androidtools.ui.ctrls;

import android.content.Context;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.controller.GLScreenButton;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.Shader2D;
import com.velvatec.androidtools.util.DMath;

public class ImageRotatorButton extends GLScreenButton {
	
	protected BitmapGL[] images;
	public Object[] values; // Contains a value for each image
	
	public int cursor;
	/**
	 * Parallel to images; a true entry makes MoveCursor and PickRandom skip that option.
	 */
	public boolean[] optionhidden;
	
	
	@Override
	public void onDestroy(){
		for (int i=0;i<images.length;i++){
			if (images[i]!=null) images[i].onDestroy();
			images[i]=null;
		}
		images=null;
		
		super.onDestroy();
	}

	public ImageRotatorButton(float left, float top, float width, float height,
			int id, String text) {
		super(left, top, width, height, id, text);
		
	}
	
	public void SetContent(String [] imgFiles, Context cont){
		this.SetContent(imgFiles, null, cont);
	}
	
	public Object getValue(){
		if (values != null)
			return values[cursor];
		else
			return null;
	}
	
	/**
	 * values must be null or at least as long as imgFiles, since getValue and SelectValue index it
	 * with the same cursor as images.
	 */
	public void SetContent (String [] imgFiles,Object[] values,Context cont){
		images=new BitmapGL[imgFiles.length];
		this.optionhidden=new boolean[imgFiles.length];
		this.values = values;
		for (int i=0;i<imgFiles.length;i++){
			images[i]=Tools.LoadBmpGL(imgFiles[i], cont);
			optionhidden[i]=false;
		}
	}
	
	public boolean Clicked(float x, float y){
		boolean done=false;
		if (super.Clicked(x, y)){
			// A click left of the centre steps back and any other click steps forward: with 3
			// images and cursor 0, a left click wraps to 2 via DMath.RotateNumber.
			if (x-rect.cx<0) this.MoveCursor(-1);
			else this.MoveCursor(+1);
			
			done=true;
			
			
		}
		return done;
	}
	
	public void PickRandom(){
		int which=(int)Math.floor( Math.random() * optionhidden.length);
		while (optionhidden[which] || which==cursor ) which=(int)Math.floor( Math.random() * optionhidden.length);
		cursor=which;
	}
	
	
	
	public void SetOptionHidden(int option, boolean hide){
		this.optionhidden[option]=hide;
		// Hiding the option now shown moves the cursor forward to the next visible one.
		if (hide && cursor==option) MoveCursor(+1);
	}
	
	
	
	private void MoveCursor(int direction){
		// RotateNumber wraps past either end, and the loop keeps stepping the same way until it
		// reaches a visible option.
		cursor=DMath.RotateNumber(cursor, direction, 0, images.length-1);
		while (optionhidden[cursor]){
			cursor=DMath.RotateNumber(this.cursor, direction, 0, images.length-1);
		};
	}
	
	
	
	
	public void Render(GLGameRenderer renderer){
		
		if (!this.hidden){
			//render button's image
				renderer.drawBitmap(images[cursor], rect.l, rect.t, rect.w, rect.h);
									
			//render button's text if necessary
			 if (textGL!=null){											
					renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 1);
					float offset=textlength*textsize/2;
					textGL.Draw( rect.cx-offset, rect.cy-textsize/2.0f, textsize, renderer);
					renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK, 0);
			 }	
			 
			
			}
	}

	@Override
	public void RenderAsText(GLGameRenderer renderer, BitmapGL btnGl) {		
		Render(renderer);			
	}
	
	public void SelectValue(Object val){
		if (this.values!=null)
			for (int i= 0; i< values.length;i++){
				// Calls equals on val, so val must not be null; if nothing matches, or values is
				// null, the cursor stays where it was.
				if (val.equals(values[i]))
				{
					cursor=i;
					return;
				}
			}
	}
	
	
	public void SelectIndex(int index){
		// Sets the cursor as given, with no range or hidden-state check.
		this.cursor = index;
	}
	
	
	
	

}

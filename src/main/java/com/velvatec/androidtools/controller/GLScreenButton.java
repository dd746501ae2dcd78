/*
 * A rectangular on-screen button that carries a key code, an optional label and touch state. The
 * placement helpers move its rectangle relative to other buttons or to a centre point, and hit
 * tests and drawing both read that same rectangle. The label is kept as plain text and, once a
 * font is set, also as a GLString that is rebuilt on each font change. Touch code such as
 * ScreenCtrl writes down and handled, while Hide, Show and enabled gate drawing and hit testing.
 */
package com.velvatec.androidtools.controller;

import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLFont;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;
import com.velvatec.androidtools.gl.Shader2D;
import com.velvatec.androidtools.util.DRectF;

import java.util.ArrayList;

public class GLScreenButton  implements IMemoryDestroyable
{
	public DRectF rect;
	public GLString textGL;
	public float w,h;
	private int maxchars;
	public int textlength;
	public int textsize;
	public String text;
	public int keycode;
	/**
	 * Cleared whenever down flips, so a consumer can tell a new press or release apart from one it
	 * already dealt with.
	 */
	public boolean handled;
	public boolean down=false;
	public boolean hidden=false;
	public boolean enabled=true;
	public GLScreenButton(float x,float y,float w,float h,int keycode,String text )
	{
		this.rect=new DRectF(x,y,w,h);
		this.w=w;
		this.h=h;
		// Only stores the text; no GLString exists until SetFont is called.
		this.SetText(text);

		
		this.keycode=keycode;
	}

	public void onDestroy()
	{
		if(textGL!=null)
			textGL.onDestroy();
		text=null;
		textGL=null;
		rect=null;
	}
	
	public void SetText(String text,GLFont font)
	{
		this.SetText(text);
		// Rebuilds the GLString with the maxchars of the last SetFont call, which is 0 if none was
		// made.
		this.SetFont(font, maxchars);
	}
	public void SetText(String text )
	{
		this.text=text;
		textlength=text.length();
	
	}
	public void SetFont(GLFont font)
	{
		SetFont(font,5);
	}
	
	public void  SetFont(GLFont font,int maxchars )
	{
		GLString previous=this.textGL;
		this.maxchars=maxchars;
		// The new string is built before the old one is destroyed, so textGL is never left
		// pointing at a destroyed string.
		this.textGL=font.CreateString(text, maxchars);

		if(previous!=null)
			previous.onDestroy();
	}
	
	public void PlaceBelow(GLScreenButton btn)
	{
		PlaceBelow(btn, 0);
	}
	
	public void PlaceBelow(GLScreenButton btn,int margin)
	{

		// Keeps this button's left edge and size and puts its top margin below btn's bottom edge;
		// e.g. btn bottom 300 and margin 10 give top 310.
		rect.Set(rect.l,btn.rect.b+margin,rect.w,rect.h);
		
	}
	
	public void PlaceAbove(GLScreenButton btn,int margin)
	{
		rect.Set(rect.l,btn.rect.t-rect.h-margin,rect.w,rect.h);
	}
	
	public void PlaceRightOf(GLScreenButton btn,int margin)
	{
		rect.Set(btn.rect.r+margin,btn.rect.t,rect.w,rect.h);
	}
	
	
	public void PlaceInRight(GLScreenButton btn,int margin)
	{
		rect.Set( btn.rect.r-rect.w-margin,btn.rect.t,rect.w,rect.h);
	}
	
	
	public void PlaceInLeft( GLScreenButton btn,int margin)
	{
		rect.Set( btn.rect.l+margin,btn.rect.t,rect.w,rect.h);
	}
	public void PlaceLeftOf(GLScreenButton btn,int margin)
	{
		rect.Set(btn.rect.l-rect.w-margin,btn.rect.t,rect.w,rect.h);
	}
	
	
	public void PlaceCentered(float cx,float cy,float ox,float oy)
	{

		float	  xpos= cx-rect.w2+ox;
		float	  ypos= cy-rect.h2+oy;
		rect.Set(xpos,ypos,rect.w,rect.h);
	}
	
	public void PlaceCentered(DRectF r)
	{
		float xpos= r.cx-rect.w2;
		float ypos= r.cy-rect.h2;

		rect.Set(xpos,ypos,rect.w,rect.h);
	}
	public void PlaceCenteredBelow(float cx,float after_y,float ox,float oy)
	{
		float xpos= cx-rect.w2+ox;

		rect.Set(xpos,after_y+oy,rect.w,rect.h);
	}
	
	public  void RenderAsText(GLGameRenderer renderer,PlacableImage img)
	{

		RenderAsText(renderer,img.bmpGL);
	}
	public  void RenderAsText(GLGameRenderer renderer,BitmapGL btnGl,GLFont font)
	{
		
		if(hidden)
			return;
		
		renderer.drawBitmap(btnGl, rect.l,rect.t , rect.w, rect.h);

		if(text!=null)
		{
			// Black discard is switched on only around the text draw and set back to 0 after it,
			// so the button bitmap and later draws are not affected.
			renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK,1.0f);
			// This overload lays out text through the given font on every call and ignores textGL.
			GLString.Render(renderer, text, rect,textsize, font);
			renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK,0.0f);
		}
	}
	
	public  void RenderAsText(GLGameRenderer renderer,BitmapGL btnGl)
	{
		

		if(hidden)
			return;
		
		renderer.drawBitmap(btnGl, rect.l,rect.t , rect.w, rect.h);

		if(this.textGL!=null)
		{
			renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK,1.0f);
			// Width is estimated as one textsize per character, so 4 characters at size 30 give
			// halfWidth 60 and the text starts 60 left of centre and half a size above it.
			float halfWidth=(textlength*textsize)/2;
			textGL.Draw(rect.cx-halfWidth, rect.cy-textsize/2.f, textsize, renderer);
			renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK,0.0f);
		}
	}
	
	public static void SetFontAndSize(GLScreenButton[] buttons,GLFont font,int maxchars,int textsize)
	{
		for(int i=0;i<buttons.length;i++)
		{
			buttons[i].SetFont(font, maxchars);
			buttons[i].textsize=textsize;
		}
	}
	
	
	public static GLScreenButton Find(int keycode,GLScreenButton[] list)
	{
		GLScreenButton ret;
		int i=0;
		// Linear scan returning the first button with the key code, or null when none matches or
		// the array is empty.
		while(i<list.length)
		{
			ret=list[i];
			if(ret.keycode==keycode)
				return ret;
			
			i++;
		}
		
		return null;
	}

	public static GLScreenButton Find(int keycode,ArrayList<GLScreenButton> list)
	{
		GLScreenButton ret;
		int i=0;
		while(i<list.size())
		{
			ret=list.get(i);
			if(ret.keycode==keycode)
				return ret;
			
			i++;
		}
		
		return null;
	}	
	
	public 	boolean Clicked(float x,float y)
	{
		if(!hidden)
		{
			if(enabled)
			{
				// Coordinates are cast to int before the test; hidden or disabled buttons never
				// report a hit.
				return rect.Contains((int)x,(int)y);
			}
		}
		return false;
	}
	
	public static GLScreenButton[]  ListToArray(ArrayList<GLScreenButton> list)
	{
		GLScreenButton[] a=new GLScreenButton[list.size()];
		// The list is emptied after copying, so callers keep only the returned array.
		list.toArray(a);
		list.clear();
	return a;
	}
	
	public void Show()
	{
		hidden=false;
	}
	
	public void Hide()
	{
		hidden=true;
	}
	
	public boolean MouseMoved(float x,float y)
	{
		
		return false;
	}

}

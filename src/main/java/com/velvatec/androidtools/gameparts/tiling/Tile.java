/*
 * One map tile: its index, id, source file, an a/r/g/b colour used as a lookup key, extra XML
 * attributes and a GL image loaded at construction.
 */
package com.velvatec.androidtools.gameparts.tiling;

import android.content.Context;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.BitmapGL;

import java.util.HashMap;

public class Tile {
	public int a;
	public int r;
	public int g;
	public int b;
	public String file;
	public BitmapGL img;
	public String id;
	public int index;
	
	public HashMap<String, String> attributes = new HashMap<String,String>();
	
	public Tile(int indx, String f, String id, Context cont)
	{
		this.index = indx;
		this.file = f;
		this.id = id;
		
		img = Tools.LoadBmpGL(f, cont);
	}

	/**
	 * Releases the image through its own onDestroy and then drops every reference, so the tile
	 * must not be used afterwards.
	 */
	public void onDestroy() {
		if(img != null)img.onDestroy();
		attributes.clear();
		attributes = null;
		img = null;
		file = null;
		id = null;
	}

}

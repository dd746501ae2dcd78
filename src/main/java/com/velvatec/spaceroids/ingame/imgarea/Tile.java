/*
 * Holds one tile type: its index, asset path, id, a,r,g,b colour, the attribute map that TileMap
 * fills from XML, and a GL bitmap loaded by the constructor. onDestroy frees the bitmap and nulls
 * the fields, so the tile cannot be used afterward.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import android.content.Context;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.BitmapGL;

import java.util.HashMap;

public class Tile {
	public int index;
	public String file,id;
	HashMap<String,String> attributes  = new HashMap<String, String>();
	public int a,r,g,b;
	public BitmapGL img;
	
	public Tile(int index, String file, String id, Context c) {
		this.index = index;
		this.file = file;
		this.id = id;
		img = Tools.LoadBmpGL(file, c);
	}
	
	public void onDestroy()
	{
		if(img != null) img.onDestroy();
		attributes.clear();
		attributes = null;
		img = null;
		file = null;
		id = null;
	}
}

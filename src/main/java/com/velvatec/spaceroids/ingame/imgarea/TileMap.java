/*
 * Loads tile definitions from an XML asset and indexes the same Tile objects three ways: by index
 * as a decimal string, by id, and by an "a,r,g,b" colour key. ImgCellFactory looks up map cells
 * through get and getByColor, and dark or special variants through getById. defaultTile is the
 * tile with index 0, and get returns it when an index is missing.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.util.XmlHelper;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TileMap {
	private HashMap<String, Tile> tilemap ;
	private HashMap<String, Tile> tilemapById ;
	private HashMap<String, Tile> tilemapByColor ;
	public Tile defaultTile;
	
	public TileMap(Context c,String tilefile)
	{
		tilemap = new HashMap<String, Tile>();
		tilemapById = new HashMap<String, Tile>();
		tilemapByColor  = new HashMap<String, Tile>();

	    Document doc =null;
		try {
			doc = XmlHelper.getDomElement(c.getAssets().open(tilefile));
		} catch (Exception e) {
			e.printStackTrace();
			// Thrown on with its cause; doc would stay null and the lookup below would hide it.
			throw new RuntimeException(e);
		}
		
		Node mapElem = XmlHelper.GetChildByName("map", doc.getChildNodes());
	
		Vector<Node> tilenodes = XmlHelper.FindNodesByName(mapElem.getChildNodes(),"tile");

		// These attributes become Tile fields; every other attribute is copied into the tile's
		// attribute map as a string.
		String[] exclude = {"id","file","index", "a","r", "g","b"};
		for(int i=0;i< tilenodes.size();i++)
		{
			Node tileNode = tilenodes.get(i);
			
			int index =Integer.parseInt( XmlHelper.AttributeValue(tileNode, "index") );
			Tile t = new Tile(index, "tiles/"+ XmlHelper.AttributeValue(tileNode, "file") ,XmlHelper.AttributeValue(tileNode, "id"), c);
			// A missing channel defaults to -1, which also goes into the colour key, giving
			// "-1,-1,-1,-1" for a tile with no colour at all.
			t.a=XmlHelper.IntAttrib("a", tileNode, -1);
			t.r=XmlHelper.IntAttrib("r", tileNode, -1);
			t.g=XmlHelper.IntAttrib("g", tileNode, -1);
			t.b=XmlHelper.IntAttrib("b", tileNode, -1);
			if(t.a == -1 || t.g == -1 || t.r == -1 || t.b == -1)
				Log.e("tile ",""+t.id+" missing rgb");
			
			XmlHelper.AttribsToHashMap(tileNode, t.attributes,exclude);

			// A later tile with the same index, id or colour replaces the earlier one in that map.
			tilemap.put(index+"", t);
			
			if(t.id != null)
				tilemapById.put(t.id, t);
			
			String colStr =t.a+","+t.r+","+t.g+","+t.b;
			tilemapByColor.put(colStr, t);
		}
		
		defaultTile = tilemap.get("0");
		
	}
	
	public void onDestroy()
	{
        // Tiles are destroyed through the index map, then all three maps are emptied and dropped.
        for (String key : tilemap.keySet()) {
       	 Tile t = tilemap.get(key);
       	 if(t != null)	t.onDestroy();
        }
        tilemap.clear();
  		tilemapById.clear();
  		tilemapByColor.clear();
        tilemap = null;
        tilemapById = null;
        tilemapByColor = null;
        defaultTile = null;
	}
	
	public Tile getById(String id)
	{
		Tile t = tilemapById.get(id);
	
		if(t == null)	Log.w("Tile getById",id+" not found");  
		
		return t;
	}
	
	public Tile get(int i) 
	{
		Tile t = tilemap.get(i+"");
		if(t == null) 
		{
			Log.w("Tile get",i+" not found");
			 return defaultTile;
		}
		else 
			return t;
	}
	
	/**
	 * Expects cols in a,r,g,b order, so {255,0,128,0} looks up "255,0,128,0". Unlike get, it
	 * applies no default.
	 */
	public Tile getByColor(int[] cols)
	{
		// 0(a) = r g b 
		Tile t = tilemapByColor.get(cols[0]+","+cols[1]+","+cols[2]+","+cols[3]);
		if(t == null) Log.w("Tile getByColor",cols[0]+","+cols[1]+","+cols[2]+","+cols[3]+" not found");  
		return t;
	}
	
}

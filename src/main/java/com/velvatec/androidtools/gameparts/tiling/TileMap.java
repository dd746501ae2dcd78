/*
 * Builds a tile catalogue from an XML asset and answers lookups by numeric index, by id or by
 * colour. The constructor reads the asset, takes the <map> root and turns each <tile> child into a
 * Tile, registering it in up to three maps that share the same Tile objects. Lookups by index fall
 * back to the tile with index 0, while id and colour lookups return null when nothing matches.
 * onDestroy tears down each tile once, through the index map, and leaves the instance unusable.
 */
package com.velvatec.androidtools.gameparts.tiling;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.util.XmlHelper;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TileMap {
	public Tile defaultTile;

	/**
	 * Keyed by the index written as a string, so a later tile with the same index replaces the
	 * earlier one here.
	 */
	private HashMap<String,Tile> tilemap = new HashMap<String, Tile>();
	private HashMap<String,Tile> tilemapById = new HashMap<String, Tile>();
	/**
	 * Keyed by "a,r,g,b", for example "255,0,128,0".
	 */
	private HashMap<String,Tile> tilemapByColor = new HashMap<String, Tile>();

	public void onDestroy() {
		for(String key:tilemap.keySet()) {
			Tile t = tilemap.get(key);
			if(t!=null)t.onDestroy();
		}
		tilemap.clear();
		tilemapById.clear();
		tilemapByColor.clear();
		tilemap = null;
		tilemapById = null;
		tilemapByColor = null;
		defaultTile = null;
	}

	public TileMap(Context c, String file){
		Document d = null;

		try {
			// The path is opened through the asset manager, so it is relative to the app's assets.
			d = XmlHelper.getDomElement(c.getAssets().open(file));
		} catch (Exception e) {			
			e.printStackTrace();
			// Thrown on with its cause; d would stay null and the lookup below would hide it.
			throw new RuntimeException(e);
		}

		Node maproot = XmlHelper.GetChildByName("map", d.getChildNodes());

		Vector<Node> tiles = XmlHelper.FindNodesByName(maproot.getChildNodes(), "tile");

		String[] attribes = {"id","file","index","a","r","g","b"};
		
		for(int i=0;i<tiles.size();i++)
		{
			Node current = tiles.get(i);

			// A missing or non-numeric index makes parseInt throw and aborts the whole map.
			int index = Integer.parseInt(XmlHelper.AttributeValue(current, "index"));
			String filepath = "tiles/"+XmlHelper.AttributeValue(current, "file");
			String id = XmlHelper.AttributeValue(current, "id");
			
			Tile t = new Tile(index,filepath,id,c);
			// Channels that are absent come back as -1; the tile is still registered, and -1 then
			// appears in its colour key.
			t.a = XmlHelper.IntAttrib("a", current, -1);
			t.r = XmlHelper.IntAttrib("r", current, -1);
			t.g = XmlHelper.IntAttrib("g", current, -1);
			t.b = XmlHelper.IntAttrib("b", current, -1);
			if(t.a == -1 || t.g == -1 || t.r == -1 || t.b == -1)
			{
				Log.e("tile ", id+ " missing rgb");
			}
			
			XmlHelper.AttribsToHashMap(current, t.attributes, attribes);
			
			
			tilemap.put(index+"", t);
			
			if(t.id != null)tilemapById.put(t.id, t);
			// Two tiles with the same four channel values share a key, and the later one wins.
			tilemapByColor.put(t.a+","+t.r+","+ t.g+","+ t.b, t);
		}
		// Stays null when no tile has index 0, and get then returns null for unknown indices.
		defaultTile = tilemap.get("0");
	}

	public Tile getById(String id) {
		Tile r = tilemapById.get(id);
		if(r == null)
		{
			Log.w("Tile getById", id + " not found");
		}
		return r;
	}

	public Tile get(int i) {
		Tile r = tilemap.get(i+"");
		if(r == null)
		{
			Log.w("Tile get", i + " not found");
			return defaultTile;
		}
		return r;
	}

	/**
	 * argb must hold at least four values, in a,r,g,b order.
	 */
	public Tile getByColor(int[] argb) {
		Tile r = tilemapByColor.get(argb[0]+","+ argb[1]+","+ argb[2]+","+ argb[3]);
		if(r == null)
		{
			Log.w("Tile getByColor", argb[0]+","+ argb[1]+","+ argb[2]+","+ argb[3] + " not found");
		}
		return r;
	}
}

/*
 * Loads a file as an int array and indexes its chunks by grid position. The array starts with a
 * check value, innerw and innerh. Every chunk after that holds a 4-int header followed by
 * innerw*innerh cell values, and FindChunk returns the index where a chunk starts.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import android.content.Context;

import com.velvatec.androidtools.Tools;

import java.util.HashMap;

public class ByteMap {
	public int innerw;
	public int innerh;
	public int chunksize;
	public int[] mapbytes;
	public int check;
	
	int areaheader=4;
	int byteoffset=3;
	private HashMap<String,Integer> chunkmap=new HashMap<String,Integer>();
	
	public ByteMap(String filepath, Context context) {
		mapbytes=Tools.LoadDotnetIntBytes(filepath,context);	
		
		this.check=mapbytes[0];
		
		this.innerw=mapbytes[1];
		this.innerh=mapbytes[2];
		
		this.chunksize=innerw*innerh;
		
		MapChunks();
	}
	
	private void MapChunks() {
		// each chunk: grid x, grid y, two more header values, then chunksize cells
		
		int next=byteoffset;
		// With innerw=3 and innerh=2, chunkstep is 10, so chunks start at indexes 3, 13, 23 and so
		// on.
		int chunkstep=this.chunksize+areaheader;
		
		while (next<mapbytes.length){
			int gridx=mapbytes[next];
			int gridy=mapbytes[next+1];
			
			String k=gridx+","+gridy;		
			// A repeated grid key overwrites the earlier entry, so the later chunk wins.
			chunkmap.put(k, next);	
			
			next+=chunkstep;
		}
		
	}

	public int FindChunk(int ix, int iy) {
		String k=ix+","+iy;
		
		if (chunkmap.containsKey(k)){
			return chunkmap.get(k);
		}
		
		// Returns -1 when no chunk was stored for that grid position.
		return -1;
	}


	public void onDestroy() {
		chunkmap.clear();
		chunkmap=null;
		
		mapbytes=null;
		System.gc();
		
	}
}

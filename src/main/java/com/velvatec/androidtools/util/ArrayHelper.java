/*
 * Static helpers for 2D grids indexed as data[y][x]: bounds checks, filling cells at offsets
 * around a point, collecting in-grid neighbour coordinates, printing, rotating an int matrix, and
 * clearing or destroying arrays and vectors. The offset helpers take masks of {dx, dy} pairs such
 * as mods and rely on InMap, which measures width from the first row, so grids are treated as
 * rectangular.
 */
package com.velvatec.androidtools.util;

import com.velvatec.androidtools.IMemoryDestroyable;

import java.util.Vector;

public class ArrayHelper {

	/**
	 * Four orthogonal neighbour offsets as {dx, dy} pairs, usable as a mask for FillWith and
	 * AddRelPointsFor.
	 */
	public static int[][]mods=new int[][]{
			{0,1},{0,-1},{1,0},{-1,0}
	};
	
	public static void ResetBooleanArray(boolean[]b){
		for (int i=0;i<b.length;i++){
			b[i]=false;
		}
	}
	
	
	/**
	 * Writes value into each cell at (x+dx, y+dy) for the mask's offsets; offsets that land
	 * outside the grid are skipped, not wrapped.
	 */
	public static <T> void FillWith(int x, int y, T value,int[][] mask, T[][]data){
		
		for (int i = 0; i < mask.length;i++){
			int rx=x+mask[i][0];
			int ry=y+mask[i][1];
			if (InMap(rx,ry,data))
				data[ry][rx]=value;
		}
	
	}
	
	public static  void FillWith(int x, int y, boolean value,int[][] mask, boolean[][]data){
		
		for (int i = 0; i < mask.length;i++){
			int rx=x+mask[i][0];
			int ry=y+mask[i][1];
			if (InMap(rx,ry,data))
				data[ry][rx]=value;
		}
	
	}
	
	public static void FillWith(int value, int[][]data){
		for (int y=0;y<data.length;y++)
			for (int x = 0; x < data[y].length; x++)
				data[y][x]=value;
	}
	
	public static <T> void FillWith(T value,T[][]data){
		for (int y=0;y<data.length;y++)
			for (int x = 0; x < data[y].length; x++)
				data[y][x]=value;
	}
	
	public static void Print(short[][]data){
		// Formatting "%%0%dd" with 2 gives "%02d", so each value prints zero-padded to two digits
		// and followed by a comma; for example, 7 prints as "07,".
		String formstr="%%0%dd";
		formstr=String.format(formstr, 2);
		for (int y=0;y<data.length;y++){
			
			for (int x=0;x<data[y].length;x++){
				System.out.print(String.format(formstr, data[y][x])+",");
			}
			System.out.println("");
			
		}
	}
	
	public static void Print(int[][]data){
		String formstr="%%0%dd";
		formstr=String.format(formstr, 2);
		for (int y=0;y<data.length;y++){
			
			for (int x = 0; x < data[y].length; x++) {
				System.out.print(String.format(formstr,data[y][x]) + ",");
			}
			System.out.println("");
		}
	}
	
	/**
	 * Appends a new {rx, ry} pair for each in-grid offset, without checking whether the pool
	 * already holds that point.
	 */
	public static void AddRelPointsFor(int x, int y,Vector<int[]> pool, int[][] modmask,int[][]data){
		
		for (int i = 0; i < modmask.length;i++){
			int rx=x+modmask[i][0];
			int ry=y+modmask[i][1];
			if (InMap(rx,ry,data))
				pool.add(new int[]{rx, ry});
		}
	}
	
public static <T> void AddRelPointsFor(int x, int y,Vector<int[]> pool, int[][] modmask,T[][]data){
		
		for (int i = 0; i < modmask.length;i++){
			int rx=x+modmask[i][0];
			int ry=y+modmask[i][1];
			if (InMap(rx,ry,data))
				pool.add(new int[]{rx, ry});
		}
	}
	
	public static boolean InMap(int x, int y, boolean [][]data){
		boolean result;
		// An empty grid returns false before data[0] is read, because any y then fails one of the
		// first two tests.
		if (y<0||y>=data.length||x<0||x>=data[0].length) result= false; else result=true;
		return result;
	}
	
	public static boolean InMap(int x, int y, int [][]data){
		boolean result;
		if (y<0||y>=data.length||x<0||x>=data[0].length) result= false; else result=true;
		return result;
	}
	
	public static <T> boolean InMap(int x, int y, T [][]data){
		boolean result;
		if (y<0||y>=data.length||x<0||x>=data[0].length) result= false; else result=true;
		return result;
	}
	
	
	
	/**
	 * Builds a new columns-by-rows matrix in which mat[i][j] goes to rotated[j][w-1-i], so
	 * {{1,2,3},{4,5,6}} becomes {{4,1},{5,2},{6,3}}.
	 */
	public static int[][] rotateCW(int[][] mat) {
	    final int w = mat.length;
	    final int h = mat[0].length;
	    final int[][] rotated = new int[h][w];

	    for (int i = 0; i < w; i++) {
	        for (int j = 0; j < h; j++) {
	            rotated[j][w - 1 - i] = mat[i][j];
	        }
	    }

	    return rotated;
	}
	
	
	/**
	 * Every element must be non-null, since each one is destroyed without a check; the vector is
	 * emptied afterwards.
	 */
	public static <T extends IMemoryDestroyable> void DestroyVector(Vector<T> vec){
		for (int i=0;i<vec.size();i++){
			vec.get(i).onDestroy();
		}
		vec.clear();
	}
	
	public static<T> void NullifyArray(T[][]array){
		for (int y=0;y<array.length;y++){
			for (int x=0;x<array[y].length;x++){
				array[y][x]=null;
			}
		}
	}
	
public static<T> void NullifyArray(T[]array){
		for (int y=0;y<array.length;y++){
			array[y]=null;
		}
	}


/**
 * Destroys each non-null element and sets every slot to null; the array keeps its length.
 */
public static <T extends IMemoryDestroyable> void DestroyArray(T[]array){
	for (int y=0;y<array.length;y++){
		if (array[y]!=null)array[y].onDestroy();
		array[y]=null;
	}
	
	
}

	
	
	
}

/*
 * Static scratch storage reused by whoever needs it: four neighbour cell slots, four cell buffers
 * of 40 entries each, and small float and int pairs. Contents last only until the next user
 * overwrites them.
 */
package com.velvatec.spaceroids.ingame.imgarea;

public class TempArrays {
	
	public static ImgAreaCell l,r,u,d;

	public static WrappedImgAreaCellArray ResonatorScan =  new WrappedImgAreaCellArray( 8*5 );
	public static WrappedImgAreaCellArray GroundNearest =  new WrappedImgAreaCellArray( 8*5 );
	public static WrappedImgAreaCellArray Blocking =  new WrappedImgAreaCellArray( 8*5 );
	
	public static float[] DxDy = new float[2];
	public static int[] offsetDxDy = new int[2];

	public static WrappedImgAreaCellArray PaywallCheck =  new WrappedImgAreaCellArray( 8*5 );
	
	/**
	 * Drops the cell references held in the buffers and slots; the buffers themselves stay
	 * allocated.
	 */
	public static void onDestroy()
	{
		PaywallCheck.ClearContent();
		ResonatorScan.ClearContent();
		GroundNearest.ClearContent();
		Blocking.ClearContent();
		
		l = null;
		r = null;
		u = null;
		d = null;
	}
}

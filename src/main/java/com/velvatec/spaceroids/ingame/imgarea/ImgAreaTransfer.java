/*
 * Stores a target area and a tile index inside it. The constructor sets both and leaves old unset.
 */
package com.velvatec.spaceroids.ingame.imgarea;

public class ImgAreaTransfer {

	public ImgArea	imgArea;
	public ImgArea	old;
	public int		ix,
					iy;
	public ImgAreaTransfer(ImgArea imgArea,int ix,int iy)
	{
		super();
		this.imgArea=imgArea;
		this.ix=ix;
		this.iy=iy;
	}

}

/*
 * Gives a walker its collision geometry: a rectangle `pos` for where it is, and a second rectangle
 * `projections` that the `Project` methods re-center relative to `pos` to probe a move. `Scale`
 * sizes both rectangles the same way. The `Find` methods fill a shared static buffer from
 * `TempArrays` with the area cells around the walker's current cell. They then hand that buffer,
 * the probe and `pos` to `ImgAreaCell.FindBlocking`. Results therefore depend on the last
 * `Project` call, and each search overwrites the buffer the previous search filled.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.TempArrays;
import com.velvatec.spaceroids.ingame.imgarea.WrappedImgAreaCellArray;

public class AreaWalkerShape {
	public AreaRect pos = new AreaRect();
	public int w, h;
	/**
	 * Width and height, in cells, of the clip scanned around the walker by every `Find` method.
	 */
	int scanw = 2, scanh = 2;
	public AreaRect projections = new AreaRect();
	/**
	 * Per-instance flags, not read or written anywhere in this class.
	 */
	public boolean [] enabled;
	public AreaWalkerShape(){
	}
	/**
	 * Both rectangles are dropped, and nearly every method dereferences one of them, so the shape
	 * must not be used after this.
	 */
	public void onDestroy(){
		projections = null;
		pos = null;
	}
	/**
	 * Unlike the other overload, the pixel width and height come in directly as `rw` and `rh`,
	 * while `w` and `h` only record the cell counts.
	 */
	public void Scale(float unitscale, float rw, float rh, int w, int h){
		pos.SetSize((int)(10*unitscale), 0, 0);		
		pos.SetWH(rw, rh);
		this.w = w;
		this.h = h;
		projections.SetSize((int)(10*unitscale), 0, 0);
		projections.SetWH(rw, rh);
	}
	/**
	 * Pixel size is 8 * `unitscale` per cell, and the `SetSize` argument is 10 * `unitscale`
	 * truncated. For `unitscale` 1.5 with `w` 4, that gives a width of 48 and an argument of 15.
	 */
	public void Scale(float unitscale, int w, int h){
		pos.SetSize((int)(10*unitscale), 0, 0);		
		pos.SetWH(8*unitscale*w, 8*unitscale*h);
		this.w = w;
		this.h = h;
		projections.SetSize((int)(10*unitscale), 0, 0);
		projections.SetWH(8*unitscale*w, 8*unitscale*h);
	}
	public void ProjectY(float y){
		projections.CenterOn(pos.cx, pos.cy + y);
	}
	/**
	 * Takes an absolute `y`, unlike `ProjectY`, which offsets from the current center.
	 */
	public void ProjectYTo(float y){
		projections.CenterOn(pos.cx, y);
	}
	public void ProjectX(float x){
		projections.CenterOn(pos.cx + x, pos.cy);
	}
	public void Project(float x, float y){
		projections.CenterOn(pos.cx + x, pos.cy + y);
	}
	public ImgAreaCell FindRightBlocking(ImgArea area){
		return FindBlocking(area, CellRelative.Right);
	}
	public ImgAreaCell FindLeftBlocking(ImgArea area){
		return FindBlocking(area, CellRelative.Left);
	}
	public ImgAreaCell FindTopBlocking(ImgArea area){
		return FindBlocking(area, CellRelative.Top);
	}
	public ImgAreaCell FindBottomBlocking(ImgArea area){
		return FindBlocking(area, CellRelative.Bottom);
	}
	/**
	 * Scans before searching, so the buffer always reflects the current position. The direction is
	 * passed through to `ImgAreaCell.FindBlocking` unchanged.
	 */
	public ImgAreaCell FindBlocking(ImgArea area, CellRelative r){
		ScanSurrounds(TempArrays.Blocking, area, scanw, scanh);
		return ImgAreaCell.FindBlocking(area, r, TempArrays.Blocking, projections, pos);
	}
	/**
	 * Uses its own buffer and always searches downward.
	 */
	public ImgAreaCell FindNearestGround(ImgArea area){
		ScanSurrounds(TempArrays.GroundNearest, area, scanw, scanh);
		return ImgAreaCell.FindBlocking(area, CellRelative.Bottom, TempArrays.GroundNearest, projections, pos);
	}
	public ImgAreaCell FindBlocking(ImgArea area){
		return FindBlocking(area, CellRelative.SKIP);
	}
	/**
	 * The center is converted to a cell index by floored division by `unitsize`, the same rule
	 * `IX` and `IY` use.
	 */
	public void ScanSurrounds(WrappedImgAreaCellArray arr, ImgArea area, int w, int h){
		area.getInClip(arr,
				(int)Math.floor(pos.cx / pos.unitsize),
				(int)Math.floor(pos.cy / pos.unitsize), w, h);
	}
	public int IX(){
		// `floor` rather than a cast keeps negative positions right. With `cx` -5 and `unitsize`
		// 10, `floor` gives -1, where a cast would give 0.
		return (int)Math.floor(pos.cx / pos.unitsize);
	}
	public int IY(){
		return (int)Math.floor(pos.cy / pos.unitsize);
	}
}

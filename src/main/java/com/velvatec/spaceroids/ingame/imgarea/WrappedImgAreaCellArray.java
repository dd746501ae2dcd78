/*
 * Fixed-size cell buffer used in three steps: Reset, then repeated Add calls, then Close. Close
 * sets length to the count and writes a null after the last entry. ClearContent nulls the slots
 * but leaves length unchanged.
 */
package com.velvatec.spaceroids.ingame.imgarea;

public class WrappedImgAreaCellArray{
	public ImgAreaCell[] value;
	public int length;
	int location =0;
	
	public WrappedImgAreaCellArray(int size)
	{
		value = new ImgAreaCell[size];
	}
	
	public void onDestroy()
	{
		ClearContent();
		value = null;
	}
	
	public void ClearContent()
	{    
		for (int i = 0; i < value.length; i++) 
		{
			if(value[i] != null)
				value[i] = null;
		}
	}
	
	public void Reset()
	{
		location =0;
		length = 0;
	}
	
	public void Add(ImgAreaCell val)
	{
		value[location] = val;
		location ++;
		length ++;
	}
	
	public void Close()
	{
		length = location;
		value[location] = null;
	}
}

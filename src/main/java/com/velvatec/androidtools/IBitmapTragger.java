/*
 * Callback contract that receives a bitmap together with its image name.
 */
package com.velvatec.androidtools;

import android.graphics.Bitmap;

public interface IBitmapTragger
{
	void Tag(Bitmap bmp, String imgName);
}

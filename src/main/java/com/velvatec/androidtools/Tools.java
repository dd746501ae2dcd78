/*
 * Static helpers for an Android app: they load APK assets as bitmaps, text, raw bytes or
 * little-endian ints, build Rect geometry, and read the display size. LoadBmp decodes a bitmap
 * into the shared static cache, keyed by asset path. Later loads of that path return the same
 * object until ClearBitmaps recycles the bitmaps and empties the cache. LoadBmpGL and the shorter
 * LoadBmp overloads all end up in the four-argument LoadBmp. Most readers log or print the error
 * and return null or false instead of throwing, so callers must check what they get back.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.util.DRectF;
import com.velvatec.androidtools.util.StreamHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class Tools
{

	/**
	 * Shared by every caller and keyed by asset path. Hashtable synchronizes each single call, but
	 * a check followed by a put in LoadBmp is not one atomic step.
	 */
	public static Hashtable<String, Bitmap> cache = new Hashtable<String, Bitmap>();
	/**
	 * Used by ScaleForLayer: each layer shrinks the scale by this amount.
	 */
	public static float scaleperlayer = 0.2f;
	/**
	 * The purgeable setting that the three-argument LoadBmp passes on.
	 */
	private static boolean inPurgeable = true;

	public static Rect CreateRect(float x, float y, float len, float hei)
	{
		// The casts truncate toward zero, so 3.7 becomes 3 and -3.7 becomes -3 before the integer
		// overload builds the rect.
		return CreateRect((int) x, (int) y, (int) len, (int) hei);
	}
	public static DRectF readScreen(Context con)
	{		
		Point point = Tools.GetDisplaySize(con);
		
		// The measured size is replaced here, so callers always get a 0,0,1920,1080 rectangle
		// whatever the device reports.
		point.x = 1920;
		point.y = 1080;
		
		return new DRectF(0, 0, point.x, point.y);			
	}
	public static Rect readCurrentResolution(Context con)
	{		
		Point point = Tools.GetDisplaySize(con);
		return new Rect(0, 0, point.x, point.y);			
	}
	public static Rect CreateRect(int x, int y, int pic_wid, int pic_hei)
	{
		// Turns width and height into right and bottom: (10, 20, 30, 40) gives left 10, top 20,
		// right 40, bottom 60.
		return new Rect(x, y, pic_wid + x, pic_hei + y);
	}

	public static Rect CreateCenteredRect(int x, int y, int pic_wid, int pic_hei)
	{
		// Integer halving rounds toward zero: with x = 10 and width 5, left is 8 and right is 13,
		// so an odd size leans one pixel to the right.
		int xn = x - pic_wid/2;
		int yn = y - pic_hei/2;
		return new Rect(xn, yn, pic_wid + xn, pic_hei + yn);
	}

	public static Bitmap getFromCache(String imgpath)
	{
		// Only looks in the cache and never loads, so an asset that was never cached gives null.
		if (cache.containsKey(imgpath))
			return cache.get(imgpath);
		return null;
	}


	public static BitmapGL LoadBmpGL(String imagefile, Context con)
	{
		// Goes through the two-argument LoadBmp, so the bitmap behind the GL wrapper is also
		// cached.
		return new BitmapGL(LoadBmp(imagefile, con), imagefile);
	}

	public static Bitmap LoadBmp(String imagefile, Context con)
	{
		return LoadBmp(imagefile, con, true);
	}
	
	public static boolean DirtyTestFileExists(String file, Context con)
	{
		boolean exists = true;
		try {
			InputStream istr = con.getAssets().open(file);
			// Any failure to open throws and gives false, so reaching this point means the asset
			// opened.
			exists = istr != null ? true : false;
			if(exists)
				istr.close();
		}
		catch (Exception e) {
			return false;
		}
		return exists;
	}
	
	public static String GetTextFileString(Context con, String file, String encoding)
	{
		return GetTextFileString(con, file, encoding, null);
	}
	
	public static String GetTextFileString(Context con, String file, String encoding, String addline)
	{
		InputStream istr = null;
		try {
			istr = con.getAssets().open(file);
			
			StringBuilder text = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(istr, encoding));
			// readLine strips line terminators, so the joined text has none unless addline
			// supplies a separator.
			String nextLine = "";
			while (nextLine != null) {
			    nextLine = reader.readLine();
			    if(nextLine != null)
			    {
			    	text.append(nextLine);
				    // addline follows every line, the last one included: "a" and "b" with "\n"
				    // give "a\nb\n".
				    if(addline != null)
				    	text.append(addline);
			    }
			}
			
			return text.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamHelper.CloseStream(istr);
		}
		
	}
	
	public static Bitmap LoadBmp(String imagefile, Context con, boolean addToCache)
	{
		return LoadBmp(imagefile, con, addToCache, inPurgeable);
	}
	
	// Reads little-endian 32-bit integers from an asset
	public static int[] LoadDotnetIntBytes(String imagefile, Context con)
	{
		InputStream istr = null;
		try {
			byte[] intbytes = new byte[Integer.BYTES];
			AssetFileDescriptor desc = con.getAssets().openFd(imagefile);
			int count = (int)desc.getLength();
			// The asset length comes from its file descriptor, and trailing bytes beyond a
			// multiple of four are dropped: a 10-byte asset gives 2 ints.
			int[] colors = new int[count / Integer.BYTES];
			desc.close();
			istr = con.getAssets().open(imagefile);
			for(int i =0; i < colors.length; i++)
			{
				istr.read(intbytes);
				// Assembles the four bytes low byte first: 01 02 00 00 gives 0x0201, which is 513.
				colors[i] = (intbytes[0] & 0xff)| (((intbytes[1] & 0xff) << 8) |
				           ((intbytes[2] & 0xff) << 16) | ((intbytes[3] & 0xff) << 24));
			}
			if(istr != null) istr.close();
			return colors;
		} catch (IOException e) {
			Log.e("loadbm error", imagefile);
			e.printStackTrace();
			return null;
		}
	}
	
	
	public static byte[] LoadBytes(String imagefile, Context con)
	{
		try {
			InputStream istr = con.getAssets().open(imagefile);
			
			AssetFileDescriptor desc = con.getAssets().openFd(imagefile);
			// The descriptor length sizes the buffer, and the whole asset is then taken with a
			// single read call.
			int count = (int)desc.getLength();
			byte[] img = new byte[count];
			istr.read(img);
			if(istr != null) istr.close();
			if(desc != null) desc.close();
			return img;
		} catch (IOException e) {
			Log.e("loadbm error", imagefile);
			e.printStackTrace();
			return null;
		}
		
	}
	
	public static Bitmap LoadBmp(String imagefile, Context con, boolean addToCache, boolean inPurgeable)
	{
		InputStream istr = null;
		// A cached path is returned as is, whatever addToCache and inPurgeable are set to.
		if(cache.containsKey(imagefile))
			return cache.get(imagefile);

		try {
			istr = con.getAssets().open(imagefile);
			BitmapFactory.Options options = new BitmapFactory.Options();
			   // The purgeable options are set only when requested. Otherwise the decoder runs
			   // with default options.
			   if (inPurgeable) {
	                options.inInputShareable = true;
	                options.inPurgeable = inPurgeable;
	            }
			Bitmap bmp = BitmapFactory.decodeStream(istr, null, options);
			// When a tracker is installed, each newly decoded bitmap is tagged with its asset
			// path.
			if(bitmapTracker != null)
				bitmapTracker.Tag(bmp, imagefile);
			if(istr != null) istr.close();
			// Without this put, later loads decode the asset again and return a separate bitmap.
			if(addToCache)
				cache.put(imagefile, bmp);

			return bmp;
		} catch (IOException e) {
			Log.e("loadbm error", imagefile);
			e.printStackTrace();
			return null;
		}
		
	}

	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
    {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Always ARGB_8888, whatever config the source has. The source bitmap is left as it is.
		Bitmap resized = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resized);
		Paint paint = new Paint();
		// The whole source rect is drawn stretched into the whole target rect, so the aspect ratio
		// is not kept.
		canvas.drawBitmap(bm, Tools.CreateRect(0,0,width,height), Tools.CreateRect(0,0,newWidth,newHeight), paint);
		return resized;
    }

	public static float ScaleForLayer(int layer)
	{
		// With the default 0.2, layer 0 gives 1.0, layer 2 gives 0.6, and layer 5 gives 0.
		return 1.0f - layer*scaleperlayer;
	}

	public static void ClearBitmaps()
	{
		for(String key : cache.keySet())
		{
			// recycle frees each cached bitmap, so any reference handed out earlier becomes
			// unusable for drawing.
			cache.get(key).recycle();
		}
		cache.clear();
	}


	/**
	 * Optional hook that LoadBmp calls for every bitmap it decodes, and skips while it is null.
	 */
	public static IBitmapTragger bitmapTracker;

	/// <summary>
	/// Asset to sd card.
	/// </summary>
	public static void AssetToSDCard(String filename, Context con)
	{
		InputStream myInput = null;
		FileOutputStream fos = null;

		try {

			myInput = con.getAssets().open(filename);
			
			// The target is a fixed directory with the asset's name, so a name that contains
			// folders needs those folders to exist already.
			File fil = new File("/storage/sdcard0", filename);
			fil.setReadable(true);
			fil.setWritable(true);
	        fos = new FileOutputStream(fil);  
	        
			 byte[] mBuffer = new byte[4096];
			  int mLength;

			// Copies in 4 KB chunks until read returns -1 at the end of the asset.
			while ((mLength = myInput.read(mBuffer)) != -1) {
				fos.write(mBuffer, 0, mLength);
			}

			fos.flush();
			fos.close();
			// The false argument grants read and write to everyone, not just the owner, once the
			// file has been written.
			fil.setReadable(true, false);
			fil.setWritable(true, false);
			
		} catch (FileNotFoundException e) {
			Log.e("error", e.toString());
		} catch (IOException e) {
			Log.e("error", e.toString());
		} finally {
			StreamHelper.CloseStream(myInput);
			StreamHelper.CloseStream(fos);
		}

	}
	

	public static boolean Is720(Context con)
	{
		// True whenever the default display is narrower than 1920 pixels.
		return Tools.GetDisplaySize(con).x < 1920;
	}
	
	public static Point GetDisplaySize(Context con)
	{
		WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}
	
	
	public static Rect[] CreateClip(Rect bck, Rect inn)
	{
		// Half the size difference on each axis gives the margin strips around a centred inner
		// rect. With bck 1920x1080 and inn 1440x1080, left is 0..240 and right is 1680..1920, and
		// top and bottom have zero height.
		int dist = bck.width() - inn.width();
		int diff = bck.height() - inn.height();
		dist /= 2;
		diff /= 2;

		Rect left = CreateRect(0, 0, dist, bck.height());
		Rect right = CreateRect(bck.width() - dist, 0, dist, bck.height());

		Rect top = CreateRect(0, 0, bck.width(), diff);
		Rect bottom = CreateRect(0, bck.height() - diff, bck.width(), diff);
		return new Rect[] {left,right,top,bottom};
	}
	
	public static String ReadFileString(String filename)
	{
		BufferedReader reader = null;
		FileInputStream fis = null;
        try {
        	fis = new FileInputStream(filename);
            // Uses the platform default charset, unlike GetTextFileString, which takes an explicit
            // encoding.
            reader = new BufferedReader(new InputStreamReader(fis));
 
        } catch (Exception e) {
        	StreamHelper.CloseStream(fis);
        	return null;
        }
        try {
	        String line = "";
	        StringBuilder text = new StringBuilder();
	        
	        while (line != null) {
	            line = reader.readLine();
	            if (line != null)
	                text.append(line + "\r\n");
	        }
	 
	        StreamHelper.CloseStream(fis);
	        return text.toString();
 
        } catch (Exception e) {
        	StreamHelper.CloseStream(fis);
        	return null;
        }
 
	}
	
	
	public static boolean SameSign(float first, float second)
	{
		// Zero matches only zero, so 0 and 5 are not the same sign. NaN fails every comparison and
		// gives false.
		return (first > 0 && second > 0)||
		(first < 0 && second < 0)||
		(first == 0 && second == 0);
	}
	
	public static float ToOneorMinOne(float value)
	{
		// A NaN input fails both comparisons and gives 0.
		return value > 0 ? 1 : (value < 0 ? -1 : 0);
	}
	
	
}

/*
 * Plays a sequence of BitmapGL frames loaded from numbered PNG assets and advances them by elapsed
 * time. Init loads the frames. NextFrame, called each update with milliseconds, adds up time and
 * steps one frame forward or backward once a frame's time has passed. PlayLoop, PlayOnce and
 * PlayMore reset the state, set the repeat mode and direction, then start. Stop freezes the
 * current frame. CloneShareResc returns an instance that shares the same frame array, so onDestroy
 * on either one clears the frames for both.
 */
package com.velvatec.androidtools.animation;

import android.content.Context;
import android.graphics.Rect;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.BitmapGL;

import java.io.File;

public class Animation {
	public Rect rect;
	public int frame = 0;
	public boolean stopped = true;
	/**
	 * 0 means loop forever. Otherwise repeatCycle counts the passes left.
	 */
	int repeat = 0;
	int repeatCycle = 0;
	public int rank = 0;
	public int frames = 0;
	String imagefile = null;
	BitmapGL[] images = null;
	public String name = null;

	int framespersecond = 24;
	float frametime = 0;
	/**
	 * Milliseconds per frame: at 24 fps this is about 41.67.
	 */
	float frametimetarget = 1000f/framespersecond;
	/**
	 * The width the frame number is padded to with leading zeros.
	 */
	float framenumberfilelength = 4f;

	// animation backward
	boolean inverse = false;

	public void NormalizeName()
	{
		name = new File(name).getName();
	}

	public void SetFrameSpeed(int fps)
	{
		framespersecond = fps;
		// An fps of 0 makes the target infinite, so frames never advance.
		frametimetarget = 1000f/framespersecond;
	}

	public Animation CloneShareResc()
	{
		Animation anim = new Animation();
		// Only the path, frame count and images carry over. The name stays the full path, and
		// rank, rect and fps return to their defaults.
		anim.imagefile = anim.name = this.imagefile;
		anim.frames = this.frames;
		anim.images = this.images;
		return anim;
	}

	public void onDestroy()
	{
		for(int i = 0; i < images.length;i++)
		{
			images[i].onDestroy();
			images[i] = null;
		}
		rect = null;
		
		images=null; 
		imagefile = null;
		name = null;
	}

	// Loads frames named <filename>0001.png, <filename>0002.png, ...
	public void Init(String filename, int framecount, Context con)
	{
		this.name = filename;
		this.imagefile = filename;
		this.frames = framecount;
		images = new BitmapGL[framecount];

		for(int i =1; i <= frames; i++)
		{
			String im = "" + (i);

			// Pads to four digits: frame 7 loads "<filename>0007.png". Numbers of five digits or
			// more are not padded.
			for(;im.length() < framenumberfilelength; im = "0" + im);
			// Frames go through LoadBmpGL, so each frame bitmap also lands in the Tools cache.
			images[i-1] = Tools.LoadBmpGL(imagefile  + im + ".png", con);
			// Overwritten on each pass, so rect ends up with the last frame's size.
			rect = Tools.CreateRect(0, 0, images[i-1].getWidth(), images[i-1].getHeight());
			
		}
	}

	public void Stop()
	{
		stopped = true;
	}

	public void Play()
	{
		stopped = false;
		if(inverse)
		{
			// Backward playback starts on the last frame.
			frame = frames - 1;
		}
	}

	public BitmapGL GetFrame(int counter)
	{
		return images[counter];
	}

	public BitmapGL GetFrame()
	{
		return images[frame];
	}
	public void NextFrame1000(float secs)
	{
		NextFrame(secs * 1000f);
	}
	public void NextFrame(float time)
	{
		if(stopped) return;
		frametime += time;

		if(frametime > frametimetarget)
		{
			// The leftover time is dropped, not carried over, so at most one frame advances per
			// call. At 24 fps with 16 ms calls, the third call reaches 48 ms and steps.
			frametime = 0;
			if(inverse)
				FrameBackward();
			else
				FrameForward();
		}
	}

	private void FrameBackward()
	{
		frame--;

		if(frame < 0)
		{ 
			if(repeat == 0)
			{
				frame = images.length - 1;
				return;
			} else
				repeatCycle--;
			// Mirrors FrameForward: the final pass rests on frame 0 and stops, and earlier passes
			// jump back to the last frame.
			if(repeatCycle == 0)
			{
				frame = 0;
				this.Stop();
			}else{
				frame = images.length - 1;
			}
		}
	}

	private void FrameForward()
	{
		// repeat 0 loops forever. Otherwise each wrap uses up a cycle. The final cycle holds the
		// end frame and stops, and earlier ones rewind and play on.
		frame++;

		if(frame >= images.length)
		{ 
			if(repeat == 0)
			{
				frame = 0;
				return;
			} else
				repeatCycle--;
			if(repeatCycle == 0)
			{
				frame = images.length - 1;
				this.Stop();
			}else{
				frame = 0;
			}
		}
	}

	public Animation PlayLoop(boolean inverse)
	{
		ResetAnimation();
		repeat = 0;
		repeatCycle = 0;
		this.inverse = inverse;
		Play();
		return this;
	}

	/**
	 * With 3 frames, PlayMore(2) shows 0,1,2,0,1,2 and then stops on 2. A times of 0 or less
	 * counts down past zero and never reaches it, so playback keeps wrapping.
	 */
	public Animation PlayMore(int times, boolean inverses)
	{
		ResetAnimation();
		repeat = 1;
		repeatCycle = times;
		this.inverse = inverses;
		Play();
		return this;
	}

	public Animation PlayOnce(boolean inverses)
	{
		ResetAnimation();
		repeat = 1;
		repeatCycle = 1;
		this.inverse = inverses;
		Play();
		return this;
	}

	public Animation ResetAnimation()
	{
		// Clears direction and repeat mode but leaves stopped as it is, so a playing animation
		// keeps running from frame 0.
		this.frame = 0;
		repeat = 0;
		repeatCycle = 0;
		inverse = false;
		return this;
	}
}

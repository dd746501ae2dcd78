/*
 * Keeps named frame animations for one sprite and tracks which one is current. Add loads an
 * Animation from numbered assets, stores it under its file name without the directory part, and
 * makes it current. The Try* methods then switch, start or stop animations by name, and each of
 * them reads current. So at least one Add must come before them. Rank lets callers check whether a
 * higher-ranked animation is still playing.
 */
package com.velvatec.androidtools.animation;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.util.VMath2D;

import java.util.Hashtable;

public class AnimatedSprite
{
	public Hashtable<String, Animation> animMap = new Hashtable<String, Animation>();
	public Animation current;
	public void onDestroy()
	{
		for(String s : animMap.keySet())
		{
			animMap.get(s).onDestroy();
		}
		animMap.clear();
		// After this the map is null, so the sprite cannot take further Add or SetAnimation calls.
		animMap = null;
		current = null;
	}
	
	public void SetAnimation(String s)
	{
		Animation anim = animMap.get(s);
		// An unknown name only logs, and the previous current animation stays.
		if(anim == null) Log.e("anim to null?", s); else current = anim;
	}
	
	public void Add(String filename, int framecount, Context con, int framespersecond)
	{
		Add(filename,framecount,con, framespersecond, 0);
	}
	
	public void Add(String filename, int framecount, Context con, int framespersecond, int rank)
	{
		Animation anim = CreateAnimation(filename, framecount, con, framespersecond, rank);
		// The key is the base file name, so "a/run" and "b/run" share the key "run" and the later
		// one replaces the earlier.
		animMap.put(anim.name, anim);
		SetAnimation(anim.name);
	}
	
	public static Animation CreateAnimation(String filename, int framecount, Context con, int framespersecond, int rank)
	{
		Animation anim = new Animation();
		anim.rank = rank;
		anim.Init(filename, framecount, con);
		anim.SetFrameSpeed(framespersecond);
		// Must follow Init, because Init sets the name to the full path that this then shortens.
		anim.NormalizeName();
		return anim;
	}
	
	public void Add(String filename, int framecount, Context con)
	{			
		Animation anim = new Animation();
		// Keeps the default 24 fps and rank 0.
		anim.Init(filename, framecount, con);
		anim.NormalizeName();
		animMap.put(anim.name, anim);
		SetAnimation(anim.name);
	}
	
	public void TryStop(String anms)
	{
		if(current.name.equals(anms))
		{
			current.Stop();
			current.ResetAnimation();
		}
	}
	
	public void TrySet(String anims)
	{
		if(!current.name.equals(anims))
		{
			SetAnimation(anims);
		}
		// Stops current even if the name was unknown and current did not change.
		current.Stop();
	}
	
	public void TryStart(String anims)
	{
		// A matching name does nothing, even when that animation is already stopped.
		if(!current.name.equals(anims))
		{
			SetAnimation(anims);
			current.PlayOnce(false);
		}
	}
	
	public void TryStartLoop(String anims, String[] overrides)
	{
		if(current.name.equals(anims))
		{
			// The same animation restarts only once it has stopped, so a running loop is not reset
			// on every call.
			if(current.stopped)
				current.PlayLoop(false);
		}else{
			if(overrides != null)
				for(int i =0; i < overrides.length; i++)
				{
					// A still-playing animation named in overrides blocks the switch.
					if(current.name.equals(overrides[i]) && !current.stopped)
						return;
				}
				
			SetAnimation(anims);
			current.PlayLoop(false);
		}
	}
	
	public void TryStartLoop(String anims)
	{
		TryStartLoop(anims, null);
	}
	
	public boolean UsingAnimation(String anims, boolean restart)
	{
		// With restart true this asks whether the named animation is current and stopped. With
		// false, it asks whether it is current and playing.
		return current.name.equals(anims) && current.stopped == restart;
	}
	
	public int GetRawAngle45(float[] newDir, float[] oldDir)
	{
		// The cast truncates toward zero before multiplying, so 100 gives 90 and -50 gives -45.
		return ((int)(VMath2D.vectorAngle(newDir, oldDir)/45.0))*45;
	}
	
	public boolean AnimationPlayingContains(String anim)
	{
		// A prefix test: "run" matches a current animation named "run_left".
		return current.name.startsWith(anim);
	}
	
	public boolean AnimationRankIsHigherAndPlaying(int rank)
	{
		return !current.stopped&&current.rank > rank;
	}
	

}

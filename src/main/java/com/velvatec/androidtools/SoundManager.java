package com.velvatec.androidtools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.velvatec.androidtools.util.StreamHelper;

import java.io.IOException;
import java.util.HashMap;

/**
 * Short effects live in a SoundPool keyed by file name; background music uses one looping
 * MediaPlayer.
 */
public class SoundManager
{
	Context context;
	private SoundPool soundPool;
	private HashMap<String, Integer> soundPoolMap;
	public boolean useVolMap = true;
	public boolean muted = false;
	private MediaPlayer bgmusic;
	private ISoundIndex soundIndex;
	
	public SoundManager(Context context, ISoundIndex soundIndex)
	{
		this.context = context;
		this.soundIndex = soundIndex;
	}
	
	/**
	 * Requires Load to have run, since soundPool and soundPoolMap are created there.
	 */
	public void onDestroy()
	{
		if (bgmusic != null)
			bgmusic.release();
		soundPoolMap.clear();
		soundPool.release();
		bgmusic = null;
		soundPoolMap = null;
		context = null;
		soundPoolMap = null;
	}
	
	/**
	 * Each call replaces the pool and map, releasing the old pool. Files are read from "sounds/" and
	 * up to 16 streams play at once; a file that fails to open is logged and left out of the map.
	 */
	public void Load(String[] soundfiles)
	{
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<String, Integer>();
		
		for (int i = 0; i < soundfiles.length; i++)
		{
			AssetFileDescriptor afd = null;
			try
			{
				afd = context.getAssets().openFd("sounds/" + soundfiles[i]);
				int soundid = soundPool.load(afd, 1);
				soundPoolMap.put(soundfiles[i], soundid);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// load keeps its own copy of the descriptor
				StreamHelper.CloseStream(afd);
			}
		}
	}
	
	public int Play(String sound)
	{
		return Play(sound, 0);
	}
	
	/**
	 * Returns -1 while muted or for a sound that did not load; otherwise the SoundPool stream id.
	 * loop 0 plays once and -1 repeats until stopped.
	 */
	public int Play(String sound, int loop)
	{
		if (muted)
			return -1;
		Integer soundid = soundPoolMap.get(sound);
		if (soundid == null)
			return -1;
		float eff = 1;
		if (useVolMap && soundIndex!=null && soundIndex.GetVolumeMap().containsKey(sound))
			eff = soundIndex.GetVolumeMap().get(sound);
		return soundPool.play(soundid, eff, eff, 1,
				loop, 1);
	}
	
	public void LoadBgMusic(Context context, String sndToLoad)
	{
		LoadBgMusic(context, sndToLoad, 1);
	}
	
	/**
	 * The asset path is used as given, without the "sounds/" prefix. While muted nothing loads,
	 * and unmuting later does not start it.
	 */
	public void LoadBgMusic(Context context, String sndToLoad, float defeff)
	{
		if (muted)
			return;
		try
		{
			if (bgmusic != null)
				StopBG();
			bgmusic = new MediaPlayer();
			AssetFileDescriptor descriptor =
					context.getAssets().openFd(sndToLoad);
			bgmusic.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			
			float eff = defeff;
			
			// A volume map entry overrides defeff.
			if (useVolMap && soundIndex!=null && soundIndex.GetVolumeMap().containsKey(sndToLoad))
				eff = soundIndex.GetVolumeMap().get(sndToLoad);
			
			// prepare must come before setVolume and start on a MediaPlayer.
			bgmusic.prepare();
			bgmusic.setVolume(eff, eff);
			bgmusic.setLooping(true);
			bgmusic.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A player that failed to load is not kept, so StopBG does not stop it
			if (bgmusic != null)
			{
				bgmusic.release();
				bgmusic = null;
			}
		}
	}
	
	public void Clear()
	{
		StopBG();
	}
	
	public void StopBG()
	{
		if (bgmusic != null)
		{
			bgmusic.stop();
			bgmusic.release();
			bgmusic = null;
		}
	}
	
	/**
	 * Affects only later Play and LoadBgMusic calls; sounds already playing continue.
	 */
	public void ToggleSounds()
	{
		muted = !muted;
	}
	
	public void Stop(String sound)
	{
		Integer soundid = soundPoolMap.get(sound);
		if (soundid != null)
			soundPool.stop(soundid);
	}
}

package com.velvatec.androidtools.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.velvatec.androidtools.util.StreamHelper;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds looping players by load index. names shares the same indexes.
 */
public class BGMusicHandler {

	private Context context;
	private FaderAudioFX currentFade;
	int current = -1;
	private Vector<MediaPlayer> players;

	public BGMusicHandler(int capacity, Context context) {
		this.context = context;
		players = new Vector<MediaPlayer>(capacity);
		names = new Vector<String>(capacity);
	}

	private Vector<String> names;

	public void LoadPlayer(String filename) {
		MediaPlayer mp = CreatePlayer(filename, context);
		// A failed load adds nothing to either list, so the indexes stay aligned.
		if (mp != null) {
			players.add(mp);
			names.add(filename);
		}
	}

	/**
	 * Returns null when the asset cannot be opened or prepared.
	 */
	private MediaPlayer CreatePlayer(String filename, Context context) {
		MediaPlayer mp = null;
		AssetFileDescriptor descriptor = null;
		try {
			Log.w("CreatePlayer", filename);
			mp = new MediaPlayer();
			descriptor = context.getAssets().openFd(
					filename);
			mp.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			mp.setLooping(true);
			mp.setVolume(100, 100);
			mp.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			mp.release();
			return null;
		} finally {
			// setDataSource keeps its own copy of the descriptor
			StreamHelper.CloseStream(descriptor);
		}
		return mp;
	}

	/**
	 * An index of -1 on either side means no player there. Any running fade is stopped before the
	 * new one starts.
	 */
	private void Fade(int oldMusic, int newMusic) {

		MediaPlayer newPlayer = null;
		if (newMusic == -1) {
			newPlayer = null;
		} else {
			newPlayer = players.get(newMusic);
		}

		MediaPlayer oldPlayer = null;
		if (oldMusic == -1) {
			oldPlayer = null;
		} else {
			oldPlayer = players.get(oldMusic);
		}
		FaderAudioFX fade = new FaderAudioFX(newPlayer, oldPlayer);
		if (currentFade != null)
			currentFade.StopFade();
		fade.DoFade();
		currentFade = fade;
	}

	/**
	 * Leaves current at -1, so the next play fades in from silence. The stopped player is prepared
	 * again so that a later play can start it.
	 */
	public void stop() {
		if (current != -1) {
			players.get(current).stop();
			try {
				players.get(current).prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		current = -1;
	}

	public void pause() {
		if (current != -1)
			players.get(current).pause();
	}

	/**
	 * preset is a load index. A value of -1 starts nothing and keeps the current track. Playing the
	 * current track again restarts it without fading it out.
	 */
	public void play(int preset) {
		if (preset == -1)
			return;
		int oldMusic = preset == current ? -1 : current;
		current = preset;
		StartNext(oldMusic);
	}

	/**
	 * An unknown name resolves to -1.
	 */
	public void play(String name) {
		play(GetSong(name));
	}

	private void StartNext(int overwhat) {
		if (current != -1)
			if (overwhat == -1) {
				Fade(overwhat, current);
			} else {
				Fade(overwhat, current);
			}
	}

	private int GetSong(String name) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

}

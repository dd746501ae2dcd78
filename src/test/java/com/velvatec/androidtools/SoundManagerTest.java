/*
 * Drives SoundManager under Robolectric with a volume supplier that returns an empty map. Effects
 * are checked through the value Play returns, where -1 means nothing played, and music through the
 * MediaPlayer that the shadow's create listener captures.
 */
package com.velvatec.androidtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * SoundManager on the project's sounds: effects by name and the background music, with a volume
 * map that has no entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest
{
	Context context = RuntimeEnvironment.getApplication();
	SoundManager sounds = new SoundManager(context, () -> new HashMap<String, Float>());
	MediaPlayer music;

	@Before
	public void KnowEveryMusicFile()
	{
		// The provider gives default info for every source, so the shadow accepts any data source
		// the code sets.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Keeps the last player created, which in these tests is the one LoadBgMusic made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
	}

	@Test
	public void ASoundThatDidNotLoadDoesNotPlay()
	{
		sounds.useVolMap = false;
		sounds.Load(new String[] {"nosuch.wav"});
		assertEquals(-1, sounds.Play("nosuch.wav"));
	}

	@Test
	public void ASoundWithoutAVolumeEntryPlays()
	{
		sounds.Load(new String[] {"beam.wav"});
		assertNotEquals(-1, sounds.Play("beam.wav"));
	}

	@Test
	public void MusicWithoutAVolumeEntryPlaysAtTheGivenVolume()
	{
		sounds.LoadBgMusic(context, "sounds/beam.wav", 0.5f);
		assertTrue(music.isPlaying());
		// With no map entry, the 0.5 passed in reaches the player unchanged.
		assertEquals(0.5f, shadowOf(music).getLeftVolume(), 0f);
	}

	@Test
	public void MusicThatIsMissingKeepsNoPlayer()
	{
		sounds.LoadBgMusic(context, "sounds/nosuch.wav");
		// END is the state release leaves a player in, so the failed load keeps no open player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}
}

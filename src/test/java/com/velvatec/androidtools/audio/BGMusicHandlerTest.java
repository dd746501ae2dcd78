package com.velvatec.androidtools.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * BGMusicHandler on one of the project's sounds: playing, replaying and stopping a track. The
 * fades run on their own thread, so the tests wait for the player.
 */
@RunWith(RobolectricTestRunner.class)
public class BGMusicHandlerTest
{
	static final String TRACK = "sounds/beam.wav";
	BGMusicHandler music = new BGMusicHandler(1, RuntimeEnvironment.getApplication());
	MediaPlayer player;

	@Before
	public void KnowEveryMusicFile()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// As on a device, a call in a state that does not allow it does nothing but put the
		// player in its error state
		ShadowMediaPlayer.setCreateListener((created, shadow) ->
		{
			player = created;
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
	}

	private boolean PlayingWithin(long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (!player.isPlaying() && System.currentTimeMillis() < end)
		{
			Thread.sleep(10);
		}
		return player.isPlaying();
	}

	private void PlayTrack() throws InterruptedException
	{
		music.LoadPlayer(TRACK);
		music.play(TRACK);
		assertTrue(PlayingWithin(1000));
	}

	@Test
	public void ATrackStoppedPlaysAgain() throws InterruptedException
	{
		PlayTrack();
		music.stop();
		assertFalse(player.isPlaying());
		music.play(TRACK);
		assertTrue(PlayingWithin(1000));
	}

	@Test
	public void PlayingTheCurrentTrackAgainKeepsItPlaying() throws InterruptedException
	{
		PlayTrack();
		music.play(TRACK);
		// past the end of the fade, about 2 s
		Thread.sleep(2500);
		assertTrue(player.isPlaying());
	}

	@Test
	public void StopStillReachesTheTrackAfterAnUnknownName() throws InterruptedException
	{
		PlayTrack();
		music.play("nosuch.wav");
		music.stop();
		assertFalse(player.isPlaying());
	}

	@Test
	public void ATrackThatIsMissingKeepsNoPlayer()
	{
		music.LoadPlayer("sounds/nosuch.wav");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}

/*
 * Cross-fades two media players on a background thread: the incoming one restarts muted while
 * volumn climbs from 0 to 1, and the outgoing one gets 1 minus that. StopFade cuts a running fade
 * short by jumping to the final volumes. Either player may be null.
 */
package com.velvatec.androidtools.audio;

import android.media.MediaPlayer;
import android.util.Log;

public class FaderAudioFX {
	private MediaPlayer fadein, fadeout;

	public FaderAudioFX(MediaPlayer fadein, MediaPlayer fadeout) {
		this.fadein = fadein;
		this.fadeout = fadeout;
	}

	// Written by StopFade on the caller's thread and read by the fade thread
	volatile float volumn = 0f;
	float step = 0.05f;
	private Thread fader;

	public void DoFade() {

		volumn = 0;
		FadeThreaded(fadeout, fadein);
	}

	public void StopFade() {
		if (fader == null)
			return;
		Log.w("stop fade", "stop");
		// Setting 1 also ends the fade thread's loop; the final volumes are then applied on this
		// thread.
		volumn = 1;
		fader.interrupt();
		FadeOverStep(fadein, fadeout);
		if (fadeout != null)
			fadeout.pause();

	}

	public void FadeThreaded(final MediaPlayer fadeout,
			final MediaPlayer fadein) {
		fader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FadeOver(fadein, fadeout);
				} catch (Exception e) {
					Log.e("Er", "er" + e.getMessage());
				}

			}
		});
		fader.start();
	}

	private void FadeOver(MediaPlayer fadein, MediaPlayer fadeout) {
		try {
			Restart(fadein);
			// Every 100 ms volumn rises by step, so with 0.05 the fade takes about 20 steps,
			// roughly two seconds.
			while (volumn < 1) {
				Thread.sleep(100);
				// Checked again after sleeping because StopFade may have set volumn to 1
				// meanwhile.
				if (volumn < 1) {
					FadeOverStep(fadein, fadeout);
					volumn += step;
				}
			}
			if (fadeout != null)
				if (fadeout.isPlaying())
					fadeout.pause();
		} catch (InterruptedException e) {

			Log.e("InterruptedException", "er");
		} catch (Exception e) {
			Log.e("Er", "er");
		}
	}

	private void Restart(MediaPlayer fadein) {
		if (fadein != null) {
			fadein.seekTo(0);
			fadein.setVolume(0, 0);
			fadein.start();
		}
	}

	private void FadeOverStep(MediaPlayer fadein, MediaPlayer fadeout) {
		if (fadeout != null) {
			Log.w("vol fadeout", (1 - volumn) + " ");
			fadeout.setVolume((1 - volumn), (1 - volumn));
		}
		if (fadein != null) {
			Log.w("vol fadein", (volumn) + " ");
			fadein.setVolume((volumn), (volumn));
		}
	}

}

/*
 * Measures seconds between successive calls, clamped to at least 1 ms, and refreshes fps roughly
 * once per accumulated second.
 */
package com.velvatec.androidtools.gl;

public class FrameTimer {

	public int fps;
	float frametime;
	private long startTime = -1;
	float fpscounter = 0;
	int frames = 0;

	public float UpdateFrameTime() {
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		}

		float ftime = System.currentTimeMillis() - startTime;
		if(ftime<1) ftime = 1;
		ftime = ftime / 1000;// First convert to seconds
		startTime = System.currentTimeMillis();
		frames++;
		fpscounter += ftime;
		// fps becomes the number of calls counted while the sum of frame times passed one second,
		// e.g. 60 calls of 0.017 s.
		if (fpscounter > 1) {
			fps = frames;
			frames = 0;
			fpscounter = 0;
		}
		frametime = ftime;

		return ftime;
	}
}

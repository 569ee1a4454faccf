package com.syrotor.pipemedia.recording;

import android.os.SystemClock;

/**
 * Measures the time of a recording or a playback: from start() to stop(), or to now while it runs.
 */
public class Stopwatch {

	private long startTime = 0;
	private long stopTime = 0;
	private boolean running = false;

	public void start() {
		startTime = SystemClock.elapsedRealtime();
		running = true;
	}

	public void stop() {
		stopTime = SystemClock.elapsedRealtime();
		running = false;
	}

	/** The elapsed time in milliseconds. */
	public long getElapsedTime() {
		return (running ? SystemClock.elapsedRealtime() : stopTime) - startTime;
	}
}

/*
 * Measures time from creation on the monotonic elapsedRealtime clock and logs each split through
 * Logger.
 */
package com.renvanix.util;

import android.os.SystemClock;

import com.renvanix.model.LogLevel;

public class StopWatch {

	private final Logger mLogger;
	private final String mTag;
	private final LogLevel mLogLevel;
	private long mStart = 0;

	StopWatch(Logger logger, String tag, LogLevel level) {
		mLogger = logger;
		mTag = tag;
		mLogLevel = level;
		mStart = SystemClock.elapsedRealtime();
	}

	/**
	 * Never reset: after 1234 ms it logs "[ 1.234 sec] label" and returns 1.234.
	 */
	public float split(String fmt) {
		float sec = (SystemClock.elapsedRealtime() - mStart) / 1000.f;
		mLogger.log(mLogLevel, mTag, "[%6.3f sec] %s", sec, fmt);
		return sec;
	}

	public long getStart() {
		return mStart;
	}
}

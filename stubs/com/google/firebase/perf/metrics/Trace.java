// Stand-in for Firebase Performance's Trace: only the members this app calls. It measures in
// memory from start to stop and sends nothing.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String mName;
    private long mStartMillis = -1;
    private long mDurationMillis = -1;

    public Trace(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void start() {
        mStartMillis = SystemClock.elapsedRealtime();
        mDurationMillis = -1;
    }

    /** Ends the measurement; a trace that was never started measures nothing. */
    public void stop() {
        if (mStartMillis >= 0 && mDurationMillis < 0) {
            mDurationMillis = SystemClock.elapsedRealtime() - mStartMillis;
        }
    }
}

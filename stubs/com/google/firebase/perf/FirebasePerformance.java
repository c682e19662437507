// Stand-in for Firebase Performance's FirebasePerformance: only the members this app calls. Traces
// measure in memory only and nothing is sent; the collection switch is only kept.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean mCollectionEnabled = true;

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }
}

// Stand-in for Google Mobile Ads' AdapterResponseInfo: only the members this app calls.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final long mLatencyMillis;
    private final String mAdSourceName;
    private final String mAdSourceId;
    private final String mAdSourceInstanceName;
    private final String mAdSourceInstanceId;

    public AdapterResponseInfo(long latencyMillis, String adSourceName, String adSourceId,
                               String adSourceInstanceName, String adSourceInstanceId) {
        mLatencyMillis = latencyMillis;
        mAdSourceName = adSourceName;
        mAdSourceId = adSourceId;
        mAdSourceInstanceName = adSourceInstanceName;
        mAdSourceInstanceId = adSourceInstanceId;
    }

    public long getLatencyMillis() {
        return mLatencyMillis;
    }

    public String getAdSourceName() {
        return mAdSourceName;
    }

    public String getAdSourceId() {
        return mAdSourceId;
    }

    public String getAdSourceInstanceName() {
        return mAdSourceInstanceName;
    }

    public String getAdSourceInstanceId() {
        return mAdSourceInstanceId;
    }
}

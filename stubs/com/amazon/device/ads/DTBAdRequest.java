// Stand-in for Amazon Publisher Services' DTBAdRequest: only the members this app calls. No bid
// service exists here: each load answers the callback with a no-bid failure (on the main thread),
// and since no bid ever comes, nothing is refreshed.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DTBAdNetworkInfo mNetworkInfo;
    private final List<DTBAdSize> mSizes = new ArrayList<>();
    private int mAutoRefreshSeconds = 0;

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        mNetworkInfo = networkInfo;
    }

    public void setAutoRefresh(int seconds) {
        mAutoRefreshSeconds = seconds;
    }

    public void setSizes(DTBAdSize... sizes) {
        mSizes.clear();
        mSizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        mHandler.post(() -> callback.onFailure(new AdError("No bid for " + mSizes + ".")));
    }

    /** Drops a pending answer. */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }
}

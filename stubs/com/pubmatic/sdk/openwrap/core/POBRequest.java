// Stand-in for PubMatic OpenWrap's POBRequest: only the members this app calls; the flags of one
// banner's requests.
package com.pubmatic.sdk.openwrap.core;

public class POBRequest {
    private boolean mTestMode;
    private boolean mDebugState;
    private boolean mReturnAllBidStatus;

    public void enableTestMode(boolean enabled) {
        mTestMode = enabled;
    }

    public void enableDebugState(boolean enabled) {
        mDebugState = enabled;
    }

    public void enableReturnAllBidStatus(boolean enabled) {
        mReturnAllBidStatus = enabled;
    }
}

// Stand-in for Amazon Publisher Services' DTBAdResponse: only the members this app calls; the bids
// of one request and the targeting they give the ad server.
package com.amazon.device.ads;

import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    private final List<DTBAdSize> mDtbAds;
    private final Map<String, List<String>> mCustomParams;

    public DTBAdResponse(List<DTBAdSize> dtbAds, Map<String, List<String>> customParams) {
        mDtbAds = dtbAds;
        mCustomParams = customParams;
    }

    public List<DTBAdSize> getDtbAds() {
        return mDtbAds;
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return mCustomParams;
    }
}

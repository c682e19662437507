// Stand-in for Amazon Publisher Services' DTBAdNetworkInfo: only the members this app calls.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork mAdNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        mAdNetwork = adNetwork;
    }

    public DTBAdNetwork getAdNetwork() {
        return mAdNetwork;
    }
}

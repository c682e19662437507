// Stand-in for the FiveAd SDK's FiveAdConfig: only the members this app calls.
package com.five_corp.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest = false;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}

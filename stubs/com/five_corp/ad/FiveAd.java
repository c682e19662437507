// Stand-in for the FiveAd SDK's FiveAd: only the members this app calls. Initialising keeps the
// config; no ad is ever served.
package com.five_corp.ad;

import android.content.Context;

public final class FiveAd {
    private static volatile FiveAdConfig sConfig;

    private FiveAd() {
    }

    public static boolean isInitialized() {
        return sConfig != null;
    }

    public static void initialize(Context context, FiveAdConfig config) {
        sConfig = config;
    }
}

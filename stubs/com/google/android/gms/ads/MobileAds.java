// Stand-in for Google Mobile Ads' MobileAds: only the members this app calls. There is no ad
// service: initialisation has nothing to start and completes at once (on the main thread), and no
// web view is registered anywhere.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile RequestConfiguration sRequestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sRequestConfiguration = configuration;
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void registerWebView(WebView webView) {
        // Nothing to register: no ads are served.
    }
}

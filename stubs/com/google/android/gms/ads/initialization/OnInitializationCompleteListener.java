// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: only the members this app calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

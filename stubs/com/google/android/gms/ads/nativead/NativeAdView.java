// Stand-in for Google Mobile Ads' NativeAdView: only the members this app calls; a frame for a
// native ad's views (no ad is ever loaded into it).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}

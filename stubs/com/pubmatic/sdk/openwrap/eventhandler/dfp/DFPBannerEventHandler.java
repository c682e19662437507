// Stand-in for PubMatic OpenWrap's DFPBannerEventHandler: only the members this app calls. It makes
// the ad server request the way the app configures it (its config listener fills the request
// builder) and loads it into an AdManagerAdView, which is served nothing here.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.openwrap.core.POBBid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DFPBannerEventHandler {
    private final Context mContext;
    private final String mAdUnitId;
    private final List<AdSize> mAdSizes = new ArrayList<>();
    private DFPConfigListener mConfigListener;
    private AdManagerAdView mAdView;

    public interface DFPConfigListener {
        void configure(AdManagerAdView view, AdManagerAdRequest.Builder requestBuilder, POBBid bid);
    }

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        mContext = context;
        mAdUnitId = adUnitId;
        mAdSizes.addAll(Arrays.asList(adSizes));
    }

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize adaptiveAdSize, POBAdSize... adSizes) {
        this(context, adUnitId, new AdSize[] { adaptiveAdSize });
        for (POBAdSize size : adSizes) {
            mAdSizes.add(new AdSize(size.getAdWidth(), size.getAdHeight()));
        }
    }

    public void setConfigListener(DFPConfigListener listener) {
        mConfigListener = listener;
    }

    /** Loads one ad server request; the listener hears how it ends. A bid may be null (none won). */
    public void requestAd(POBBid bid, AdListener listener) {
        destroy();
        mAdView = new AdManagerAdView(mContext);
        mAdView.setAdUnitId(mAdUnitId);
        mAdView.setAdSizes(mAdSizes.toArray(new AdSize[0]));
        mAdView.setAdListener(listener);
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (mConfigListener != null) {
            mConfigListener.configure(mAdView, builder, bid);
        }
        mAdView.loadAd(builder.build());
    }

    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }
}

// Stand-in for PubMatic OpenWrap's POBBannerView: only the members this app calls. No bid is won
// here, so each load goes straight to the ad server request of the event handler; that is served
// nothing, and the listener hears onAdFailed with a no-ads error.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class POBBannerView extends FrameLayout {
    private final String mPublisherId;
    private final int mProfileId;
    private final String mAdUnitId;
    private final DFPBannerEventHandler mEventHandler;
    private final POBRequest mRequest = new POBRequest();
    private POBBannerViewListener mListener;
    private boolean mAutoRefreshPaused = false;

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId, DFPBannerEventHandler eventHandler) {
        super(context);
        mPublisherId = publisherId;
        mProfileId = profileId;
        mAdUnitId = adUnitId;
        mEventHandler = eventHandler;
    }

    public void setListener(POBBannerViewListener listener) {
        mListener = listener;
    }

    public POBRequest getAdRequest() {
        return mRequest;
    }

    public void loadAd() {
        mEventHandler.requestAd(null, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                POBBannerViewListener listener = mListener;
                if (listener != null) {
                    listener.onAdFailed(POBBannerView.this,
                            new POBError(POBError.NO_ADS_AVAILABLE, "No ads available: " + error.getMessage()));
                }
            }
        });
    }

    /** Nothing is shown, so there is nothing to refresh; only the state is kept. */
    public void resumeAutoRefresh() {
        mAutoRefreshPaused = false;
    }

    public void pauseAutoRefresh() {
        mAutoRefreshPaused = true;
    }

    public void destroy() {
        mListener = null;
        mEventHandler.destroy();
        removeAllViews();
    }

    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAdClicked(POBBannerView view) {
        }
    }
}

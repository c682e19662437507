// Stand-in for the FiveAd SDK's FiveGADCustomEventRewardedAd: only the members this app calls.
// No ad is served: initialising has nothing to set up, and every rewarded ad load answers no fill
// (a request without a slot id is refused as invalid).
package com.five_corp.googleads;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;

public class FiveGADCustomEventRewardedAd extends Adapter {
    private static final String ERROR_DOMAIN = "com.five_corp.googleads";
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> mediationConfigurations) {
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        Object slotId = configuration.getMediationExtras().get(FiveGADAdapterConstants.SlotIdKey);
        if (slotId == null) {
            callback.onFailure(new AdError(ERROR_CODE_INVALID_REQUEST, "No Five slot id in the mediation extras.", ERROR_DOMAIN));
        } else {
            callback.onFailure(new AdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for slot " + slotId + ".", ERROR_DOMAIN));
        }
    }
}

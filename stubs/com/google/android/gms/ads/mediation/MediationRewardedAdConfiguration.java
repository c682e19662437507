// Stand-in for Google Mobile Ads' MediationRewardedAdConfiguration: only the members this app
// calls; the extras of one rewarded ad request.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationRewardedAdConfiguration {
    private final Bundle mMediationExtras;

    public MediationRewardedAdConfiguration(Bundle mediationExtras) {
        mMediationExtras = mediationExtras == null ? new Bundle() : mediationExtras;
    }

    public Bundle getMediationExtras() {
        return mMediationExtras;
    }
}

// Stand-in for Google Mobile Ads' MediationRewardedAd: the app only names the type.
package com.google.android.gms.ads.mediation;

public interface MediationRewardedAd {
}

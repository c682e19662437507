// Stand-in for Google Mobile Ads' MediationConfiguration: the app only passes it on.
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
}

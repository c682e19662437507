// Stand-in for Google Mobile Ads' InitializationStatus: the app only receives it; no ad adapters
// exist here to report on.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}

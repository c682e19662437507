// Stand-in for the Google Maps SDK's Gap (play-services-maps): a left-out stretch of a stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(Math.max(length, 0f), true);
    }
}

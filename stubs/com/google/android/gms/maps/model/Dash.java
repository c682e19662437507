// Stand-in for the Google Maps SDK's Dash (play-services-maps): a drawn stretch of a stroke pattern.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
        super(Math.max(length, 0f), false);
    }
}

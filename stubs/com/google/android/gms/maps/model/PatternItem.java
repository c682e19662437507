// Stand-in for the Google Maps SDK's PatternItem (play-services-maps): one item of a stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    /** Its length in pixels; a gap leaves that much of the line out. */
    final float mLength;
    final boolean mGap;

    PatternItem(float length, boolean gap) {
        mLength = length;
        mGap = gap;
    }
}

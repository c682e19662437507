// Stand-in for the Google Maps SDK's CircleOptions (play-services-maps): only the members this app calls.
// What a new circle is to be (the SDK's defaults: 10 px black stroke, no fill, visible).
package com.google.android.gms.maps.model;

import java.util.List;

public final class CircleOptions {
    LatLng mCenter;
    double mRadius;
    float mStrokeWidth = 10f;
    int mStrokeColor = 0xff000000;
    int mFillColor;
    List<PatternItem> mStrokePattern;
    float mZIndex;
    boolean mVisible = true;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /** In metres. */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokePattern(List<PatternItem> pattern) {
        mStrokePattern = pattern;
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }
}

// Stand-in for the Google Maps SDK's Circle (play-services-maps): only the members this app and
// android-maps-utils call. Drawn as a circle of its radius (metres, at its centre's scale).
package com.google.android.gms.maps.model;

import android.graphics.Canvas;

import com.google.android.gms.maps.Projection;

import java.util.List;

public final class Circle extends MapObject {
    private static final double METRES_PER_DEGREE_LATITUDE = 6371008.8 * Math.PI / 180;

    private final LatLng mCenter;
    private final double mRadius;
    private final float mStrokeWidth;
    private final List<PatternItem> mStrokePattern;
    private int mStrokeColor;
    private int mFillColor;

    public Circle(Host host, CircleOptions options) {
        super(host, options.mZIndex, options.mVisible);
        if (options.mCenter == null) {
            throw new IllegalArgumentException("no center in CircleOptions");
        }
        mCenter = options.mCenter;
        mRadius = options.mRadius;
        mStrokeWidth = options.mStrokeWidth;
        mStrokePattern = options.mStrokePattern;
        mStrokeColor = options.mStrokeColor;
        mFillColor = options.mFillColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
        change();
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        change();
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (!mVisible) {
            return;
        }
        float[] c = screen(projection, mCenter);
        float[] north = screen(projection, new LatLng(mCenter.latitude + mRadius / METRES_PER_DEGREE_LATITUDE, mCenter.longitude));
        float r = Math.abs(c[1] - north[1]);
        canvas.drawCircle(c[0], c[1], r, Shapes.fill(mFillColor));
        canvas.drawCircle(c[0], c[1], r, Shapes.stroke(mStrokeColor, mStrokeWidth, mStrokePattern));
    }
}

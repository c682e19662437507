// Stand-in for the Google Maps SDK's Polyline (play-services-maps): only the members this app and
// android-maps-utils call. Drawn as straight lines between its points (geodesic or not).
package com.google.android.gms.maps.model;

import android.graphics.Canvas;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends MapObject {
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final List<PatternItem> mPattern;
    private int mColor;

    public Polyline(Host host, PolylineOptions options) {
        super(host, options.mZIndex, options.mVisible);
        mPoints = new ArrayList<>(options.mPoints);
        mWidth = options.mWidth;
        mPattern = options.mPattern;
        mColor = options.mColor;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        change();
    }

    public void setClickable(boolean clickable) {
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (mVisible && 1 < mPoints.size()) {
            canvas.drawPath(Shapes.path(projection, mPoints, false), Shapes.stroke(mColor, mWidth, mPattern));
        }
    }
}

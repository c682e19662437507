// Stand-in for the Google Maps SDK's Polygon (play-services-maps): only the members this app and
// android-maps-utils call. Drawn as its filled outline with its holes left out, then its stroke.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Path;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends MapObject {
    private final List<LatLng> mPoints;
    private final List<List<LatLng>> mHoles;
    private final float mStrokeWidth;
    private final List<PatternItem> mStrokePattern;
    private int mStrokeColor;
    private int mFillColor;

    public Polygon(Host host, PolygonOptions options) {
        super(host, options.mZIndex, options.mVisible);
        mPoints = new ArrayList<>(options.mPoints);
        mHoles = new ArrayList<>(options.mHoles);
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

    public void setClickable(boolean clickable) {
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (!mVisible || mPoints.size() < 2) {
            return;
        }
        Path outline = Shapes.path(projection, mPoints, true);
        Path area = new Path(outline);
        for (List<LatLng> hole : mHoles) {
            area.op(Shapes.path(projection, hole, true), Path.Op.DIFFERENCE);
        }
        canvas.drawPath(area, Shapes.fill(mFillColor));
        canvas.drawPath(outline, Shapes.stroke(mStrokeColor, mStrokeWidth, mStrokePattern));
    }
}

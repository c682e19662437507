// Part of the stand-in for the Google Maps SDK (play-services-maps), not a class of the SDK: what the
// stand-in GoogleMap holds (markers, shapes, overlays). Each draws itself plainly on the map view's canvas
// through the map's Projection; the map draws them by z-index.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

public abstract class MapObject {

    /** The map that holds the object. */
    public interface Host {
        Context getContext();

        void remove(MapObject object);

        /** The object changed: draw the map again. */
        void invalidate();

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    final Host mHost;
    float mZIndex;
    boolean mVisible;

    MapObject(Host host, float zIndex, boolean visible) {
        mHost = host;
        mZIndex = zIndex;
        mVisible = visible;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void remove() {
        mHost.remove(this);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        change();
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
        change();
    }

    public abstract void draw(Canvas canvas, Projection projection);

    /** The camera or the view changed: an object that loads what it shows (tiles) asks for it here. */
    public void onCameraChange(Projection projection, float zoom) {
    }

    void change() {
        mHost.invalidate();
    }

    static float[] screen(Projection projection, LatLng point) {
        Point p = projection.toScreenLocation(point);
        return new float[] {p.x, p.y};
    }
}

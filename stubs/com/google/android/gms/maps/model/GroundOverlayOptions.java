// Stand-in for the Google Maps SDK's GroundOverlayOptions (play-services-maps): only the members
// android-maps-utils calls. An image laid on the map over given bounds.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor mImage;
    LatLngBounds mBounds;
    float mBearing;
    float mZIndex;
    boolean mVisible = true;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        mImage = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        mBounds = bounds;
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        mBearing = bearing;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }
}

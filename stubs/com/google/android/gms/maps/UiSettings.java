// Stand-in for the Google Maps SDK's UiSettings (play-services-maps): only the members this app calls.
// The stand-in map draws no controls and takes no zoom, rotate or tilt gestures: those settings are kept
// only. Scroll gestures (a drag moves the camera) follow their setting.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mScrollGestures = true;
    private boolean mZoomGestures = true;
    private boolean mRotateGestures = true;
    private boolean mTiltGestures = true;
    private boolean mCompass = true;
    private boolean mMapToolbar = true;
    private boolean mMyLocationButton = true;
    private boolean mZoomControls;

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
        mZoomGestures = enabled;
        mRotateGestures = enabled;
        mTiltGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGestures;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return mTiltGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGestures = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompass;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mMapToolbar;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbar = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }
}

// Stand-in for the Google Maps SDK's TileOverlayOptions (play-services-maps): only the members this app
// calls. A layer of tiles that a TileProvider gives.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    TileProvider mTileProvider;
    float mTransparency;
    float mZIndex;
    boolean mVisible = true;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        mTileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions transparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }
}

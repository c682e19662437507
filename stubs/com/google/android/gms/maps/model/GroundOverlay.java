// Stand-in for the Google Maps SDK's GroundOverlay (play-services-maps): only the members
// android-maps-utils calls. Drawn as its image stretched over its bounds, turned by its bearing.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.maps.Projection;

public final class GroundOverlay extends MapObject {
    private final BitmapDescriptor mImage;
    private final LatLngBounds mBounds;
    private final float mBearing;

    public GroundOverlay(Host host, GroundOverlayOptions options) {
        super(host, options.mZIndex, options.mVisible);
        if (options.mImage == null || options.mBounds == null) {
            throw new IllegalArgumentException("GroundOverlayOptions need an image and bounds");
        }
        mImage = options.mImage;
        mBounds = options.mBounds;
        mBearing = options.mBearing;
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (!mVisible) {
            return;
        }
        float[] sw = screen(projection, mBounds.southwest);
        float[] ne = screen(projection, mBounds.northeast);
        RectF rect = new RectF(sw[0], ne[1], ne[0], sw[1]);
        canvas.save();
        canvas.rotate(mBearing, rect.centerX(), rect.centerY());
        canvas.drawBitmap(mImage.getBitmap(mHost.getContext()), null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
    }
}

// Stand-in for the Google Maps SDK's Projection (play-services-maps): only the members this app and
// android-maps-utils call. Web Mercator: at zoom z the world is 256 dp * 2^z wide, the camera's target at
// the centre of the view less the map's padding (the bearing does not turn the plain map).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    private final float mDensity;
    /** The camera's target on the view: the centre of the area inside the map's padding. */
    private final double mCenterX;
    private final double mCenterY;

    Projection(CameraPosition camera, int width, int height, float density, int[] padding) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        mDensity = density;
        mCenterX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        mCenterY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double size = worldSize(mCamera.zoom, mDensity);
        double dx = worldX(location.longitude) - worldX(mCamera.target.longitude);
        // the shorter way round the world
        dx -= Math.rint(dx);
        return new Point((int) Math.round(mCenterX + dx * size),
                (int) Math.round(mCenterY + (worldY(location.latitude) - worldY(mCamera.target.latitude)) * size));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(at(0, mHeight), at(mWidth, 0)));
    }

    private LatLng at(double x, double y) {
        double size = worldSize(mCamera.zoom, mDensity);
        return new LatLng(latitude(worldY(mCamera.target.latitude) + (y - mCenterY) / size),
                longitude(worldX(mCamera.target.longitude) + (x - mCenterX) / size));
    }

    /** The world's width in view pixels at the zoom level. */
    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** 0 (180 W) to 1 (180 E). */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 (north edge) to 1 (south edge), clamped near the poles. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360 - 180;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}

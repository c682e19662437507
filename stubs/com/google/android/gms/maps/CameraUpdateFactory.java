// Stand-in for the Google Maps SDK's CameraUpdateFactory (play-services-maps): only the members this app
// calls. Needs no initialisation.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((camera, w, h, d) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((camera, w, h, d) -> new CameraPosition(target, camera.zoom, camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((camera, w, h, d) -> new CameraPosition(target, zoom, camera.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((camera, w, h, d) -> new CameraPosition(camera.target, zoom, camera.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((camera, w, h, d) -> new CameraPosition(camera.target, camera.zoom + 1, camera.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((camera, w, h, d) -> new CameraPosition(camera.target, camera.zoom - 1, camera.bearing));
    }

    /** Moves the camera by (x, y) view pixels. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((camera, w, h, d) -> {
            double size = Projection.worldSize(camera.zoom, d);
            LatLng target = new LatLng(Projection.latitude(Projection.worldY(camera.target.latitude) + yPixel / size),
                    Projection.longitude(Projection.worldX(camera.target.longitude) + xPixel / size));
            return new CameraPosition(target, camera.zoom, camera.bearing);
        });
    }

    /** The bounds centred and as large as fit a width x height area less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((camera, w, h, d) -> {
            double west = Projection.worldX(bounds.southwest.longitude);
            double east = Projection.worldX(bounds.northeast.longitude);
            if (east < west) {
                east += 1;
            }
            double north = Projection.worldY(bounds.northeast.latitude);
            double south = Projection.worldY(bounds.southwest.latitude);
            double fit = Math.min((width - 2.0 * padding) / Math.max(east - west, 1e-12), (height - 2.0 * padding) / Math.max(south - north, 1e-12));
            float zoom = (float) (Math.log(Math.max(fit, 1) / (256 * d)) / Math.log(2));
            LatLng target = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
            return new CameraPosition(target, zoom, camera.bearing);
        });
    }
}

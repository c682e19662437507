// Stand-in for the Google Maps SDK's CameraPosition (play-services-maps): only the members this app and
// android-maps-utils call. Where the camera looks (target), its zoom level and its bearing.
package com.google.android.gms.maps.model;

import java.util.Objects;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float bearing) {
        this.target = Objects.requireNonNull(target, "camera target must not be null.");
        this.zoom = zoom;
        this.bearing = bearing;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0f);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CameraPosition && target.equals(((CameraPosition) o).target)
                && Float.compare(zoom, ((CameraPosition) o).zoom) == 0 && Float.compare(bearing, ((CameraPosition) o).bearing) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, zoom, bearing);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", bearing=" + bearing + "}";
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom;
        private float mBearing;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            mBearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom, mBearing);
        }
    }
}

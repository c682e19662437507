// Stand-in for the Google Maps SDK's PointOfInterest (play-services-maps): the fields this app reads.
// The stand-in map draws no base map, so it has no points of interest to report.
package com.google.android.gms.maps.model;

public final class PointOfInterest {
    public final LatLng latLng;
    public final String placeId;
    public final String name;

    public PointOfInterest(LatLng latLng, String placeId, String name) {
        this.latLng = latLng;
        this.placeId = placeId;
        this.name = name;
    }
}

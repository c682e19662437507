// Stand-in for the Google Maps SDK's AdvancedMarkerOptions (play-services-maps): android-maps-utils' marker
// collections name it in a method signature (MarkerManager.Collection.addMarker), so the class must exist for
// them to load (the GeoJSON layers of the tsunami and river maps). The app adds none: a marker as MarkerOptions.
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}

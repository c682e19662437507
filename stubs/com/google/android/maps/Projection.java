// Stand-in for Google Maps API v1's Projection: only the members this app calls.
package com.google.android.maps;

public interface Projection {
    /** The geo point under the view pixel (x, y). */
    GeoPoint fromPixels(int x, int y);
}

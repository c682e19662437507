// Stand-in for the Google Maps SDK's TileProvider (play-services-maps): what a tile overlay asks for the
// image of tile (x, y) at a zoom level (256-px tiles of the Web Mercator world), off the main thread.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** The answer for "no tile here" (nothing is drawn). */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}

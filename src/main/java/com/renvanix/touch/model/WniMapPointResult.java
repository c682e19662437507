/*
 * Reads a map point lookup through Gson: a top-level region plus up to three Position levels, each
 * with its own region and x, y values. Every region string passes through toArea, which drops a
 * "-area" suffix before calling Area.of. findPositionAt returns the first level, checked in order
 * pref, area, then country, whose region maps to the requested Area.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;

public class WniMapPointResult {

    public static class Position {

        @SerializedName("region")
        private String region;

        @SerializedName("x")
        private int    x;

        @SerializedName("y")
        private int    y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

    }

    @SerializedName("region")
    private String   region;

    @SerializedName("preflevel")
    private Position prefLevel;

    @SerializedName("arealevel")
    private Position areaLevel;

    @SerializedName("countrylevel")
    private Position countryLevel;

    public Area getArea() {
        return toArea(region);
    }

    /**
     * Returns null when no level matches or when all three are absent. A level with a null region
     * maps to null, so it matches only when a null area is passed in.
     */
    public WniMapPointResult.Position findPositionAt(final Area area) {
        if (prefLevel != null && toArea(prefLevel.region) == area) {
            return prefLevel;
        } else if (areaLevel != null && toArea(areaLevel.region) == area) {
            return areaLevel;
        } else if (countryLevel != null && toArea(countryLevel.region) == area) {
            return countryLevel;
        }
        return null;
    }

    private static Area toArea(final String region) {
        if (region == null) {
            return null;
        }
        // Keeps the text before the first "-area", so "abc-area" becomes Area.of("abc"); without
        // that suffix the whole string is used.
        final int index = region.indexOf("-area");
        if (index == -1) {
            return Area.of(region);
        } else {
            return Area.of(region.substring(0, index));
        }
    }

}

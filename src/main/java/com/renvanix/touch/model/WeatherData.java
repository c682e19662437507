/*
 * Holds one area's forecast as parsed from JSON by Gson, whose @SerializedName keys map short JSON
 * names onto these fields, with per-point entries listed under mrf. Callers stamp downloadedDate
 * with updateDownloadDate after parsing and read each point's today/tomorrow values as TTInt
 * pairs, where wind direction and colour pass through Thresholds checks and fall back to -99999.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.util.Thresholds;
import com.renvanix.util.Dates;

import java.time.ZonedDateTime;
import java.util.List;

public class WeatherData {

    @SerializedName("map")
    public String areaName;

    @SerializedName("AREA")
    public String areaCode;

    @SerializedName("comment")
    public String commentBody;

    @SerializedName("title")
    public String commentTitle;

    @SerializedName("tm")
    public ZonedDateTime tm;

    @SerializedName("mrf")
    public List<Area> data;

    public long downloadedDate;

    public void updateDownloadDate() {
        this.downloadedDate = Dates.currentTimeMillis();
    }

    public static class Area {

        @SerializedName("x")
        public int x;

        @SerializedName("y")
        public int y;

        @SerializedName("NAME")
        public String name;

        @SerializedName("lat")
        private double latitude;

        @SerializedName("lon")
        private double longitude;

        @SerializedName("pos")
        private String pos;

        @SerializedName("wx0")
        private int weather_today;

        @SerializedName("wx1")
        private int weather_tomorrow;

        @SerializedName("maxt0")
        private int max_today;

        @SerializedName("maxt1")
        private int max_tomorrow;

        @SerializedName("mint0")
        private int min_today;

        @SerializedName("mint1")
        private int min_tomorrow;

        /**
         * -99999 marks a missing wind value. Gson builds Area through its implicit no-arg
         * constructor, so these initializers run and a field absent from the JSON keeps the
         * marker.
         */
        @SerializedName("wdir0")
        private int windDirToday = -99999;

        @SerializedName("wdir1")
        private int windDirTomorrow = -99999;

        @SerializedName("wspd0")
        private int windSpeedToday = -99999;

        @SerializedName("wspd1")
        private int windSpeedTomorrow = -99999;

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        /**
         * pos must be non-null here: a point without a pos key leaves it null, and
         * equalsIgnoreCase then throws NullPointerException.
         */
        public boolean down() {
            if (pos.equalsIgnoreCase("down")) {
                return true;
            } else {
                return false;
            }
        }

        public final TTInt weather() {
            return new TTInt(weather_today, weather_tomorrow);
        }

        public final TTInt maxTemp() {
            return new TTInt(max_today, max_tomorrow);
        }

        public final TTInt minTemp() {
            return new TTInt(min_today, min_tomorrow);
        }

        public final TTInt windDir() {
            return new TTInt(
                    validateOrientation(windDirToday),
                    validateOrientation(windDirTomorrow));
        }

        /**
         * Returns the raw speeds without the Thresholds check that windColor applies.
         */
        public TTInt windSpeed() {
            return new TTInt(windSpeedToday, windSpeedTomorrow);
        }

        public TTInt windColor() {
            return new TTInt(getWindColor(windSpeedToday), getWindColor(windSpeedTomorrow));
        }
    }

    private static int validateOrientation(int windDir) {
        if (Thresholds.isValidWindDir(windDir)) {
            return windDir;
        } else {
            return -99999;
        }
    }

    /**
     * Buckets a speed that Thresholds accepts into half-open ranges: below 1 gives 0, 1-4 gives 1,
     * 5-7 gives 2, 8-11 gives 3, 12-17 gives 4, and 18 or more gives 5; a rejected speed gives
     * -99999. For example, 10 fails the first three tests and passes windSpd < 12, giving 3.
     */
    private static int getWindColor(int windSpd) {
        if (!Thresholds.isValidWindSpd(windSpd)) {
            return -99999;
        }

        if (windSpd < 1) {
            return 0;
        } else if (windSpd < 5) {
            return 1;
        } else if (windSpd < 8) {
            return 2;
        } else if (windSpd < 12) {
            return 3;
        } else if (windSpd < 18) {
            return 4;
        } else {
            return 5;
        }
    }
}

/*
 * Creates Android Location objects from optional fields and checks whether coordinates count as
 * usable. The Builder keeps each field boxed, with null meaning unset, and build copies only the
 * fields that were set onto a new Location. newBuilder(Location) seeds a builder from an existing
 * location, so a caller can copy it and change some fields. isValid rejects null, the exact origin
 * and out-of-range values, so both NULL and INVALID below are reported as invalid.
 */
package com.renvanix.android.util;

import android.location.Location;

public class Locations {
    /**
     * Built through create, so its provider is the empty string and only latitude and longitude
     * are set; isValid returns false for it because of the origin check.
     */
    public static final Location NULL = Locations.create(0.0, 0.0);                  //< 無効な位置座標を表す値
    /**
     * Fails the range checks in isValid rather than the origin check, so it also tests as invalid.
     */
    public static final Location INVALID = Locations.create(-999.0, -999.0);          //< 範囲外の無効な位置座標を表す値

    /** 有効な緯度経度を持つかどうかを返します。
     * @param location Location
     * @return true: 有効な座標を持つ, false: 不正な座標を持つ
     */
    public static boolean isValid(final Location location) {
        // A null location is reported as invalid instead of throwing.
        if (location == null) {
            return false;
        }

        final double latitude  = location.getLatitude();
        final double longitude = location.getLongitude();

        return isValid(latitude, longitude);
    }

    /** 緯度経度が有効な値かどうかを返します。
     * @param latitude  緯度
     * @param longitude 経度
     * @return true: 有効な緯度経度, false: 不正な緯度経度
     */
    public static boolean isValid(final double latitude, final double longitude) {
        // 原点を無効として扱う
        if (latitude == 0.0 && longitude == 0.0) {
            return false;
        }

        // Latitude is a closed range and longitude is open at -180 and closed at 180, so (10,
        // -180) is invalid and (10, 180) is valid. Only the exact pair (0.0, 0.0) is rejected
        // above, so (0.0, 5.0) passes.
        return -90.0 <= latitude && latitude <= 90.0 && -180.0 < longitude && longitude <= 180.0;
    }

    /** 緯度・経度だけが設定された Location を生成します。
     * @param latitude  緯度
     * @param longitude 経度
     * @return Location
     */
    public static Location create(final double latitude, final double longitude) {
        // The time and optional fields are left unset, so the Location keeps its defaults for them
        // and its provider is the empty string.
        return Locations.newBuilder().setLatitude(latitude).setLongitude(longitude).build();
    }

    /** @return Locations.Builder */
    public static Builder newBuilder() {
        // A null source skips all copying, which gives an empty builder.
        return Locations.newBuilder(null);
    }

    /** 既存の Location から新しい Locations.Builder を作成します。
     * @param location Location
     * @return Locations.Builder
     */
    public static Builder newBuilder(final Location location) {
        final Builder builder = new Builder();

        if (location != null) {
            builder.setProvider(location.getProvider());
            builder.setLatitude(location.getLatitude());
            builder.setLongitude(location.getLongitude());
            // Provider, coordinates and time are always copied. The optional values are copied
            // only when the source reports them, so a source with no accuracy yields a result with
            // no accuracy rather than an accuracy of 0.
            builder.setTime(location.getTime());

            if (location.hasAltitude()) builder.setAltitude(location.getAltitude());
            if (location.hasAccuracy()) builder.setAccuracy(location.getAccuracy());
            if (location.hasSpeed())    builder.setSpeed(location.getSpeed());
            if (location.hasBearing())  builder.setBearing(location.getBearing());
        }

        return builder;
    }

    public static class Builder {
        private String provider;
        /**
         * The fields are boxed so that null can mean "never set", and build skips those fields.
         */
        private Double latitude;
        private Double longitude;
        private Double altitude;
        private Float  accuracy;
        private Float  speed;
        private Float  bearing;
        private Long   time;

        /**
         * The constructor is private, so builders come only from newBuilder. The provider starts
         * as the empty string and not null.
         */
        private Builder() {
            this.provider = "";
        }

        /** プロバイダー名を設定します。
         * @param provider String
         * @return Locations.Builder
         */
        public Builder setProvider(final String provider) {
            this.provider = provider;
            return this;
        }

        /** 緯度を設定します。
         * @param latitude double
         * @return Locations.Builder
         */
        public Builder setLatitude(final double latitude) {
            this.latitude = latitude;
            return this;
        }

        /** 経度を設定します。
         * @param longitude double
         * @return Locations.Builder
         */
        public Builder setLongitude(final double longitude) {
            this.longitude = longitude;
            return this;
        }

        /** 高度を設定します。
         * @param altitude double
         * @return Locations.Builder
         */
        public Builder setAltitude(final double altitude) {
            this.altitude = altitude;
            return this;
        }

        /** 位置精度を設定します。
         * @param accuracy float
         * @return Locations.Builder
         */
        public Builder setAccuracy(final float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        /** 速度を設定します。
         * @param speed float
         * @return Locations.Builder
         */
        public Builder setSpeed(final float speed) {
            this.speed = speed;
            return this;
        }

        /** 方角を設定します。
         * @param bearing float
         * @return Locations.Builder
         */
        public Builder setBearing(final float bearing) {
            this.bearing = bearing;
            return this;
        }

        /** 位置時刻を設定します。
         * @param time Long : UNIXタイム[ミリ秒]
         * @return Locations.Builder
         */
        public Builder setTime(final long time) {
            this.time = time;
            return this;
        }

        /** 構築された Location を生成して返します。
         * @return Location
         */
        @SuppressWarnings("ConstantConditions")
        public Location build() {
            synchronized (this) {
                // Each call returns a new Location. The builder keeps its values, so it can be
                // reused to build several copies.
                final Location location = new Location(this.provider);

                if (this.latitude != null) {
                    location.setLatitude(this.latitude);
                }

                if (this.longitude != null) {
                    location.setLongitude(this.longitude);
                }

                if (this.altitude != null) {
                    location.setAltitude(this.altitude);
                }

                if (this.accuracy != null) {
                    location.setAccuracy(this.accuracy);
                }

                if (this.speed != null) {
                    location.setSpeed(this.speed);
                }

                if (this.bearing != null) {
                    location.setBearing(this.bearing);
                }

                if (this.time != null) {
                    location.setTime(this.time);
                }

                return location;
            }
        }
    }
}

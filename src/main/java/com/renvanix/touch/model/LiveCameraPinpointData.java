/*
 * Gson target for a single live-camera point response. The top-level "cam" object holds a place
 * name, temperature and precipitation as value-plus-unit pairs, wind as value, direction and unit,
 * and a list of timestamped photo URLs. All fields are public and filled by deserialization.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;

import java.time.ZonedDateTime;
import java.util.List;

public class LiveCameraPinpointData {

    @SerializedName("cam")
    public PinpointData pinpointData;

    public static class PinpointData {

        @SerializedName("place")
        public String location;
        @SerializedName("temperature")
        public ScalarVar temperature;
        @SerializedName("precipitation")
        public ScalarVar precipitation;
        @SerializedName("wind")
        public VectorVar wind;
        @SerializedName("live_photo")
        public List<LivecamPhoto> livePhotoList;

    }

    public static class ScalarVar {
        @SerializedName("value")
        public int value; // 数値
        @SerializedName("unit")
        public String unit; // 単位

    }

    /**
     * Unlike ScalarVar, it adds an integer direction alongside the value and unit.
     */
    public static class VectorVar {
        @SerializedName("value")
        public int value; // 風力
        @SerializedName("direction")
        public int direction; // 風向
        @SerializedName("unit")
        public String unit; // 単位

    }

    public static class LivecamPhoto {
        @SerializedName("time")
        public ZonedDateTime time; // 時刻
        @SerializedName("url")
        public String imgUrl; // 写真のURL
    }

}

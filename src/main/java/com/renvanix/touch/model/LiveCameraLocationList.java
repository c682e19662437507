/*
 * Gson-mapped response holding a base URL and a list of camera locations, each with a pno and a
 * place, read from the base_url and camera_list keys.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveCameraLocationList {

    public static class LiveCameraLocation {

        @SerializedName("pno")
        public String pno;

        @SerializedName("place")
        public String place;
    }

    @SerializedName("base_url")
    public String baseUrl;

    @SerializedName("camera_list")
    public List<LiveCameraLocation> locationList;

}

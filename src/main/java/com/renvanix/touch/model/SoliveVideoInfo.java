/*
 * Gson fills videoId from the JSON "code" field.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;

public class SoliveVideoInfo {
    @SerializedName("code") public String videoId;
}

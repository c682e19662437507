/*
 * Gson reads each top page choice from a numeric string, for example "2" as MY_WEATHER and "9" as
 * LAST_SHOWN.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;

public enum TopPageType {
    @SerializedName("1")
    CURRENT_LOCATION,
    @SerializedName("2")
    MY_WEATHER,
    @SerializedName("3")
    SKY_PIECE,
    @SerializedName("4")
    ONE_MORE_SCREEN,
    @SerializedName("9")
    LAST_SHOWN;
}

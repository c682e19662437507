/*
 * Upload batch body carrying a user ID, the events and an optional screen size, plus fixed app and
 * device fields.
 */
package com.renvanix.touch.track.model

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class EventUpload(
    @SerializedName("user_id") val userId: String,
    @SerializedName("events") val events: List<Event>,
    @SerializedName("scr_size") val screenSize: String?
) {
    /**
     * Version and platform are fixed literals, while device and os_ver are read from Build each
     * time an instance is made.
     */
    @SerializedName("app_ver")
    val version: Int = 60403

    @SerializedName("pltfm")
    val platform: String = "Android"

    @SerializedName("device")
    val device: String = Build.MODEL

    @SerializedName("os_ver")
    val osVersion: Int = Build.VERSION.SDK_INT
}

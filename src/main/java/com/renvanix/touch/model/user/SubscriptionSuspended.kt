/*
 * Maps the serialized codes "0" to "3" onto constants that each keep that code plus a Japanese
 * display label.
 */
package com.renvanix.touch.model.user

import com.google.gson.annotations.SerializedName

enum class SubscriptionSuspended(
        val code: String,
        val type: String
) {
    @SerializedName("0") NONE("0", "なし"),
    @SerializedName("1") REGULAR("1", "通常"),
    @SerializedName("2") FAMILY("2", "ファミリー"),
    @SerializedName("3") REGULAR_FAMILY("3", "通常_ファミリー")
}

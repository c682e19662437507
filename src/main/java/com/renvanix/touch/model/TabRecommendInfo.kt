/*
 * Holds one tab recommendation message parsed from JSON through the SerializedName keys, and
 * decides with isValid whether it can be shown; ElementType fixes the accepted element strings.
 */
package com.renvanix.touch.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Dates
import java.time.ZonedDateTime

data class TabRecommendInfo(
    @SerializedName("message-id") private val _id: Int?,
    @SerializedName("element") val element: String?,
    @SerializedName("image") val imageUrl: Uri?,
    @SerializedName("message") val message: String?,
    @SerializedName("background-color") val backgroundColor: String?,
    @SerializedName("border-color") val borderColor: String?,
    @SerializedName("text-color") val textColor: String?,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("valid-until") val expirationDate: ZonedDateTime?,
    @SerializedName("target") val target: String?,
) : Validatable {
    /**
     * A missing message-id reads as 0, which isValid rejects.
     */
    val id: Int
        get() = _id ?: 0

    override fun isValid(): Boolean {
        if (id == 0) return false
        if (ElementType.of(element.orEmpty()) == null) return false
        if (message.isNullOrEmpty()) return false
        // A null expiration date yields null, which is not false, so entries without valid-until
        // are rejected as well as those already past Dates.now().
        if (expirationDate?.isBefore(Dates.now()) != false) return false
        return true
    }

    override fun toString(): String {
        return "TabRecommendInfo{id=$id, element=$element, imageUrl=$imageUrl, message=$message, backgroundColor=$backgroundColor, borderColor=$borderColor, textColor=$textColor, duration=$duration, validTm=${expirationDate}, target=$target}"
    }

    enum class ElementType(val element: String) {
        MENU("menu"),
        SEARCH("search"),
        MYWX("mywx"),
        RADAR("radar"),
        SORA("sora");

        companion object {
            /**
             * Exact, case-sensitive match; for example "radar" gives RADAR, while "Radar" or a
             * null element gives null.
             */
            fun of(element: String): ElementType? = values().find { it.element == element }
        }
    }
}

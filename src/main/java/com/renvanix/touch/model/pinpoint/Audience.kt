/*
 * Holds a user ID and a segment list parsed from JSON; isValid checks both raw fields, while the
 * getters fall back to an empty string and an empty list.
 */
package com.renvanix.touch.model.pinpoint

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

/**
 * オーディエンス情報を表すクラス
 */
class Audience(
        @SerializedName("uid")      private val _uid: String?,
        @SerializedName("segments") private val _segments: List<String>?): Validatable {

    override fun isValid() = _uid != null && _segments != null

    val uid
        get() = _uid ?: ""
    val segments: List<String>
        get() = _segments ?: emptyList()
}

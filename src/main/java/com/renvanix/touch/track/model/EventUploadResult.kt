/*
 * Parsed upload response that is valid only when status is exactly "OK", so a null or any other
 * status fails.
 */
package com.renvanix.touch.track.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class EventUploadResult(
    @SerializedName("status") private val status: String?,
) : Validatable {
    override fun isValid(): Boolean = status == "OK"
}

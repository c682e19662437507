/*
 * Holds a display text and an integer code read by Gson. Either may be absent in the input, and
 * reading displayText or code while isValid is false throws.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

data class ReportGotenSecondSelection(
    @SerializedName("display_string") private val _displayText: String?,
    @SerializedName("code") private val _code: Int?
) : Validatable {
    val displayText: String
        get() = _displayText!!

    val code: Int
        get() = _code!!

    override fun isValid(): Boolean {
        return with(this) {
            _displayText != null && _code != null
        }
    }
}

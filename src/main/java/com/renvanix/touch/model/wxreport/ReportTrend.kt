/*
 * Holds a trend response; it counts as valid only when auth exists and reports OK, and words reads
 * through the optional result, null when absent.
 */
package com.renvanix.touch.model.wxreport

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

class ReportTrend(
    @SerializedName("auth") val auth: Auth?,
    @SerializedName("result") val result: ReportTrendResult?
) : Validatable {
    class ReportTrendResult(@SerializedName("words") val words: List<String>?)

    override fun isValid(): Boolean
        = auth?.isOK ?: false

    val words: List<String>?
        get() = result?.words
}

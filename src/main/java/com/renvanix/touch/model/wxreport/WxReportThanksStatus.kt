/*
 * Wraps a deserialized thanks status for one report, and its getters turn each missing JSON field
 * into a fixed default so callers get no nulls; validity rests only on the auth value.
 */
package com.renvanix.touch.model.wxreport

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

data class WxReportThanksStatus(
    @SerializedName("auth") private val _auth: Auth?,
    @SerializedName("report_id") private val _reportId: String?,
    @SerializedName("count") private val _thanksCount: Int?,
    @SerializedName("is_thanked") private val _sentThanks: Boolean?,
    @SerializedName("is_blocked") private val _isBlocked: Boolean?
) : Validatable {
    val auth get() = _auth ?: Auth.NG
    val reportId get() = _reportId ?: ""
    val thanksCount get() = _thanksCount ?: 0
    val sentThanks get() = _sentThanks ?: false
    /**
     * True maps to BLOCK; false or absent maps to NONE, so no follow state is ever derived here.
     */
    val temporarySoratomoStatus get() = if ( _isBlocked == true ) WxSoratomoStatus.BLOCK else WxSoratomoStatus.NONE

    override fun isValid() = auth.isOK()
}

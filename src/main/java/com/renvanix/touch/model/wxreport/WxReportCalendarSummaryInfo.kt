/*
 * Holds the response of the calendar-summary API: a status object and a raw summary string, with
 * getters that derive auth, reason and akey from the status.
 */
package com.renvanix.touch.model.wxreport

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.StatusResponse

/**
 * 投稿者プロフィールの投稿カレンダーの日付別件数を取得する API のレスポンス
 */
class WxReportCalendarSummaryInfo(
    // ステータス
    @SerializedName("status")
    val status: StatusResponse?,
    // カレンダーの日付別件数
    // SerializedNameアノテーション消さないこと。
    @SerializedName("summary")
    private val _summary: String?
) : Validatable {
    val auth: Auth
        get() = status?.auth ?: Auth.NG

    /**
     * Gives the text "null" when the status or its reason is null.
     */
    val reason: String
        get() = status?.reason.toString()

    /**
     * Throws when the status or its akey is null; isValid does not check akey.
     */
    val akey: String
        get() = status?.akey!!

    val summary: String?
        get() = _summary

    override fun isValid(): Boolean = status != null && status.isValid()
}

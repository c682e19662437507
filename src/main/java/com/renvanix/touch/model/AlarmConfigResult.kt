/*
 * Holds the reply from the alarm settings API. A missing result reads as NG, and a missing status
 * reads as OFF.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * アラーム設定取得APIで返される結果
 */
data class AlarmConfigResult(
    @SerializedName("result")
    private val _result: Auth?,

    @SerializedName("status")
    private val _status: SwitchStatus?,
) {
    /**
     * 設定値の有効性を表す
     */
    val result: Auth
        get() = _result ?: Auth.NG

    /**
     * アラームの配信状態を表す
     */
    val status: SwitchStatus
        get() = _status ?: SwitchStatus.OFF

    /**
     * Prints the raw fields, so a missing value shows as null rather than as its default.
     */
    override fun toString(): String {
        return "AlarmConfigResult(result=${_result}, status=${_status})"
    }
}

/*
 * Holds the server's reply to an alarm config request. Its getters replace a missing result with
 * Auth.NG and a missing status with OFF, so callers never see null.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

data class QuakeLocationAlarmConfigResult(

    @SerializedName("result")
    private val resultOrNull: Auth?,

    @SerializedName("status")
    private val statusOrNull: QuakeLocationAlarmStatus?

) {

    val result: Auth
        get() = resultOrNull ?: Auth.NG

    val status: QuakeLocationAlarmStatus
        get() = statusOrNull ?: QuakeLocationAlarmStatus.OFF

    override fun toString(): String {
        return "FreeQuakeAlarmConfigResult(_result=$resultOrNull, _status=$statusOrNull)"
    }
}

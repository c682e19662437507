/*
 * Gson result of a quake alarm config request, where result falls back to Auth.NG when it is
 * missing.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

data class QuakeAlarmGetConfigResult(
    @SerializedName("result")
    private val _result: Auth?,
    @SerializedName("status")
    private val _status: QuakeTsunamiAlarmStatus? // 地震・津波速報ステータス。外部へは地震用の SwitchStatus に変換して返す
) {
    val result: Auth
        get() = _result ?: Auth.NG

    /**
     * Only an explicit OFF maps to OFF, and any other status, including null, reports ON.
     */
    val status: SwitchStatus
        get() = if(_status == QuakeTsunamiAlarmStatus.OFF) SwitchStatus.OFF else SwitchStatus.ON

    override fun toString(): String {
        return "QuakeAlarmGetConfigResult(result=$_result, status=$_status)"
    }
}

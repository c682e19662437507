/*
 * Wraps a Gson-parsed config response and maps each missing field to a fallback: Auth.NG for
 * result, SwitchStatus.OFF for status, and an empty city code.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

data class GogaiGetConfigResult(
    @SerializedName("result")
    private val _result: Auth?,
    @SerializedName("status")
    private val _status: SwitchStatus?,
    @SerializedName("city_code")
    private val _cityCode: String?
) {
    val result: Auth
        get() = _result ?: Auth.NG

    val status: SwitchStatus
        get() = _status ?: SwitchStatus.OFF

    val cityCode: String
        get() = _cityCode ?: ""
}

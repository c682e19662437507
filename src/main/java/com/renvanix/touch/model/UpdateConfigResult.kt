/*
 * Holds the result of a config update; a missing result reads as Auth.NG and a missing code as an
 * empty string.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

data class UpdateConfigResult(
    @SerializedName("result")
    private val _result: Auth?,
    @SerializedName("code")
    private val _code: String?
) {
    val result get() = _result ?: Auth.NG
    val code get() = _code ?: ""

    /**
     * Prints the raw fields, so absent values show as null rather than the getter fallbacks.
     */
    override fun toString(): String {
        return "UpdateConfigResult(result=$_result, code=$_code)"
    }
}

/*
 * Gson-mapped status reply whose auth, akey and reason fields stay nullable until checked.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

open class StatusResponse(
    @SerializedName("auth") private val _auth: Auth? = null,
    @SerializedName("akey") private val _akey: String? = null,
    @SerializedName("reason") private val _reason: Int? = null
) : Validatable {

    override fun isValid(): Boolean =
        _auth?.isOK() == true &&
            (_akey?.length ?: 0) > 0

    /**
     * auth and akey throw when absent, so read them only after isValid() returns true; reason
     * defaults to 0.
     */
    val auth: Auth
        get() = _auth!!

    val akey: String
        get() = _akey!!

    val reason: Int
        get() = _reason ?: 0
}

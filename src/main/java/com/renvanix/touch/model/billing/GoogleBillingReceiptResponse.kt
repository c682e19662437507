/*
 * Server reply to a receipt upload. isValid needs an OK status and a non-empty akey, and akey
 * reads as an empty string when missing.
 */
package com.renvanix.touch.model.billing

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

data class GoogleBillingReceiptResponse(
    @SerializedName("status") private val _status: Auth?,
    @SerializedName("akey") private val _akey: String?

) : Validatable {

    override fun isValid(): Boolean
        = _status?.isOK == true && !_akey.isNullOrEmpty()

    val akey: String
        get() = _akey ?: ""
}

/*
 * Response with auth, reason and a device id. error keeps the inherited failure first and
 * otherwise reports device_id as invalid when it is null or empty. Read deviceId only after error
 * is null.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamDeviceIdResponse(
    @SerializedName("auth") override val auth: Auth?,
    @SerializedName("reason") override val reason: Int?,
    @SerializedName("device_id") private val rawDeviceId: String?
): AuthorizedResponse {

    override val error: Throwable? get() = super.error ?: validate("device_id") {
        !rawDeviceId.isNullOrEmpty()
    }

    val deviceId: String get() = rawDeviceId!!
}

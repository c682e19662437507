/*
 * Holds one camera's stream entry, in which the device id, display name and preview address are
 * all required.
 */
package com.renvanix.touch.feature.soracam.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable2
import com.renvanix.model.pattern.validate

class SoracamStream(
    @SerializedName("device_id") private val _deviceId: String?,
    @SerializedName("display_name") private val _displayName: String?,
    @SerializedName("preview") private val _uri: Uri?,
) : Validatable2 {
    val deviceId get() = _deviceId!!
    val displayName get() = _displayName!!
    val uri get() = _uri!!

    /**
     * Checks device_id, display_name and preview in that order and stops at the first failure.
     * When the chain passes, all three getters can be read without throwing.
     */
    override val error get() =
        validate("device_id") { !_deviceId.isNullOrEmpty() }
            ?: validate("display_name") { !_displayName.isNullOrEmpty() }
            ?: validate("preview") { _uri != null }
}

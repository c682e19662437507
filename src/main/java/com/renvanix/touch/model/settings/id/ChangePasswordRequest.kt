/*
 * JSON request body carrying the akey plus the old and new passwords, sent as MD5 values under
 * "penc_old" and "penc_new".
 */
package com.renvanix.touch.model.settings.id

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
internal class ChangePasswordRequest(
        @SerializedName("akey")     val akey: String,
        @SerializedName("penc_old") val oldPasswordMd5: String,
        @SerializedName("penc_new") val newPasswordMd5: String
)

/*
 * Models the profile-submit response and builds blank upload parameters. The response is valid
 * only when the parsed status reports an OK auth and carries a non-empty akey, and the akey getter
 * reads that same status. newResult builds the same shape locally from an auth and akey, and
 * createBlankParams fills a ProfileUpload from device information with every profile field left
 * null.
 */
package com.renvanix.touch.model.user

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.StatusData
import com.renvanix.touch.model.profile.ProfileUpload
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import com.renvanix.util.Strings

class ProfSubmitData : Validatable {

    @SerializedName("status")
    var status: StatusData? = null

    val akey: String?
        get() = status?.akey

    override fun isValid(): Boolean {
        return try {
            // Elvis binds tighter than &&, so a null status or auth becomes false before the akey
            // check.
            status?.auth?.isOK ?: false && !Strings.isEmpty(status?.akey)
        } catch (e: NullPointerException) {
            Logger.e(this, e)
            false
        }
    }

    companion object {
        fun newResult(auth: Auth, akey: String): ProfSubmitData {
            // The auth and akey passed in become the status that isValid and akey later read.
            val status = StatusData(auth, akey, 0)
            return ProfSubmitData().apply {
                this.status = status
            }
        }

        @JvmStatic
        fun createBlankParams(context: Context, akey: String?): ProfileUpload {
            return ProfileUpload(
                    akey,
                    if (Strings.isEmpty(akey)) Devices.getDeviceId(context) else null,
                    null, null, null, null, null, null, null, null, null, null, null,
                    Devices.getCarrier(context).toString(),
                    Devices.getDeviceId(context),
                    "N",
                    "Y",
                    null,
                    null,
                    "N"
            )
        }
    }
}

/*
 * Gson-bound status response whose isRegistered is true only when the nested status object exists
 * and its auth equals Auth.OK.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Auth

class MySakuraStatus {

    @SerializedName("status")
    private var status: RawStatus? = null

    fun isRegistered() = status?.auth == Auth.OK

    private class RawStatus {
        @SerializedName("auth")
        var auth: Auth? = null
    }
}

/*
 * Wraps the My Business authentication status and exposes its fields with defaults; auth, reason
 * and akey come from the inherited StatusResponse fields.
 */
package com.renvanix.touch.model.user

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.StatusResponse

/**
 * My Business での認証結果
 */
class MyBusinessData(
        @SerializedName("status") val status: Status?
) : Validatable {

    val oneMoreScreen
        get() = status?.oneMoreScreen?.takeIf { it.isValid }

    val auth: Auth
        get() = status?.auth ?: Auth.NG

    /**
     * A null status or reason yields the text "null", not null.
     */
    val reason: String
        get() = status?.reason.toString()

    /**
     * Throws when status or its akey is null.
     */
    val akey: String
        get() = status?.akey!!

    /**
     * Validity depends only on oneMoreScreen, not on auth.
     */
    override fun isValid(): Boolean
        = status?.oneMoreScreen?.isValid ?: false

    enum class LoginResult {
        SUCCESS,
        FAILED,
    }

    class Status(
            @SerializedName("one_more_screen")
            val oneMoreScreen: OneMoreScreen?
    ) : StatusResponse()

    fun checkResult(): LoginResult =
            when {
                auth == Auth.OK -> LoginResult.SUCCESS
                else -> LoginResult.FAILED
            }
}

/*
 * Parses an ID-settings API response of auth, akey and reason, and turns a missing or inconsistent
 * reply into safe values. A response counts as valid when auth is present and either auth is not
 * NG or a reason is given. The auth getter falls back to Auth.NG, and the reason getter yields
 * UNKNOWN for an invalid response that has no reason. A reason is reported only when auth is NG.
 */
package com.renvanix.touch.model.settings.id

import androidx.annotation.StringRes
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.touch.model.Auth

internal data class SettingIdStatusData(
        @SerializedName("auth")     private val _auth: Auth?,
        @SerializedName("akey")     private val _akey: String?,
        @SerializedName("reason")   private val _reason: Reason?
): Validatable {
    /**
     * A missing auth reads as Auth.NG, so callers treat an empty response as a failure.
     */
    val auth: Auth
        get() = _auth ?: Auth.NG

    val akey: String?
        get() = _akey

    /**
     * Example: auth NG with reason "5" gives CODE_NOT_MATCH; auth OK with reason "3" gives null;
     * auth NG with no reason gives UNKNOWN.
     */
    val reason: Reason?
        get() = when {
            // Gson leaves _reason null for a JSON value that matches no constant, so an NG
            // response with an unrecognized code also ends up as UNKNOWN here.
            _reason == null && !isValid() -> Reason.UNKNOWN

            // When auth is null but a reason is present, this check is not true and the result is
            // null.
            _auth?.isNG == true -> _reason
            else                -> null
        }

    override fun isValid(): Boolean {
        return _auth != null && (!_auth.isNG || _reason != null)
    }

    internal enum class Reason(@StringRes val errorMessageRes: Int, val errorCode: Int?) {
        @SerializedName("1") NO_USER(R.string.settings_registration_renvanix_id_api_no_user, 1),
        @SerializedName("2") DB(R.string.settings_registration_renvanix_id_api_db_error, 2),
        @SerializedName("3") API_UNKNOWN(R.string.settings_registration_renvanix_id_api_unknown, 3),
        @SerializedName("4") PREMIUM(R.string.settings_registration_renvanix_id_api_duplicate_email, 4),
        @SerializedName("5") CODE_NOT_MATCH(R.string.settings_registration_renvanix_id_api_code_error, 5),
        @SerializedName("6") LOGIN_ID_NOT_MATCH(R.string.settings_registration_renvanix_id_api_error, 6),
        @SerializedName("7") PASSWORD_NOT_MATCH(R.string.settings_registration_renvanix_id_api_current_password_fail, 7),
        @SerializedName("8") SAME_MAIL(R.string.settings_registration_renvanix_id_api_error, 8),
        @SerializedName("9") MAIL_ALREADY_USED(R.string.settings_registration_renvanix_id_api_duplicate_email, 9),
        @SerializedName("10") CODE_EXPIRED(R.string.settings_registration_renvanix_id_api_code_expired, 10),
        @SerializedName("11") CODE_LIMIT(R.string.settings_registration_renvanix_id_api_code_limit_error, 11),
        /**
         * UNKNOWN has no serialized code and is produced only by the reason getter, with errorCode
         * 9999.
         */
        @Expose(serialize = false) UNKNOWN(R.string.settings_registration_renvanix_id_api_error, 9999)
    }
}

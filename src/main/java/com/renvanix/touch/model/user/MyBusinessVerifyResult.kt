/*
 * Describes the outcome of an external My Business verification and builds the message shown for
 * it from the result code's string resource.
 */
package com.renvanix.touch.model.user

import android.content.Context
import androidx.annotation.StringRes
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R

/**
 * My Business からの認証完了時に返ってくる Intent を解析した結果
 */
class MyBusinessVerifyResult(val resultCode: ResultCode, val akey: String? = null) : Validatable {

    /**
     * When errorCode is not null, it is passed as the format argument of stringResId.
     */
    enum class ResultCode(val errorCode: Int?, @StringRes val stringResId: Int) {
        SUCCESS(null, 0),
        INVALID_INTENT(0, R.string.ext_auth_error1),
        AUTH_NG(-1, R.string.ext_auth_error1),
        INVALID_AKEY(-2, R.string.ext_auth_error1),
        INVALID_UUID(-3, R.string.ext_auth_error1),
        TIMEOUT(null, R.string.ext_auth_error2),
        LOAD_OMS_DATA_FAILED(-4, R.string.ext_auth_error3),
    }

    override fun isValid(): Boolean
        = resultCode == ResultCode.SUCCESS && !akey.isNullOrEmpty()

    /**
     * For AUTH_NG this is getString(ext_auth_error1, -1). INVALID_INTENT's 0 is still non-null and
     * gets formatted, while TIMEOUT formats no argument.
     */
    fun getMessage(context: Context): String =
        if (resultCode.errorCode != null) {
            context.resources.getString(resultCode.stringResId, resultCode.errorCode)
        } else {
            context.resources.getString(resultCode.stringResId)
        }
}

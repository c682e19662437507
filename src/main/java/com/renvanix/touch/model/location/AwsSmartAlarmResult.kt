/*
 * Result of the smart alarm request. isValid is true only when status is present and OK. reason is
 * never consulted.
 */
package com.renvanix.touch.model.location

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

data class AwsSmartAlarmResult(
    /** 認証結果 */
    @SerializedName("status")
    val status: Auth?,

    /** エラー理由が返された場合 */
    @SerializedName("reason")
    val reason: Int?,
) : Validatable {

    // super:
    override fun isValid() = status?.isOK() ?: false
}

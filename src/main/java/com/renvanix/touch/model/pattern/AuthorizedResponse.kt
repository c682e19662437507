/*
 * Derives error from auth. A missing auth gives an ApiException, and any other non-NG value gives
 * null.
 */
package com.renvanix.touch.model.pattern

import com.renvanix.model.ApiException
import com.renvanix.model.pattern.Validatable2
import com.renvanix.touch.model.Auth

interface AuthorizedResponse : Validatable2 {

    /** 認証結果 */
    val auth: Auth?

    /** 認証NGの理由 */
    val reason: Int?

    // super:
    override val error: Throwable?
        get() = when {
            auth == null -> ApiException("authフィールドがありません")
            // NG with reason 3 gives "AuthNG: Reason 3", and a missing reason gives the
            // unknown-reason message.
            auth == Auth.NG -> reason
                ?.let { ApiException("AuthNG: Reason $it") }
                ?: ApiException("AuthNG: 不明なreason")
            else -> null
        }
}

/*
 * Receives authentication outcomes: cancellation, an OpenID string, or a SmartPass status with an
 * error id.
 */
package com.renvanix.touch.model.billing

import com.renvanix.touch.model.user.SmartPassStatus

interface SmartPassAuthHandler {
    fun onCancelAuth()
    fun onFinishOpenIDAuth(openId: String)
    fun onFinishSmartPassAuth(status: SmartPassStatus, errorId: Int)
}

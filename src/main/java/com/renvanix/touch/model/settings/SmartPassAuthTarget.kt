/*
 * Pairs each SmartPass authentication requirement with its error message and checks whether a
 * status meets it: ALL accepts regular or premium users, SMARTPASS_PREMIUM only premium ones.
 */
package com.renvanix.touch.model.settings

import com.renvanix.touch.model.user.SmartPassStatus
import wni.RenvanixTouch.jp.R

enum class SmartPassAuthTarget(val errorMessageId: Int) {

    ALL(R.string.smartpass_authentication_error),
    SMARTPASS_PREMIUM(R.string.smartpass_premium_authentication_error);

    fun checkStatus(smartPassStatus: SmartPassStatus): Boolean =
        when (this) {
            ALL -> smartPassStatus.isSmartPassPremiumUser || smartPassStatus.isSmartPassUser
            SMARTPASS_PREMIUM -> smartPassStatus.isSmartPassPremiumUser
        }
}

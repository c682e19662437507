/*
 * Models a member's subscription state as a raw status and premium status pair, created only
 * through the companion factories. The type getter maps the pair to a SmartPassStatusCode, and
 * isValid and toString both read that mapping. isNotJoined and isSmartPassUser share the premium
 * check, so a change to how status codes are read must touch type and isSmartPassUser together.
 */
package com.renvanix.touch.model.user

import com.renvanix.model.pattern.Validatable

class SmartPassStatus private constructor(val status: Int, val premiumStatus: Int) : Validatable {

    /**
     * The premium check always fails, so only status decides the result: 1 gives SMARTPASS, 2
     * gives NOT_JOINED and anything else gives ERROR. premiumStatus never affects it.
     */
    val type: SmartPassStatusCode
        get() {
            if (isSmartPassPremiumUser) {
                return SmartPassStatusCode.SMARTPASS_PREMIUM
            }
            return when (status) {
                1 -> SmartPassStatusCode.SMARTPASS
                2 -> SmartPassStatusCode.NOT_JOINED
                else -> SmartPassStatusCode.ERROR
            }
        }

    /**
     * This is true for every status other than 1, including the error status -1, because
     * isSmartPassUser is false and the premium check always fails.
     */
    val isNotJoined: Boolean
        get() = !isSmartPassUser && !isSmartPassPremiumUser
    val isSmartPassUser: Boolean
        get() = if (isSmartPassPremiumUser) {
            false
        } else status == 1
    /**
     * This always returns false, so no instance reports SMARTPASS_PREMIUM from type.
     */
    val isSmartPassPremiumUser: Boolean
        get() = false

    override fun isValid(): Boolean
        = type != SmartPassStatusCode.ERROR

    override fun toString(): String {
        var str: String
        when (type) {
            SmartPassStatusCode.ERROR -> str = "エラー"
            SmartPassStatusCode.SMARTPASS -> str = "スマートパス"
            SmartPassStatusCode.SMARTPASS_PREMIUM -> str = "スマートパスプレミアム"
            SmartPassStatusCode.NOT_JOINED -> str = "未入会"
        }
        return "SmartPassStatus(status=$status, premiumStatus=$premiumStatus) -> $str"
    }

    companion object {
        @JvmStatic
        fun errorStatus(): SmartPassStatus {
            return SmartPassStatus(-1, -1)
        }

        @JvmStatic
        fun notJoined(): SmartPassStatus {
            return SmartPassStatus(2, 2)
        }

        @JvmStatic
        fun joinedSmartPass(): SmartPassStatus {
            return SmartPassStatus(1, 2)
        }

        @JvmStatic
        fun joinedSmartPassPremium(): SmartPassStatus {
            return SmartPassStatus(1, 1)
        }

        /**
         * A null map, a missing key, or a value that is not an Int (such as a Long or a String)
         * yields -1 for that field, which type reads as ERROR.
         */
        @JvmStatic
        fun of(map: Map<String, Any?>?): SmartPassStatus {
            if (map == null) {
                return errorStatus()
            }
            val apassStatus = map["apassStatus"] as? Int ?: -1
            val premiumStatus = map["premiumStatus"] as? Int ?: -1
            return SmartPassStatus(apassStatus, premiumStatus)
        }

        /**
         * For example, code 3 returns joinedSmartPassPremium (1, 1), whose type then reads as
         * SMARTPASS because status is 1. Unknown codes return errorStatus.
         */
        @JvmStatic
        fun of(status: Int): SmartPassStatus {
            return when (SmartPassStatusCode.of(status)) {
                SmartPassStatusCode.SMARTPASS -> joinedSmartPass()
                SmartPassStatusCode.NOT_JOINED -> notJoined()
                SmartPassStatusCode.SMARTPASS_PREMIUM -> joinedSmartPassPremium()
                else -> errorStatus()
            }
        }
    }
}

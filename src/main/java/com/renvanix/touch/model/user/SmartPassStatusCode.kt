/*
 * Maps numeric status codes to named states. of returns ERROR for null or for any unmatched code,
 * such as 0 or 4.
 */
package com.renvanix.touch.model.user

enum class SmartPassStatusCode(val code: Int) {
    ERROR(-1),
    SMARTPASS(1),
    NOT_JOINED(2),
    SMARTPASS_PREMIUM(3);

    companion object {
        @JvmStatic
        fun of(smartPassStatus: Int?): SmartPassStatusCode {
            return values().firstOrNull { it.code == smartPassStatus } ?: ERROR
        }
    }
}

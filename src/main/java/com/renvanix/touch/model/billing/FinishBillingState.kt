/*
 * Maps a billing-finish code string to its state; of returns null for null or unknown codes.
 */
package com.renvanix.touch.model.billing

enum class FinishBillingState(val code: String) {
    FINISH_BILLING("billing"),
    FINISH_BILLING_RESUME("billing_resume");

    companion object {
        @JvmStatic
        fun of(code: String?): FinishBillingState? {
            return values().find { it.code == code }
        }
    }
}

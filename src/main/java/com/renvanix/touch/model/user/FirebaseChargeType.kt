/*
 * Fills in each UserChargeType string with a fixed lowercase label, one per charge kind.
 */
package com.renvanix.touch.model.user

object FirebaseChargeType : UserChargeType {
    override val CREDIT = "credit"
    override val LOGIN = "login"
    override val COUPON: String = "coupon"
    /**
     * The free tier's label is "none", not "free".
     */
    override val FREE: String = "none"
    override val LITE = "lite"
    override val GOOGLE_PLAY = "google_play"
    override val BIZ = "biz"
    override val PRO_BIZ = "pro_biz"
    override val STOCKHOLDER = "stockholder"
    override val SUGOTOKU = "sugotoku"
    override val OTHER = "other"
}

/*
 * Supplies the fixed charge-type strings for the AWS backend as a singleton implementation of
 * UserChargeType, one constant per billing method.
 */
package com.renvanix.touch.model.user

/**
 * AWSで用いられる課金方法
 */
object AWSChargeType : UserChargeType {
    override val CREDIT = "credit"
    override val LOGIN = "login"
    override val COUPON = "coupon"
    override val FREE = "none"
    override val LITE = "lite"
    override val GOOGLE_PLAY = "google"
    override val BIZ = "biz"

    override val PRO_BIZ = "pro_biz"
    override val STOCKHOLDER = "stockholder"
    override val SUGOTOKU = "sugotoku"
    override val OTHER = "other"
}

/*
 * Gives the Firebase lowercase labels for each charge category that UserDatas.getUserChargeType
 * resolves from a user's member type and carrier.
 */
package com.renvanix.touch.util

// MemberTypeによる会員区分のカスタムプロパティの値並び
object FirebaseChargeType : UserChargeType {
    override val SMARTPASS = "smartpass"
    override val AU_FEATURE100 = "au_feature100"
    override val AU_FEATURE300 = "au_feature300"
    /**
     * Some values differ from their property names: CARD300 is "credit", GOOGLE300 is
     * "google_play" and FREE is "none".
     */
    override val CARD300 = "credit"
    override val AU_FEATURE100_SMARTPASS = "au_feature100_smartpass"
    override val AU_FEATURE300_SMARTPASS = "au_feature300_smartpass"
    override val AU300_FEATURE300 = "au300_feature300"
    override val AU300_SMARTPASS = "au300_smartpass"
    override val COUPON = "coupon"
    override val FREE = "none"
    override val DOCOMO_LITE = "docomo_lite"
    override val SP_MODE = "sp_mode"
    override val AU300 = "au300"
    override val GOOGLE300 = "google_play"
    override val GOOGLE_TICKET = "google_ticket"
    override val BIZ = "biz"
}

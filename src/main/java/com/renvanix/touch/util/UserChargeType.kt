/*
 * Lists the sixteen charge-category labels that each analytics tool must define.
 * UserDatas.getUserChargeType returns one of them based on the user's member type and carrier, so
 * a new tool only needs a new implementation of this interface.
 */
package com.renvanix.touch.util

// MemberTypeによる会員区分のカスタムプロパティの値並び
interface UserChargeType {
    val SMARTPASS: String
    val AU_FEATURE100: String
    val AU_FEATURE300: String
    val CARD300: String
    val AU_FEATURE100_SMARTPASS: String
    val AU_FEATURE300_SMARTPASS: String
    val AU300_FEATURE300: String
    val AU300_SMARTPASS: String
    val COUPON: String
    val FREE: String
    val DOCOMO_LITE: String
    val SP_MODE: String
    val AU300: String
    val GOOGLE300: String
    val GOOGLE_TICKET: String
    val BIZ: String
}

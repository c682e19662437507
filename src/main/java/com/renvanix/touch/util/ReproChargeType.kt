/*
 * Gives the Repro charge-category labels to UserDatas.getUserChargeType. They are Japanese display
 * strings rather than lowercase keys.
 */
package com.renvanix.touch.util

// MemberTypeによる会員区分のカスタムプロパティの値並び
object ReproChargeType : UserChargeType {
    override val SMARTPASS = "スマートパス"
    override val AU_FEATURE100 = "auフィーチャー100円"
    override val AU_FEATURE300 = "auフィーチャー300円"
    override val CARD300 = "クレジットカード"
    override val AU_FEATURE100_SMARTPASS = "auフィーチャー100円_スマートパス"
    override val AU_FEATURE300_SMARTPASS = "auフィーチャー300円_スマートパス"
    /**
     * Combined plans join their two parts with "+", while the feature-plus-smartpass entries use
     * "_".
     */
    override val AU300_FEATURE300 = "auかんたん決済+auフィーチャー300円"
    override val AU300_SMARTPASS = "auかんたん決済+スマートパス"
    override val COUPON = "クーポンコード"
    override val FREE = "無料"
    override val DOCOMO_LITE = "docomoライト"
    override val SP_MODE = "SPモード"
    override val AU300 = "auかんたん決済"
    override val GOOGLE300 = "Google月額300円"
    override val GOOGLE_TICKET = "Googleチケット"
    override val BIZ = "ビジネス"
}

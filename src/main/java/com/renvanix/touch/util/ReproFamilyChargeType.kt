/*
 * Gives the Repro Japanese family-plan role labels to UserDatas.getUserFamilyChargeType.
 */
package com.renvanix.touch.util

/** UserFamilyChargeTypeの文字列定義 */
object ReproFamilyChargeType : UserFamilyChargeType {
    override val OWNER_CREDIT = "オーナー_クレジット"
    override val OWNER_GOOGLE = "オーナー_Google"
    override val MEMBER = "メンバー"
}

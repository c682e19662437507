/*
 * Gives the Firebase lowercase family-plan role labels used by UserDatas.getUserFamilyChargeType.
 */
package com.renvanix.touch.util

/** UserFamilyChargeTypeの文字列定義 */
object FirebaseFamilyChargeType : UserFamilyChargeType {
    override val OWNER_CREDIT = "owner_credit"
    override val OWNER_GOOGLE = "owner_google"
    override val MEMBER = "member"
}

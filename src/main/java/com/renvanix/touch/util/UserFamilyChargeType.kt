/*
 * Lists the family-plan role labels each analytics tool supplies; FamilyType.NONE has no entry
 * here.
 */
package com.renvanix.touch.util

/** 各種分析ToolのUserFamilyChargeTypeの文字列定義インターフェース */
interface UserFamilyChargeType {
    val OWNER_CREDIT: String
    val OWNER_GOOGLE: String
    val MEMBER: String
}

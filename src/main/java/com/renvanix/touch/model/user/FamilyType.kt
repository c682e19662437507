/*
 * Names a user's family billing role for Gson, with isOwner true for the three owner kinds and
 * false for MEMBER and NONE; convertFamilyType derives the role from a charge type and a member
 * type.
 */
package com.renvanix.touch.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

enum class FamilyType(val isOwner: Boolean = true) {
    /** ファミリー課金メンバー */
    @SerializedName("family_child")
    MEMBER(false),

    /** ファミリーオーナー Google Play Store課金 */
    @SerializedName("google_family_parent")
    GOOGLE_OWNER,

    /** ファミリーオーナー クレジットカード課金 */
    @SerializedName("credit_family_parent")
    CREDIT_OWNER,

    /** ファミリーオーナー ログイン課金 */
    @SerializedName("login_family_parent")
    LOGIN_OWNER,

    /** 無 */
    @Expose(serialize = false)
    NONE(false);

    companion object {
        /** FamilyChargeType, FamilyMemberType -> FamilyTypeに変換 */
        @JvmStatic
        fun convertFamilyType(familyChargeType: FamilyChargeType?, familyMemberType: FamilyMemberType?) : FamilyType {
            // Member status is checked first, so a member with a CREDIT_CARD charge type still
            // gets MEMBER.
            if (familyMemberType == FamilyMemberType.MEMBER) return MEMBER

            // Only two charge types lead to an owner role; LOGIN_OWNER is never produced here, and
            // a null or other charge type gives NONE.
            return when (familyChargeType) {
                FamilyChargeType.CREDIT_CARD -> CREDIT_OWNER
                FamilyChargeType.GOOGLE_MONTHLY -> GOOGLE_OWNER
                else -> NONE
            }
        }
    }
}

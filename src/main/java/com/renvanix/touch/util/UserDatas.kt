/*
 * Turns a user's carrier, member type and family type into label strings, taking the labels from
 * whichever constant set is passed in. This lets the Firebase and Repro sets share one piece of
 * decision logic. Every function returns an empty string when no label applies.
 */
package com.renvanix.touch.util

import com.renvanix.touch.App
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.touch.model.user.FamilyType
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.model.user.UserData

/** UserDatasの拡張関数で生成した判定のユーティリティ */
object UserDatas {
    /** ユーザーのキャリア情報の文字列が合致するcarrierを渡す */
    @JvmStatic
    fun <T : UserCarrierType> getUserCarrierType(source: T): String {
        // The carrier comes from the device through Devices.getCarrier, not from a UserData. Any
        // CarrierType other than these four, such as GOOG, yields "".
        return when (Devices.getCarrier(App.getInstance())) {
            CarrierType.ADDC -> source.DOCOMO
            CarrierType.ADEZ -> source.AU
            CarrierType.ADSB -> source.SOFTBANK
            CarrierType.ADUN -> source.UNKNOWN
            else -> ""
        }
    }

    /** ユーザーの課金区分が合致する文字列のchargeTypeを渡す */
    @JvmStatic
    fun <T : UserChargeType> getUserChargeType(userData: UserData, source: T): String {
        // Branches are checked from top to bottom and the first match wins. LITE and SMART also
        // depend on carrierType. For example, SMART with ADDC gives SP_MODE, SMART with ADEZ gives
        // AU300, and SMART with GOOG gives GOOGLE300 only when isGoogleMonthly is true. SMART with
        // GOOG that is not monthly, or LITE with any carrier other than ADDC, falls through to "".
        return when {
            (userData.memberType == MemberType.SMARTPASS) -> source.SMARTPASS
            (userData.memberType == MemberType.MOB100) -> source.AU_FEATURE100
            (userData.memberType == MemberType.MOB300) -> source.AU_FEATURE300
            (userData.memberType == MemberType.CARD300) -> source.CARD300
            (userData.memberType == MemberType.MOB100_SMARTPASS) -> source.AU_FEATURE100_SMARTPASS
            (userData.memberType == MemberType.MOB300_SMARTPASS) -> source.AU_FEATURE300_SMARTPASS
            (userData.memberType == MemberType.SMART_MOB300) -> source.AU300_FEATURE300
            (userData.memberType == MemberType.SMART_SMARTPASS) -> source.AU300_SMARTPASS
            (userData.memberType == MemberType.COUPON) -> source.COUPON
            (userData.memberType == MemberType.FREE) -> source.FREE
            (userData.memberType == MemberType.LITE && userData.carrierType == CarrierType.ADDC) -> source.DOCOMO_LITE
            (userData.memberType == MemberType.SMART && userData.carrierType == CarrierType.ADDC) -> source.SP_MODE
            (userData.memberType == MemberType.SMART && userData.carrierType == CarrierType.ADEZ) -> source.AU300
            (userData.memberType == MemberType.SMART && (userData.carrierType == CarrierType.GOOG && userData.isGoogleMonthly)) -> source.GOOGLE300
            (userData.memberType == MemberType.BIZ) -> source.BIZ
            else -> ""
        }
    }

    /** ユーザーの契約身分が合致する文字列のfamilyChargeTypeを渡す */
    @JvmStatic
    fun <T : UserFamilyChargeType> getUserFamilyChargeType(
        userData: UserData,
        source: T
    ): String {
        // This when has no else branch, so adding a FamilyType value forces a new branch here.
        return when (userData.familyType) {
            // A user not in a family plan gets "" rather than a label from source.
            FamilyType.NONE -> ""
            FamilyType.GOOGLE_OWNER -> source.OWNER_GOOGLE
            FamilyType.CREDIT_OWNER -> source.OWNER_CREDIT
            FamilyType.MEMBER -> source.MEMBER
        }
    }
}

/*
 * Turns account and device state into the caller's own label strings. The carrier and charge
 * methods take an implementation of UserCarrierType or UserChargeType and return one of its
 * values, so each caller controls the exact text. getUserProductType builds a fixed slash-joined
 * product string instead. The two top-level functions only forward to these methods.
 */
package com.renvanix.touch.model.user

import android.content.Context
import com.renvanix.touch.App
import com.renvanix.touch.util.Devices

object UserDatas {

    @JvmStatic
    fun <T : UserCarrierType> getUserCarrierType(source: T, context: Context): String? {
        // Carrier types without a branch here yield an empty string instead of one of the source
        // values.
        return when (Devices.getCarrier(App.fromContext(context))) {
            CarrierType.ADDC -> source.DOCOMO
            CarrierType.ADEZ -> source.AU
            CarrierType.ADSB -> source.SOFTBANK
            CarrierType.ADUN -> source.UNKNOWN
            else -> ""
        }
    }

    @JvmStatic
    fun <T : UserChargeType> getUserChargeType(acctProfData: AwsAcctProfData, source: T): String {
        // This when has no else branch, so every member type needs a case here.
        return when (acctProfData.memberType) {
            // Smart plans report Google Play only when billed through the GOOG carrier type; any
            // other carrier becomes OTHER.
            MemberType.SMART, MemberType.PRO_SMART -> {
                when (acctProfData.carrierType) {
                    CarrierType.GOOG -> source.GOOGLE_PLAY
                    else -> source.OTHER
                }
            }
            MemberType.CARD300, MemberType.PRO_CARD -> source.CREDIT
            MemberType.LOGIN, MemberType.PRO_LOGIN -> source.LOGIN
            MemberType.COUPON -> source.COUPON
            MemberType.LITE -> source.LITE
            MemberType.BIZ -> {
                // One BIZ member type is split into PRO_BIZ or BIZ by the pro flag.
                when (acctProfData.isProUser) {
                    true -> source.PRO_BIZ
                    else -> source.BIZ
                }
            }
            MemberType.STOCKHOLDER -> source.STOCKHOLDER
            // フリーユーザーの場合はファミリー種別で判定する
            MemberType.FREE -> {
                // A family member maps to OTHER, and each owner type maps to its own billing
                // channel; no family type falls through to FREE.
                when (acctProfData.familyType) {
                    FamilyType.MEMBER -> source.OTHER
                    FamilyType.GOOGLE_OWNER -> source.GOOGLE_PLAY
                    FamilyType.LOGIN_OWNER -> source.LOGIN
                    FamilyType.CREDIT_OWNER -> source.CREDIT
                    else -> source.FREE
                }
            }
        }
    }

    @JvmStatic
    fun getUserProductType(acctProfData: AwsAcctProfData): String {
        // Up to two parts are collected and joined with "/", e.g. PRO_CARD with GOOGLE_OWNER gives
        // "pro_monthly/family_monthly", and FREE with NONE gives "none".
        return ArrayList<String>().apply {
            when (acctProfData.memberType) {
                MemberType.SMART, MemberType.CARD300, MemberType.LOGIN ->
                    add("monthly")
                MemberType.PRO_SMART, MemberType.PRO_CARD, MemberType.PRO_LOGIN ->
                    add("pro_monthly")
                MemberType.COUPON, MemberType.LITE, MemberType.BIZ, MemberType.STOCKHOLDER, MemberType.FREE -> { /* do nothing */ }
            }

            when (acctProfData.familyType) {
                FamilyType.GOOGLE_OWNER, FamilyType.CREDIT_OWNER, FamilyType.LOGIN_OWNER ->
                    add("family_monthly")
                FamilyType.MEMBER, FamilyType.NONE -> { /* do nothing */ }
            }
        }.joinToString("/").let { if (it.isEmpty()) "none" else it }
    }
}

/**
 * Top-level shortcut that returns the same result as UserDatas.getUserCarrierType.
 */
fun <T : UserCarrierType> getUserCarrier(source: T, context: Context): String? {
    return UserDatas.getUserCarrierType(source, context)
}

/**
 * Lets an AwsAcctProfData be asked for its charge label directly.
 */
fun <T : UserChargeType> AwsAcctProfData.getUserChargeType(source: T): String {
    return UserDatas.getUserChargeType(this, source)
}

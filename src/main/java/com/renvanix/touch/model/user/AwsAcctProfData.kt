/*
 * Holds an account profile read from JSON through Gson, keeping every raw field nullable and
 * exposing non-null getters with fallback defaults. The boolean getters derive billing and family
 * status from these fields. Some read the defaulted values and others the raw ones, so a missing
 * field can lead to different answers. isValid logs the profile and then checks the status and the
 * fields a SMART member needs. The companion holds preset profiles and builds new instances from
 * an older AcctProfData plus WxMyProfileData, or copies one with a new mail address.
 */
package com.renvanix.touch.model.user

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Logger

/**
 * Backing fields are private and nullable because a key missing from the JSON leaves the field
 * null; other code reads them through the getters below.
 */
data class AwsAcctProfData(
    @SerializedName("status")
    private val _status: String?,

    @SerializedName("carrier")
    private val _carrier: CarrierType?,
    @SerializedName("type")
    private val _type: MemberType?,

    @SerializedName("status_pro")
    private val _isPro: Boolean?,
    @SerializedName("suspend")
    private val _subscriptionSuspended: SubscriptionSuspended?,

    @SerializedName("family_type")
    private val _familyType: FamilyType?,
    @SerializedName("akey")
    private val _akey: String?,

    @SerializedName("mail")
    private val _mail: String?,
) : Validatable {

    /**
     * A missing carrier falls back to ADUN, the same carrier the FREE preset uses.
     */
    val carrierType: CarrierType get() = _carrier ?: CarrierType.ADUN
    val memberType: MemberType get() = _type ?: MemberType.FREE
    val subscriptionSuspended: SubscriptionSuspended get() = _subscriptionSuspended ?: SubscriptionSuspended.NONE
    val familyType: FamilyType get() = _familyType ?: FamilyType.NONE
    val akey: String get() = _akey ?: ""
    val mailAddress: String? get() = _mail

    /**
     * A user is premium if the member type says so or if any family type other than NONE is set,
     * e.g. a FREE member with GOOGLE_OWNER is premium.
     */
    val isPremium: Boolean get() {
        return memberType.isPremium || familyType != FamilyType.NONE
    }

    val isGoogle: Boolean get() {
        // A null carrier skips the carrier flag instead of using the ADUN default, so only a
        // Google family owner can still count.
        if (_carrier?.isGoogle == true) return true
        return familyType == FamilyType.GOOGLE_OWNER
    }

    /**
     * Requires exactly GOOG and SMART, so PRO_SMART does not count and GOOGLE_PRO_MONTHLY is false
     * here.
     */
    val isGoogleMonthly: Boolean get() = _carrier == CarrierType.GOOG && _type == MemberType.SMART
    val isGoogleOwner: Boolean get() = familyType == FamilyType.GOOGLE_OWNER
    val isSubscriptionSuspended: Boolean get() = subscriptionSuspended != SubscriptionSuspended.NONE

    val isCreditMonthly: Boolean get() = _type == MemberType.CARD300
    val isCreditCardOwner: Boolean get() = familyType == FamilyType.CREDIT_OWNER

    val isFamilyOwner: Boolean get() = familyType.isOwner
    /**
     * A missing status_pro counts as not pro.
     */
    val isProUser: Boolean get() = _isPro ?: false

    /**
     * True for the card and login member types, including their PRO variants, and for credit or
     * login family owners; a null type and null family type give false.
     */
    val isLoginUser: Boolean get() {
        return _type == MemberType.CARD300
            || _type == MemberType.LOGIN
            || _type == MemberType.PRO_CARD
            || _type == MemberType.PRO_LOGIN
            || _familyType == FamilyType.CREDIT_OWNER
            || _familyType == FamilyType.LOGIN_OWNER
    }

    override fun isValid(): Boolean {
        // Logging comes before any check, so rejected profiles are logged too.
        Logger.i(this, createLog())
        // Any status other than the exact string OK, null included, rejects the profile.
        if (_status != "OK") return false

        if (_type == MemberType.SMART) {
            if (_carrier == null) return false
        }

        // A SMART member on GOOG must also carry a suspend state; elsewhere a null suspend is
        // accepted and reads as NONE.
        if (_type == MemberType.SMART) {
            if (_carrier == CarrierType.GOOG) {
                if (_subscriptionSuspended == null) return false
            }
        }
        return true
    }

    /**
     * Prints the defaulted values, so a missing carrier is logged as ADUN.
     */
    fun createLog(): String {
        return String.format("Status = %s\n", _status) +
            String.format("CarrierType = %s\n", carrierType) +
            String.format("MemberType = %s\n", memberType) +
            String.format("IsPro = %s\n", isProUser) +
            String.format("SubscriptionSuspended = %s\n", subscriptionSuspended) +
            String.format("FamilyType = %s\n", familyType) +
            String.format("Mail = %s\n", mailAddress) +
            String.format("Akey = %s\n", akey)
    }

    /**
     * AcctProf情報の更新有無を文字列で出力
     * @param newData 新データ
     * @return ログ文字列
     */
    fun createChangeLog(newData: AwsAcctProfData): String {
        // Lists each field as old -> new even when unchanged; akey is left out.
        val text = String.format("[CarrierType] %s -> %s\n", carrierType, newData.carrierType) +
            String.format("[MemberType] %s -> %s\n", memberType, newData.memberType) +
            String.format("[IsPro] %s -> %s\n", isProUser, newData.isProUser) +
            String.format("[SubscriptionSuspended] %s -> %s\n", subscriptionSuspended, newData.subscriptionSuspended) +
            String.format("[FamilyType] %s -> %s\n", familyType, newData.familyType) +
            String.format("[Mail] %s -> %s\n", mailAddress, newData.mailAddress)

        return "---AcctProfData---\n$text"
    }

    /**
     * Unlike createLog, shows the raw fields, so absent values print as null, and status is
     * omitted.
     */
    override fun toString(): String {
        return "AcctProfData{\n" +
            "\t\t\tcarrier=$_carrier\n" +
            "\t\t\ttype=$_type\n" +
            "\t\t\tisPro=$_isPro\n" +
            "\t\t\tsubscriptionSuspended=$_subscriptionSuspended\n" +
            "\t\t\tfamilyType=$_familyType\n" +
            "\t\t\takey=$_akey\n" +
            "\t\t\tmail=$_mail\n" +
            "\t\t}"
    }

    /**
     * Every preset has status OK and suspend NONE, so each passes isValid.
     */
    companion object {
        /**
         * 無課金ユーザ(ADunユーザ)
         */
        @JvmStatic
        val FREE = AwsAcctProfData("OK", CarrierType.ADUN, MemberType.FREE, false, SubscriptionSuspended.NONE, null, null, null)

        /**
         * Googleユーザ
         */
        @JvmStatic
        val GOOGLE_MONTHLY = AwsAcctProfData("OK", CarrierType.GOOG, MemberType.SMART, false, SubscriptionSuspended.NONE, null, null, null)

        /**
         * ファミリーシェア(Googleオーナー)
         */
        @JvmStatic
        val FAMILY_GOOGLE_MONTHLY = AwsAcctProfData("OK", null, null, false, SubscriptionSuspended.NONE, FamilyType.GOOGLE_OWNER, null, null)

        /**
         * Googleユーザ(有料会員)
         */
        @JvmStatic
        val GOOGLE_PRO_MONTHLY = AwsAcctProfData("OK", CarrierType.GOOG, MemberType.PRO_SMART, true, SubscriptionSuspended.NONE, null, null, null)

        /**
         * ユーザ本人はGoogleユーザ(非有料会員)だが、家族がGoogleオーナー
         */
        @JvmStatic
        val FAMILY_AND_GOOGLE_MONTHLY = AwsAcctProfData("OK", CarrierType.GOOG, MemberType.SMART, false, SubscriptionSuspended.NONE, FamilyType.GOOGLE_OWNER, null, null)

        /**
         * ユーザ本人はGoogleユーザ(有料会員)だが、家族がGoogleオーナー
         */
        @JvmStatic
        val FAMILY_AND_GOOGLE_PRO_MONTHLY = AwsAcctProfData("OK", CarrierType.GOOG, MemberType.PRO_SMART, true, SubscriptionSuspended.NONE, FamilyType.GOOGLE_OWNER, null, null)

        /**
         * AcctProf情報の変換
         * @param oldData acctprof型データ
         * @param myProfileData myprofile型データ
         * @return AwsAcctProfData型
         */
        @JvmStatic
        fun convertAwsAcctProfData(oldData: AcctProfData, myProfileData: WxMyProfileData): AwsAcctProfData {
            Logger.i(this, "---AcctProfData変換開始---")
            Logger.i(this, "oldAcctProfData: %s", oldData.createLog())
            // The family type is derived from the old family charge type together with the family
            // info from myProfileData.
            val familyType = FamilyType.convertFamilyType(oldData.familyChargeType, myProfileData.family)
            // Status is forced to OK, pro to false, akey to empty and mail to null; carrier,
            // member type and suspend come from the old profile.
            val newData = AwsAcctProfData(
                "OK",
                oldData.carrierType,
                oldData.memberType,
                false,
                oldData.subscriptionSuspended,
                familyType,
                "",
                null
            )
            Logger.i(this, "newAcctProfData: %s", newData.createLog())

            return newData
        }

        /**
         * AcctProf情報の変換(mail付き)
         * @param acctProfData acctprof型データ
         * @param mail メールアドレス
         * @return AwsAcctProfData型
         */
        @JvmStatic
        fun convertAwsAcctProfDataWithMail(acctProfData: AwsAcctProfData, mail: String): AwsAcctProfData {
            Logger.i(this, "---AcctProfData変換開始---")
            Logger.i(this, "oldAcctProfData: %s", acctProfData.createLog())
            // Copies the raw fields with nulls intact, so no defaults are fixed in; only mail is
            // replaced.
            val newData = AwsAcctProfData(
                acctProfData._status,
                acctProfData._carrier,
                acctProfData._type,
                acctProfData._isPro,
                acctProfData._subscriptionSuspended,
                acctProfData._familyType,
                acctProfData._akey,
                mail
            )
            Logger.i(this, "newAcctProfData: %s", newData.createLog())

            return newData
        }
    }
}

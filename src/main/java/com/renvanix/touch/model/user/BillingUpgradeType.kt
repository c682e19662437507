/*
 * Maps an account profile to the upgrade route offered to the user: in-app purchase, credit card,
 * login, or none.
 */
package com.renvanix.touch.model.user

/**
 * ユーザ種別に応じたアップグレード情報
 */
enum class BillingUpgradeType {
    ENABLED_INAPP_PURCHASE,
    ENABLED_CREDIT_CARD,
    ENABLED_LOGIN,
    DISABLED;

    companion object {
        @JvmStatic
        fun getUpgradeType(acctProfData: AwsAcctProfData): BillingUpgradeType {
            // The checks run in order, so a LOGIN member with pro true gets DISABLED, not
            // ENABLED_LOGIN.
            return if (acctProfData.isProUser) {
                DISABLED
            } else if (acctProfData.memberType == MemberType.LOGIN || acctProfData.familyType == FamilyType.LOGIN_OWNER) {
                ENABLED_LOGIN
            } else if (acctProfData.isGoogleMonthly) {
                ENABLED_INAPP_PURCHASE
            } else if (acctProfData.isCreditMonthly) {
                ENABLED_CREDIT_CARD
            } else {
                DISABLED
            }
        }
    }
}

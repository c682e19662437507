/*
 * Describes, for each family-sharing login state, which account actions are shown and how the Pro
 * purchase button behaves, with an optional URL resource for that button.
 */
package com.renvanix.touch.model.settings

import androidx.annotation.StringRes
import com.renvanix.touch.R

/**
 * Arguments are positional, so FAMILY_OWNER_GOOGLE_WALLET's five values turn on resign and
 * change-account while remove-account stays false and the event stays PLAY_DIALOG by default;
 * FAMILY_MEMBER takes every default.
 */
enum class FamilyStatusType(
    @StringRes val familyStatusTextRes: Int,
    val isShowResignGoogleWallet: Boolean = false,
    val isShowChangeCredit: Boolean = false,
    val isShowLogout: Boolean = false,
    val isShowChangeAccount: Boolean = false,
    val isShowRemoveAccount: Boolean = false,
    val proPurchaseButtonEvent: PurchaseButtonEvent? = PurchaseButtonEvent.PLAY_DIALOG,
    @StringRes val proPurchaseButtonEventUrlRes: Int? = null
) {
    /** ファミリーメンバーでログイン */
    FAMILY_MEMBER(
        R.string.settings_user_status_family_member_login
        ),
    /** ファミリー共有オーナーでログイン(Google Wallet) */
    FAMILY_OWNER_GOOGLE_WALLET(
        R.string.settings_user_status_family_owner_google_wallet,
        true,
        false,
        false,
        true
    ),
    /** ファミリー共有オーナーでログイン(クレカ) */
    FAMILY_OWNER_CREDIT(
        R.string.settings_user_status_family_owner_login,
        false,
        true,
        true,
        true,
        true,
        null
    ),
    /** ファミリー共有オーナーでログイン */
    FAMILY_OWNER_LOGIN(
        R.string.settings_user_status_family_owner_login,
        false,
        false,
        true,
        true,
        false,
        PurchaseButtonEvent.WEB_DIALOG,
        R.string.login_migration_family_to_pro_page_url
    )
}

/*
 * Maps each login or contract state of a user to what the settings screen should present for that
 * state. Each constant carries a status text resource and a warning flag. It also carries booleans
 * that switch individual settings rows and tables on or off. Three purchase-related buttons (Pro
 * upgrade, Pro downgrade, family upgrade) each get a PurchaseButtonEvent and an optional URL
 * string resource. Constructor defaults describe a baseline: family service, Renvanix ID settings
 * and the Pro introduction are shown, every other row is hidden, and each button event is
 * PLAY_DIALOG with no URL. Each constant then names only the parameters where it differs from that
 * baseline.
 */
package com.renvanix.touch.model.settings

import androidx.annotation.StringRes
import com.renvanix.touch.R

enum class UserStatusType(
    @StringRes val statusTextRes: Int,
    val isStatusWarn: Boolean = false,
    // 会員サービス
    val isShowMemberService: Boolean = false,
    // ファミリーサービス
    val isShowFamilyService: Boolean = true,
    // ID・パスワードログイン
    val isShowIdPassLogin: Boolean = false,
    // コード復元
    val isShowRestore: Boolean = false,
    // クーポンコード入力 / グーグルプレイクーポンコード利用
    val isShowCouponCode: Boolean = false,
    // Renvanix IDの設定
    val isShowSettingRenvanixId: Boolean = true,
    // グーグルプレイ課金登録解除
    val isShowResignGoogleWallet: Boolean = false,
    // SP登録解除
    val isShowResignSpMode: Boolean = false,
    // クレジット変更
    val isShowChangeCredit: Boolean = false,
    // ログアウト
    val isShowLogout: Boolean = false,
    // アカウント変更
    val isShowChangeAccount: Boolean = false,
    // 退会(クレカログイン用)
    val isShowRemoveAccount: Boolean = false,
    // グーグル課金再開
    val isShowResumeGoogleBilling: Boolean = false,
    // Proの表記、説明は最後に
    // 共通
    // Proへのアップグレード(購入)促し：見出し、説明文
    val isShowProIntroduction: Boolean = true,
    // pro昇格ボタン
    val proPurchaseButtonEvent: PurchaseButtonEvent? = PurchaseButtonEvent.PLAY_DIALOG,
    // pro昇格ボタンの遷移先URL ボタンタップ時に proPurchaseButtonEvent で指定した方法で開く
    val proPurchaseButtonEventUrlRes: Int? = null,
    // proダウングレードボタン
    val downgradeButtonEvent: PurchaseButtonEvent? = PurchaseButtonEvent.PLAY_DIALOG,
    // proダウングレードボタンの遷移先URL
    val downgradeButtonEventUrlRes: Int? = null,
    // familyへのアップグレード(購入)
    val familyPurchaseButtonEvent: PurchaseButtonEvent? = PurchaseButtonEvent.PLAY_DIALOG,
    // familyへのアップグレードボタンの遷移先URL
    val familyPurchaseButtonEventUrlRes: Int? = null,
    val isShowProIntroductionLinkButton: Boolean = false,
    // 「Proにアップグレード」テーブルの表示可否
    val isShowProUpgrade: Boolean = false,
    // ProからNormalへ、ダウングレード
    val isShowDowngradeProToNormal: Boolean = false,
    // 育成会員テーブルの表示についてまとめ
    val isShowMigrateCourse: Boolean = false,
) {
    // 未ログイン
    FREE(isShowMemberService = true, isShowIdPassLogin = true,
        isShowRestore = true, isShowCouponCode = true,
        isShowSettingRenvanixId = false,
        isShowProIntroductionLinkButton = true,
        statusTextRes = -1),
    // ドコモ契約でIDログイン中(IDログイン)
    DOCOMO_LITE(isShowMemberService = true, isShowIdPassLogin = true,
        isShowRestore = true,  isShowCouponCode = true, isShowSettingRenvanixId = false,
        isShowProIntroductionLinkButton = true,
        statusTextRes = R.string.settings_user_status_docomo_lite, isStatusWarn = true),
    // au契約でIDログイン中(IDログイン)
    AU_LITE(isShowMemberService = true, isShowIdPassLogin = true,
        isShowRestore = true,  isShowCouponCode = true, isShowSettingRenvanixId = false,
        isShowProIntroductionLinkButton = true,
        statusTextRes = R.string.settings_user_status_docomo_lite, isStatusWarn = true),
    // クレカログイン中
    CREDIT(isShowChangeCredit = true, isShowLogout = true, isShowChangeAccount = true,
        isShowRemoveAccount = true,
        proPurchaseButtonEvent = PurchaseButtonEvent.WEB_EXTERNAL,
        proPurchaseButtonEventUrlRes = R.string.credit_migration_normal_to_pro_page_url,
        isShowProUpgrade = true, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_normal_login),
    // IDログイン
    LOGIN(isShowLogout = true, isShowChangeAccount = true,
        proPurchaseButtonEvent = PurchaseButtonEvent.WEB_DIALOG,
        proPurchaseButtonEventUrlRes = R.string.login_migration_normal_to_pro_page_url,
        familyPurchaseButtonEvent = PurchaseButtonEvent.WEB_DIALOG,
        familyPurchaseButtonEventUrlRes = R.string.login_migration_normal_to_family_page_url,
        isShowProUpgrade = true, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_normal_login),
    // グーグルプレイ課金ログイン中
    GOOGLE_WALLET(isShowResignGoogleWallet = true, isShowChangeAccount = true,
        isShowProIntroductionLinkButton = true,
        isShowProUpgrade = true, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_normal_google_wallet),
    // グーグルの契約が無効(evaluation)
    GOOGLE_INVALID(isStatusWarn = true, isShowResumeGoogleBilling = true,
        isShowFamilyService = false, isShowSettingRenvanixId = false,
        isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_google_suspended),
    // Proグーグルプレイ課金ログイン中(Proログイン)
    GOOGLE_PRO(isShowResignGoogleWallet = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        isShowDowngradeProToNormal = true, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_pro_google_wallet),
    // Proクレジットログイン(Proログイン)
    CREDIT_PRO(isShowChangeCredit = true, isShowLogout = true,
        isShowChangeAccount = true, isShowRemoveAccount = true, isShowProIntroduction = false,
        downgradeButtonEvent = PurchaseButtonEvent.WEB_EXTERNAL,
        downgradeButtonEventUrlRes = R.string.credit_migration_pro_to_normal_page_url,
        isShowDowngradeProToNormal = true, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_pro_login),
    // Proログイン(Proログイン)
    LOGIN_PRO(isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        downgradeButtonEvent = PurchaseButtonEvent.WEB_DIALOG,
        downgradeButtonEventUrlRes = R.string.login_migration_pro_to_normal_page_url,
        familyPurchaseButtonEvent = PurchaseButtonEvent.WEB_DIALOG,
        familyPurchaseButtonEventUrlRes = R.string.login_migration_pro_to_family_page_url,
        isShowDowngradeProToNormal = true, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_pro_login),
    // ドコモSPログイン
    DOCOMO_SP(isShowResignSpMode = true, isShowChangeAccount = true,
        isShowProIntroduction = false, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_normal_docomo_sp),
    // au EZ IDログイン
    AU_EASY(isShowChangeAccount = true,
        isShowProIntroduction = false, isShowMigrateCourse = true,
        statusTextRes = R.string.settings_user_status_normal_au_easy),
    // 契約サービス者(eafie, ドコモ等の公認携帯サイト契約時利用可能、シークレットコード)
    BIZ(isShowFamilyService = false, isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_biz),
    // 契約サービス者で契約が無効(evaluation)
    BIZ_INVALID(isShowFamilyService = false, isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_biz_invalid, isStatusWarn = true),
    // Pro 契約サービス者
    PRO_BIZ(isShowFamilyService = false, isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_biz),
    // Pro 契約サービス者で契約が無効
    PRO_BIZ_INVALID(isShowFamilyService = false, isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_biz_invalid, isStatusWarn = true),
    // クーポンコードログイン
    COUPON(isShowFamilyService = false, isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_coupon),
    // 業務利用者(stockholder_id)
    STOCKHOLDER(isShowFamilyService = false, isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_stockholder),
    // Pro 業務利用者(stockholder_id)
    STOCKHOLDER_PRO(isShowFamilyService = false,
        isShowLogout = true, isShowChangeAccount = true, isShowProIntroduction = false,
        statusTextRes = R.string.settings_user_status_stockholder_pro),
    // ファミリー会員Free
    FAMILY_MEMBER_FREE(isShowMemberService = true, isShowFamilyService = true,
        isShowLogout = true, isShowChangeAccount = true,
        isShowProIntroductionLinkButton = true, isShowMigrateCourse = true,
        statusTextRes = -1)
}

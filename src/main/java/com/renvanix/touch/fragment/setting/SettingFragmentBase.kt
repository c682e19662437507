/*
 * Base class for settings screens that logs where each screen was opened from and builds an
 * account status text from the stored account profile and business flags. It also opens help pages
 * with the stored key attached, checks location and notification permissions and related feature
 * flags, and sends a pre-purchase billing log. The status text comes from getUserStatusType, which
 * asks getBusinessMemberInfo first and then getMemberType (and getSmartTypeMemberInfo for carrier
 * members), plus getFamilyStatusType for a family line. Every value is read from preferences() at
 * call time, so the result always reflects the current stored profile.
 */
package com.renvanix.touch.fragment.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.settings.FamilyStatusType
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.model.settings.UserStatusType
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.FamilyType
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.service.AnalyticsService
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.LocationUtil
import com.renvanix.util.Logger
import java.util.Locale

/**
 * settingType is the "type" value sent in the shown-screen analytics and track calls; titleRes is
 * also passed up as the screen title.
 */
abstract class SettingFragmentBase(
  @StringRes val titleRes: Int,
  private val settingType: String
) : FragmentBase(titleRes, 0, LayoutType.NO_BOTTOM_NAV, SoftInputType.ADJUST_RESIZE) {
  /**
   * Takes both the title and the logged type from the enum entry, so a subclass only names its
   * SettingsFragmentType.
   */
  constructor(settingsFragmentType: SettingsFragmentType): this(settingsFragmentType.titleResId, settingsFragmentType.target)
  companion object {
    // Bundle key for the screen that opened this one; without it no shown-screen log is sent.
    const val ARG_FROM: String = "from"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setUseGoUp(true)
  }

  override fun onStart() {
    super.onStart()
    val from = arguments?.getString(ARG_FROM, null) ?: return
    // Skipping restarted or restored instances means that returning to the screen or recreating it
    // logs nothing, so each opening logs once.
    if (isRestartedInstance || isRestoredInstance) return
    logSettingsFragmentShown(settingType, from)
  }

  /**
   * Returns the status lines joined by newlines, paired with a warning flag, or null when nothing
   * applies. Example: a credit-card family owner yields the family line first, then the CREDIT
   * line, both filled with the profile mail address.
   */
  protected fun getUserStatusText(): Pair<String, Boolean>? {
    val profile = preferences()[PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.FREE]
    val type = getUserStatusType(profile)
  
    val messages = mutableListOf<String>()
    // Invalid business users have no usable profile address, so the stored business login ID fills
    // the message instead.
    val magAddr = when (type) {
      UserStatusType.BIZ_INVALID, UserStatusType.PRO_BIZ_INVALID -> preferences()[PreferenceKey.BIZ_LOGIN_ID, null]
      else -> profile?.mailAddress
    }
    // A suspended Google subscription returns only its own text and forces the warning flag, so no
    // family line is added.
    if (type == UserStatusType.GOOGLE_INVALID) {
      return getString(UserStatusType.GOOGLE_INVALID.statusTextRes) to true
    }
    getFamilyStatusType(profile)?.let {
      messages += getStringWithoutNull(it.familyStatusTextRes, getStringWithoutNull(R.string.settings_user_status_with_mail, magAddr))
    }
    // A statusTextRes of -1 marks a status that has no line of its own; only the family line, if
    // any, is shown.
    if (type.statusTextRes != -1) {
      when (type) {
        UserStatusType.BIZ_INVALID, UserStatusType.PRO_BIZ_INVALID -> messages += getStringWithoutNull(type.statusTextRes, getStringWithoutNull(R.string.settings_user_status_biz_invalid_with_mail, magAddr))
        
        else -> {
          messages += getStringWithoutNull(type.statusTextRes, getStringWithoutNull(R.string.settings_user_status_with_mail, magAddr))
        }
      }
    }

    return messages.ifEmpty { null }?.let { it.joinToString("\n") to type.isStatusWarn }
  }

  /**
   * Precedence: a missing or invalid profile gives FREE; a suspended subscription gives
   * GOOGLE_INVALID unless the user counts as business; then business status; then a family member
   * with no paid member type gives FAMILY_MEMBER_FREE; otherwise the member type, falling back to
   * FREE.
   */
  protected fun getUserStatusType(info: AwsAcctProfData?): UserStatusType {
    if (info == null || !info.isValid) return UserStatusType.FREE

    if (!isBiz() && info.isSubscriptionSuspended) return UserStatusType.GOOGLE_INVALID

    return getBusinessMemberInfo(info)
      ?: if (getMemberType(info) == null && info.familyType == FamilyType.MEMBER) UserStatusType.FAMILY_MEMBER_FREE
      else getMemberType(info) ?: UserStatusType.FREE
  }

  /**
   * A SMART member resolves by carrier and can still yield null; any other member type not listed
   * here (BIZ included) yields null.
   */
  private fun getMemberType(info: AwsAcctProfData): UserStatusType? = when (info.memberType) {
    MemberType.SMART        -> getSmartTypeMemberInfo(info) // ドコモ, au, GP
    MemberType.CARD300      -> UserStatusType.CREDIT        // クレジット
    MemberType.LOGIN        -> UserStatusType.LOGIN         // ログインID
    MemberType.COUPON       -> UserStatusType.COUPON        // チケット
    MemberType.STOCKHOLDER  -> if (info.isProUser) UserStatusType.STOCKHOLDER_PRO else UserStatusType.STOCKHOLDER  // 株主優待
    MemberType.LITE         -> if (info.carrierType.isDocomo) UserStatusType.DOCOMO_LITE else UserStatusType.AU_LITE // ドコモsp,  au easy ライト
    MemberType.PRO_SMART    -> UserStatusType.GOOGLE_PRO    // PRO CM
    MemberType.PRO_LOGIN    -> UserStatusType.LOGIN_PRO     // PRO ログインID
    MemberType.PRO_CARD     -> UserStatusType.CREDIT_PRO    // PRO クレジット
    else                    -> null
  }

  /**
   * Carrier checks run in order, so a carrier that matches several flags is treated as the first
   * one that matches.
   */
  private fun getSmartTypeMemberInfo(info: AwsAcctProfData): UserStatusType? = when {
    info.carrierType.isDocomo -> UserStatusType.DOCOMO_SP        // ドコモ sp
    info.carrierType.isKddi -> UserStatusType.AU_EASY              // au easy
    info.carrierType.isGoogle   -> UserStatusType.GOOGLE_WALLET    // GPスマート
    else -> null
  }

  /**
   * A null profile and FamilyType.NONE both give no family line.
   */
  protected fun getFamilyStatusType(info: AwsAcctProfData?): FamilyStatusType? = when (info?.familyType) {
    FamilyType.NONE -> null
    FamilyType.MEMBER -> FamilyStatusType.FAMILY_MEMBER
    FamilyType.GOOGLE_OWNER -> FamilyStatusType.FAMILY_OWNER_GOOGLE_WALLET
    FamilyType.CREDIT_OWNER -> FamilyStatusType.FAMILY_OWNER_CREDIT
    FamilyType.LOGIN_OWNER -> FamilyStatusType.FAMILY_OWNER_LOGIN

    null -> null
  }

  /**
   * The profile member type comes first; the stored flags only matter when the profile is not BIZ.
   * IS_PRO_BIZ is checked before IS_BIZ, so if both are set the result is PRO_BIZ_INVALID.
   */
  private fun getBusinessMemberInfo(info: AwsAcctProfData): UserStatusType? = when {
    info.memberType == MemberType.BIZ && info.isProUser      -> UserStatusType.PRO_BIZ
    info.memberType == MemberType.BIZ && !info.isProUser     -> UserStatusType.BIZ
    preferences().get(PreferenceKey.IS_PRO_BIZ, false)         -> UserStatusType.PRO_BIZ_INVALID
    preferences().get(PreferenceKey.IS_BIZ, false)             -> UserStatusType.BIZ_INVALID
    else -> null
  }

  /**
   * A null stored profile counts as not premium; isPro below follows the same rule.
   */
  protected val isPremium: Boolean
    get() = preferences()[PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.FREE]?.isPremium ?: false

  protected val isPro: Boolean
    get() = preferences()[PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.FREE]?.isProUser ?: false

  /**
   * When the value is null the format string is not used at all, and the empty resource is
   * returned in its place.
   */
  private fun getStringWithoutNull(resId: Int, value: String?) = if (value != null) getString(resId, value) else getString(R.string.empty)

  /**
   * Does nothing when AKEY is missing or empty. The key is sent both as "akey" and as "id".
   */
  protected fun showBrowserFragment(titleRes: Int, urlRes: Int) {
    val akey = preferences()[PreferenceKey.AKEY, null]?.ifEmpty { null } ?: return
    val uri = Uri.parse(getString(urlRes)).buildUpon()
            .appendQueryParameter("akey", akey)
            .appendQueryParameter("id", akey)
            .build()
    showFragment(BrowserFragment.withUri(uri).withTitle(getString(titleRes)).withWniDefaultParams(false).withBottomNav(false).newInstance())
  }

  protected fun logSettingsFragmentShown(type: String, from: String) {
    Analytics.logSettingsFragmentShown(type, from)
    track("setting", Params("type", type).put("from", from))
  }

  /**
   * Unlike showBrowserFragment, only the "id" parameter is added here.
   */
  protected fun showBrowserDialog(titleRes: Int, urlRes: Int) {
    val akey = preferences()[PreferenceKey.AKEY, null]?.ifEmpty { null } ?: return
    val uri = Uri.parse(getString(urlRes)).buildUpon()
            .appendQueryParameter("id", akey)
            .build()
    BrowserDialog.withUri(uri).withTitle(getString(titleRes)).show(this)
  }

  /**
   * A null stored profile returns false, even when the IS_BIZ flag is set.
   */
  private fun isBiz(): Boolean {
    val profile = preferences()[PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.FREE] ?: return false
    return preferences()[PreferenceKey.IS_BIZ, false] || profile.memberType == MemberType.BIZ
  }

  /**
   * True only when background location, location and notifications are all allowed.
   */
  protected fun isRecommendedPermissionSettings(): Boolean {
    val isBgLocEnabled = PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())
    val isGpsEnabled = PermissionRequestType.isCorrectLocationPermissionEnabled(requireContext())
    val isNotificationEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    return isBgLocEnabled && isGpsEnabled && isNotificationEnabled
  }

  /**
   * True when any feature that needs automatic location is on.
   */
  protected fun isAutoGpsContentEnabled(): Boolean {
    return preferences()[PreferenceKey.SMARTALARM, false] ||
    preferences()[PreferenceKey.MISSION, false] ||
            preferences()[PreferenceKey.MY_PROFILE, null]?.familyLocation == true ||
            preferences()[PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF].isEnabled ||
            preferences()[PreferenceKey.CONTENT_ALARM, false] == true || preferences()[PreferenceKey.AWS_MISSION, false]
  }

  // 課金ボタン押下時の処理
  override fun buy(item: GoogleBillingItem) {
    Logger.d(this, "課金ボタン押下 %s", item.sku)
    // The base purchase flow starts first; the before-purchase log is sent after that call
    // returns.
    super.buy(item)
    // 課金前ログ送信
    sendBillingBeforeLog(item)
  }

  // 課金前ログ送信
  private fun sendBillingBeforeLog(item: GoogleBillingItem) {
    // PRO月額かどうかでメニュー名を分岐
    val menu : String = if (item == GoogleBillingItem.PRO_MONTHLY) "pro_member" else "member"
    // 直接課金を想定
    val path = AnalyticsService.BillingPathType.DIRECT

    // 画面、パスタイプを設定
    setBillingMenu(menu)
    // The menu is "pro_member" only for PRO_MONTHLY. The path is always DIRECT and is logged as
    // its lowercased name, "direct".
    setBillingPathType(path)
    // 位置情報を取得
    val location = LocationUtil.getCurrentLocationCache(this)

    // 課金前ログを送信
    AnalyticsService.sendBillingLog(
      requireContext(),
      "before",
      item.sku,
      menu,
      null,
      path.name.lowercase(Locale.getDefault()),
      location
    )
  }


  /**
   * Opens the URL through ACTION_VIEW only when OK is pressed. Cancel, Back or a tap outside the
   * dialog closes it without opening anything. messageRes is shown as literal text.
   */
  protected fun showExternalBrowser(messageRes: String, url: Uri) {
    AlertDialog.Builder(requireContext())
      .setTitle(R.string.notice)
      .setMessage(messageRes)
      .setPositiveButton(R.string.ok) { _, _ -> startActivity(Intent(Intent.ACTION_VIEW, url)) }
      .setNegativeButton(R.string.cancel, null)
      .setCancelable(true)
      .show()
  }
}

package com.renvanix.touch.navi.factory

import android.app.Activity
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.model.ActivityCaller
import com.renvanix.android.model.UriPattern
import com.renvanix.android.util.Uris
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.billing.BillingCaller
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.alarm.AlarmSettingType
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.SendReportCaller
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.track.TrackerHost
import com.renvanix.util.Logger

/**
 * billingCaller is null for activity owners, sendReportCaller is null unless the activity is a
 * MainActivity, and each constructor sets exactly one of activity and fragment.
 */
class RenvanixSchemeDestinationHandlerFactory private constructor(
    private val globalContext: GlobalContext,
    private val lifecycleContext: LifecycleContext,
    private val activityCaller: ActivityCaller,
    private val fragmentCaller: FragmentCaller,
    private val billingCaller: BillingCaller?,
    private val sendReportCaller: SendReportCaller?,
    private val trackerHost: TrackerHost,
    private val fragmentManager: FragmentManager,
    private val activity: Activity? = null,
    private val fragment: Fragment? = null
) : DestinationHandler.Factory<Uri> {

  /**
   * RENVANIX_SCHEME gates every URI; the others match only the path and, for DIRECT_WEB and
   * SHARE_WEB, a url query matching https.+.
   */
  private companion object {
    val RENVANIX_SCHEME: UriPattern = UriPattern.Builder()
        .scheme("renvanix")
        .host("renvanix\\.jp")
        .build()

    val WEB_CH: UriPattern = UriPattern.Builder()
        .path("/W\\d\\d")
        .build()

    val DIRECT_WEB: UriPattern = UriPattern.Builder()
        .path("/direct_web/?")
        .query("url", "https.+")
        .build()

    val SORA_MISSION: UriPattern = UriPattern.Builder()
        .path("/soramission")
        .build()

    val SPECIAL_REPORT: UriPattern = UriPattern.Builder()
        .path("/(sakurareport|sakurarepo|koyorepo|skirepo)")
        .build()

    val SEND_REPORT_RADAR: UriPattern = UriPattern.Builder()
        .path("/report_send")
        .build()

    val SEND_REPORT: UriPattern = UriPattern.Builder()
        .path("/camera")
        .build()

    val SUBSCRIBE: UriPattern = UriPattern.Builder()
        .path("/(subscribe|subscribe_direct)")
        .build()

    val SUPER_ZOOM_REPORT: UriPattern = UriPattern.Builder()
        .path("/goten_popup")
        .build()

    val QUAKE_LOCATION_ALARM: UriPattern = UriPattern.Builder()
        .path("/quake_location_alarm")
        .build()

    val SHARE_WEB: UriPattern = UriPattern.Builder()
        .path("/share_web")
        .query("url", "https.+")
        .build()

    val SORACAM_FOR_BIZ: UriPattern = UriPattern.Builder()
        .path("/setup_mylivecam_biz")
        .build()
  }

  /**
   * Each plain `as` cast throws ClassCastException if the activity lacks that interface.
   */
  constructor (activityBase: ActivityBase) : this(
    activityBase as GlobalContext,
    activityBase as LifecycleContext,
    activityBase as ActivityCaller,
    activityBase as FragmentCaller,
    null,
    activityBase as? MainActivity,
    activityBase as TrackerHost,
    activityBase.supportFragmentManager,
    activityBase,
    null
  )

  /**
   * Hands the child fragment manager on to the super-zoom handler; all casts, including
   * BillingCaller and SendReportCaller, must succeed or construction throws.
   */
  constructor (fragmentBase: FragmentBase) : this(
    fragmentBase as GlobalContext,
    fragmentBase as LifecycleContext,
    fragmentBase as ActivityCaller,
    fragmentBase as FragmentCaller,
    fragmentBase as BillingCaller,
    fragmentBase as SendReportCaller,
    fragmentBase as TrackerHost,
    fragmentBase.childFragmentManager,
    null,
    fragmentBase
  )

  /**
   * Wired the same way as the fragment constructor.
   */
  constructor (dialogBase: DialogFragmentBase) : this(
    dialogBase as GlobalContext,
    dialogBase as LifecycleContext,
    dialogBase as ActivityCaller,
    dialogBase as FragmentCaller,
    dialogBase as BillingCaller,
    dialogBase as SendReportCaller,
    dialogBase as TrackerHost,
    dialogBase.childFragmentManager,
    null,
    dialogBase
  )

  /**
   * A WEB_CH or DIRECT_WEB URI whose handler cannot be built does not return; it falls through to
   * the later checks.
   */
  override fun tryCreate(sender: Any, dest: Destination<Uri>): DestinationHandler<Uri>? {
    if (!RENVANIX_SCHEME.test(dest.value)) return null
    Logger.d("RenvanixScheme", "renvanix://スキーマを処理します: %s", dest.value)

    // Any exception from context(), or a null result, yields an ignored handler instead of
    // propagating.
    val context = try {
      lifecycleContext.context()
    } catch (e: Exception) {
      null
    } ?: return DestinationHandler.ignored()

    // アプリ内 ch 遷移
    AppCh.fromUrl(dest.value)
        ?.let {
          // ONE_MORE_SCREEN also needs the stored AWS_ACCT_PROF preference, with null as the
          // default; other channels get the full URI.
          return when (it) {
            AppCh.ONE_MORE_SCREEN -> {
              val aws = globalContext.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
              OneMoreScreenDestinationHandler(context, fragmentCaller, aws, dest.value)
            }
            else ->
              AppChDestinationHandler(context, fragmentCaller, it, dest.value)
          }
        }

    // チャンネル ID 遷移
    dest.value.path
        ?.takeIf { it.length > 1 }
        ?.substring(1)
        ?.let { AppCh.fromId(it) }
        ?.let { ch ->
          return when (ch) {
            // The id is the path without its leading slash, so "/abc" gives "abc" and a bare "/"
            // is skipped. Because this runs before the pattern checks, a recognised id wins over
            // every later pattern. Other channels here get null instead of the URI.
            AppCh.ONE_MORE_SCREEN -> {
              val aws = globalContext.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
              OneMoreScreenDestinationHandler(context, fragmentCaller, aws, dest.value)
            }
            else ->
              AppChDestinationHandler(context, fragmentCaller, ch, null)
          }
        }

    // WebCh
    if (WEB_CH.test(dest.value)) {
      // The channel code is the path without its slash, so "/W12" gives "W12".
      dest.value.path
          ?.substring(1)
          ?.let { webch -> WebChDestinationHandler(fragmentCaller, webch) }
          ?.let { return it }
    }

    // Direct Web
    if (DIRECT_WEB.test(dest.value)) {
      // The url query must parse as a web URI, and the title falls back to the notice string when
      // there is no name query.
      Uris.fromString(dest.value.getQueryParameter("url"))
          ?.takeIf(Uris::isWeb)
          ?.let { uri -> uri to (dest.value.getQueryParameter("name") ?: context.getString(R.string.notice)) }
          ?.let { (uri, name) -> DirectWebDestinationHandler(fragmentCaller, uri, name) }
          ?.let { return it }
    }

    // 有料会員案内
    if (SUBSCRIBE.test(dest.value)) {
      // Only fragment and dialog owners carry a billing caller, so subscribe links from an
      // activity are ignored.
      if (billingCaller != null) {
        return SubscribeDestinationHandler(billingCaller, dest.value)
      } else {
        return DestinationHandler.ignored()
      }
    }

    // 超ズームレポート
    if (SUPER_ZOOM_REPORT.test(dest.value)) {
      // A missing fm query passes null.
      return SuperZoomReportDestinationHandler(context, fragmentManager, dest.value.getQueryParameter("fm"))
    }

    // 空のミッションタイムライン
    if (SORA_MISSION.test(dest.value)) {
      // The four report branches differ only in the source label, and sendReportCaller may be
      // null.
      return SendReportDestinationHandler(sendReportCaller, "mission", dest.value)
    }

    // スぺシャルレポート投稿
    if (SPECIAL_REPORT.test(dest.value)) {
      return SendReportDestinationHandler(sendReportCaller, "repoch", dest.value)
    }

    // レポート投稿
    if (SEND_REPORT.test(dest.value)) {
      return SendReportDestinationHandler(sendReportCaller, "unknown", dest.value)
    }

    // レポート投稿 (スキーム経由)
    if (SEND_REPORT_RADAR.test(dest.value)) {
      return SendReportDestinationHandler(sendReportCaller, "scheme", dest.value)
    }

    // 地震速報アラームの設定
    if (QUAKE_LOCATION_ALARM.test(dest.value)) {
      return WeatherAlarmDestinationHandler(activity, fragment, AlarmSettingType.QUAKE_LOCATION_ALARM)
    }

    // ブラウザシェア
    if (SHARE_WEB.test(dest.value)) {
      // The url is passed as parsed, without the web check DIRECT_WEB applies.
      return ShareIntentDestinationHandler(context, activityCaller, trackerHost, Uris.fromString(dest.value.getQueryParameter("url")))
    }

    // 法人用マイライブカメラ
    if (SORACAM_FOR_BIZ.test(dest.value)) {
      return SoracamForBusinessDestinationHandler(context, fragmentCaller)
    }

    // Scheme URIs with no recognised path are consumed as ignored instead of returning null.
    return DestinationHandler.ignored()
  }
}

/*
 * Reports which app the user picked from a share chooser. createIntentSender wraps a broadcast
 * aimed at this receiver in a PendingIntent; the broadcast carries the share origin code and an
 * optional analytics bundle, and the caller hands the resulting IntentSender to the chooser. When
 * a target is chosen, the system sends that broadcast with EXTRA_CHOSEN_COMPONENT filled in.
 * onReceive then routes it by origin to a handler that logs the target's package name to
 * analytics. createIntentFilter matches the same action and category for dynamic registration.
 */
package com.renvanix.touch.io

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.location.Location
import android.os.Build
import android.os.Bundle

import com.renvanix.android.util.Bundles
import com.renvanix.touch.App
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.ShareOrigin
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

/**
 * アプリ内から外部アプリに対してコンテンツを共有した際のレシーバークラス。<br>
 * 外部アプリでの共有結果を取得する事が目的。<br>
 * この Receiver を使うには `createIntentSender()` を呼び `share_origin` が適切に設定されている必要がある。
 *
 * @see ShareOrigin
 */
class ShareResultReceiver: BroadcastReceiver() {
    companion object {
        private const val TAG = "ShareResultReceiver"
        private const val ACTION = "com.renvanix.touch.action.SHARE_RESULT"
        /**
         * Every sender shares this request code and an intent that differs only in its extras, so
         * they all resolve to one PendingIntent. FLAG_UPDATE_CURRENT then overwrites its extras,
         * so an earlier chooser still open would report the latest origin and params.
         */
        private const val REQUEST_CODE = 8888
        private const val EX_SHARE_SOURCE = "share_origin"
        private const val EX_ANALYTIC_PARAMS = "analytic_params"

        @JvmStatic
        fun createIntentFilter(): IntentFilter =
            IntentFilter(ACTION).apply {
                // The sender's intent adds the same category; a filter matches only if it lists
                // every category the intent has.
                addCategory(Intent.CATEGORY_DEFAULT)
            }

        /**
         * 共有結果の判定に使用する [IntentSender] を生成する。<br>
         * このメソッドで生成された [IntentSender] は `Intent.createChooser()` に対してセットする必要がある。
         *
         * @param origin 共有元情報（コンテンツの種類）の識別子
         * @param analyticParams Firebase Analytics の Parameter Bundle
         */
        @JvmStatic
        fun createIntentSender(
            context: Context,
            origin: ShareOrigin,
            analyticParams: Bundle? = null
        ): IntentSender =
            context.applicationContext.run {
                val intent = Intent(this, ShareResultReceiver::class.java)
                    .setAction(ACTION)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra(EX_SHARE_SOURCE, origin.code)
                    .apply { analyticParams?.let {putExtra(EX_ANALYTIC_PARAMS, it) } }
                // FLAG_MUTABLE lets the chooser add EXTRA_CHOSEN_COMPONENT when it fires the
                // intent; an immutable one would arrive without it.
                PendingIntent
                    .getBroadcast(this, REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    .intentSender
            }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.v(TAG, "onReceive(): intent = %s", intent)

        // 共有コンテンツの種類を取得する
        val origin = intent.getIntExtra(EX_SHARE_SOURCE, 0).let(ShareOrigin.Companion::of)

        // 外部アプリの識別子を取得する
        val sharedComponent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and above use the typed overload and older releases the deprecated one.
                // Either yields null if the extra is absent, which each handler treats as an
                // unknown target.
                intent.getParcelableExtra(
                    Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
            } else {
                @Suppress("DEPRECATION", "API32.DeprecatedUsage")
                intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
            }

        // 分析データを取得する
        val analyticParams = intent.getBundleExtra(EX_ANALYTIC_PARAMS)

        when (origin) {
            ShareOrigin.PINPOINT_WEATHER ->
                onPinpointWeatherShared(context, sharedComponent?.packageName, analyticParams)

            ShareOrigin.SHARE_URL ->
                onUrlShared(context, sharedComponent?.packageName, analyticParams)

            ShareOrigin.SHARE_REPORT ->
                onReportShared(context, sharedComponent?.packageName, analyticParams)

            else -> Logger.e(TAG, "共有元が不明です")
        }
    }

    /** ピンポイント天気が共有された際の処理 */
    private fun onPinpointWeatherShared(context: Context, appId: String?, analyticParams: Bundle?) {
        // With no target package, nothing is logged to analytics, only this info line.
        if (appId == null) {
            Logger.i(TAG, "ピンポイント天気が共有されましたが、共有先の情報が取得できませんでした")
            return
        }

        Logger.d(this, "ピンポイント天気が共有されました: %s", appId)
        // Each value is read from analyticParams by key, so the sharing side must use these same
        // keys when it builds the bundle.
        Analytics.logScreenShareAction(
            "finish_share",
            Bundles.optParcelable(analyticParams, "location", Location::class.java),
            Bundles.optString(analyticParams, "point_name"),
            Bundles.optString(analyticParams, "tabbar"),
            Bundles.optString(analyticParams, "vc"),
            appId
        )
    }

    /** URLが共有された際の処理 */
    private fun onUrlShared(context: Context, appId: String?, analyticParams: Bundle?) {
        if (appId == null) {
            Logger.i(TAG, "URLが共有されましたが、共有先の情報が取得できませんでした")
            return
        }

        Logger.d(this, "URLが共有されました: %s", appId)
        // If App.fromContext yields null, the custom track is skipped, but the Firebase event
        // below is still logged.
        App.fromContext(context)?.run {
            track("share_web_action", Params(
                "action", "finish_share"
            ).put(
                "url", Bundles.optString(analyticParams, "url")
            ).put(
                "share_type", appId
            ))
        }
        Analytics.logShareWebActionFinish(Bundles.optString(analyticParams, "url"), appId)
    }

    /** リポートが共有された際の処理 */
    private fun onReportShared(context: Context, appId: String?, analyticParams: Bundle?) {
        if (appId == null) {
            Logger.i(TAG, "URLが共有されましたが、共有先の情報が取得できませんでした")
            return
        }

        Logger.d(this, "リポートが共有されました: %s", appId)
        // Follows the same pattern as the URL handler, sending the report id, source and movie int
        // to both trackers.
        App.fromContext(context)?.run {
            track("report_share", Params(
                "action", "finish_share"
            ).put(
                "report_id", Bundles.optString(analyticParams, "report_id")
            ).put(
                "from", Bundles.optString(analyticParams, "from")
            ).put(
                "movie", Bundles.optInt(analyticParams, "movie")
            ).put(
                "share_type", appId
            ))
        }
        Analytics.logShareReportActionFinish(
            Bundles.optString(analyticParams, "report_id"),
            Bundles.optString(analyticParams, "from"),
            Bundles.optInt(analyticParams, "movie"),
            appId
        )
    }
}

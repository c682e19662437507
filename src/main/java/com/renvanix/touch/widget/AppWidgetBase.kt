/*
 * Gives app widget providers shared helpers and routes framework callbacks to abstract hooks that
 * subclasses implement. onUpdate registers the provider instance for configuration-change
 * broadcasts on the application context, records the orientation and then calls onInitialized.
 * onReceive passes refresh and configuration-change intents to onRefresh and onRotationChanged
 * before the base provider dispatch. Each widget ID gets one unique periodic worker, scheduled by
 * enableWorkManager and cancelled in onDeleted alongside onDeleteSetting. Helpers fetch the
 * app-wide Gson and Preferences, compute a widget's pixel size from its options, and fetch a
 * current location that is reported to analytics unless mocked.
 */
package com.renvanix.touch.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.location.Location
import android.os.Build
import android.os.Bundle

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.google.gson.Gson
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.model.LocationRequestArgs
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.getAppWidgetManager
import com.renvanix.model.LocationMode
import com.renvanix.model.Size
import com.renvanix.touch.App
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.isMockedLocation
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Logger

import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * ウィジェット表示のための共通処理を行う抽象クラス
 *
 * ワークマネージャ処理
 * ・定期的にワークマネージャを実行する処理 [enableWorkManager]
 */
abstract class AppWidgetBase : AppWidgetProvider() {

    companion object {

        /** ウィジェット更新用インテントのアクション文字列 */
        const val ACTION_REFRESH_WIDGET = "com.renvanix.touch.action.REFRESH_WIDGET"

        /** ウィジェットIDを設定するキー */
        const val ARG_WIDGET_ID = "arg_widget_id"

        /** 構成変更通知用に登録済みのレシーバ（クラスごと） */
        private val configReceivers = mutableMapOf<Class<*>, AppWidgetBase>()
    }

    /**
     * Written by both getWidgetSize and onUpdate from the R.bool.portrait resource rather than
     * read from the current Configuration.
     */
    private var orientation: Int = Configuration.ORIENTATION_PORTRAIT

    protected fun getGlobalContext(context: Context): GlobalContext = App.fromContext(context)

    protected fun getGson(context: Context): Gson {
        val global = getGlobalContext(context)
        return global.gson()
    }

    protected fun getPreferences(context: Context): Preferences {
        val global = getGlobalContext(context)
        return global.preferences()
    }

    /**
     * サイズ取得
     */
    protected fun getWidgetSize(context: Context, widgetId: Int): Size? {
        // Returns null when the manager or the widget's options bundle is unavailable, so callers
        // must handle a missing size.
        val manager = context.getAppWidgetManager() ?: return null
        val options = manager.getAppWidgetOptions(widgetId) ?: return null

        orientation = if (context.resources.getBoolean(R.bool.portrait)) {
            Configuration.ORIENTATION_PORTRAIT
        } else {
            Configuration.ORIENTATION_LANDSCAPE
        }

        // The options hold dp values; a missing key reads as 0 from the Bundle.
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

        // Landscape pairs max width with min height and portrait pairs min width with max height,
        // each converted from dp to px; only these two values are assigned above, so the else
        // branch is not reached.
        return when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                Logger.d(this, "ORIENTATION_LANDSCAPE")
                Size(maxWidth.dpToPx(context), minHeight.dpToPx(context))
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                Logger.d(this, "ORIENTATION_PORTRAIT")
                Size(minWidth.dpToPx(context), maxHeight.dpToPx(context))
            }
            else -> null
        }
    }

    /**
     * 現在位置情報取得
     */
    protected fun getLocation(context: Context, callback: (Location) -> Unit) {
        Logger.v(this, "位置情報取得開始")
        val args = LocationRequestArgs(LocationMode.CURRENT_LOCATION_USE_CACHE)
        // The Disposable is not kept; on an error or a null location only an error is logged and
        // the callback is not invoked.
        LocationUtil.newLocationSingle(context, args)
            .subscribe { location, error ->
                if (location == null || error != null) {
                    Logger.e(this, "位置情報の取得に失敗しました")
                    return@subscribe
                }
                Logger.d(this, "位置情報取得成功 latitude=%f, longitude=%f", location.latitude, location.longitude)
                // The global context is cast to App here, so this path requires getGlobalContext
                // to return an App.
                analyzeCurrentLocation(location, getGlobalContext(context) as App)

                // コールバック処理を実行する
                callback(location)
            }
    }

    /**
     * 現在位置情報の解析
     */
    private fun analyzeCurrentLocation(location: Location, app: App) {
        // Mocked locations are only logged locally; real ones go to both Analytics and the app's
        // own tracking, tagged with the "widget" source.
        if (location.isMockedLocation()) {
            Logger.w(this, "位置情報が偽造されているためAnalyticsに位置情報を送信しません")
        } else {
            Analytics.logCurrentLocation(
                location,
                false,
                PermissionRequestType.isOnlyApproximatePermissionEnabled(app),
                "widget")

            app.track("current_location", Params()
                .put("lat", location.latitude)
                .put("lon", location.longitude)
                .put("foreground", app.isForeground)
                .put("gps_incorrect", PermissionRequestType.isOnlyApproximatePermissionEnabled(app))
                .put("from", "widget"))
        }
    }

    /**
     * ワークマネージャを実行する
     */
    protected fun enableWorkManager(
        workManager: WorkManager,
        appWidgetId: Int,
        workerClass: Class<out WidgetUpdateWorker>,
        interval: Long,
        intervalTimeUnit: TimeUnit,
    ) {
        Logger.v(this, "enableWorkManager")
        // The request repeats every interval; the widget ID is the tag that onDeleted cancels by,
        // the unique work name, and the worker's input under ARG_WIDGET_ID.
        val oneTime = PeriodicWorkRequest.Builder(workerClass, interval, intervalTimeUnit)
            .addTag(appWidgetId.toString())
            .setInputData(workDataOf(ARG_WIDGET_ID to appWidgetId))
            .build()

        // REPLACE cancels any existing work under this widget's name and enqueues the new request,
        // so a repeated call for the same widget restarts the schedule instead of adding a second
        // worker.
        workManager.enqueueUniquePeriodicWork(appWidgetId.toString(), ExistingPeriodicWorkPolicy.REPLACE, oneTime)
    }

    /**
     * 初期設定
     */
    abstract fun onInitialized(context: Context, appWidgetIds: IntArray?)

    /**
     * データの更新
     */
    abstract fun onRefresh(context: Context, intent: Intent)

    /**
     * 設定削除
     */
    abstract fun onDeleteSetting(context: Context, widgetId: Int)


    /**
     * 画面回転
     */
    abstract fun onRotationChanged(context: Context)

    /**
     * ウィジェットのサイズ変更
     */
    abstract fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int)

    /**
     * ウィジェットの有効化
     */
    override fun onEnabled(context: Context) {
        Logger.v(this, "onEnabled")
        super.onEnabled(context)
    }

    /**
     * 画面回転の通知
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        Logger.v(this, "onUpdate")
        // This provider registers itself on the application context for configuration changes on
        // every onUpdate, replacing the receiver registered earlier for the same class. From API 33
        // the receiver is registered as not exported.
        val filter = IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
        // The map is keyed by the concrete subclass, and put returns the previous instance so it
        // can be unregistered before this one is added.
        configReceivers.put(javaClass, this)?.let { context.applicationContext.unregisterReceiver(it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.applicationContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.applicationContext.registerReceiver(this, filter)
        }

        orientation = if (context.resources.getBoolean(R.bool.portrait)) {
            Configuration.ORIENTATION_PORTRAIT
        } else {
            Configuration.ORIENTATION_LANDSCAPE
        }
        // Subclass setup runs last, after the receiver is registered, so later configuration
        // changes reach onRotationChanged.
        onInitialized(context, appWidgetIds)
    }

    /**
     * インテントの取得
     */
    override fun onReceive(context: Context, intent: Intent) {
        Logger.v(this, "onReceive: %s", intent.action)
        // The two custom actions reach the subclass hooks first; super.onReceive still runs for
        // every action, so the standard widget broadcasts reach onUpdate, onDeleted and the other
        // callbacks.
        when (intent.action) {
            ACTION_REFRESH_WIDGET -> onRefresh(context, intent)
            Intent.ACTION_CONFIGURATION_CHANGED -> onRotationChanged(context)
        }
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        Logger.v(this, "onDeleted")
        // A null ID array is ignored; for each ID, the work tagged with it is cancelled before the
        // subclass removes its settings.
        if (appWidgetIds == null) return

        appWidgetIds.forEach { widgetId ->
            WorkManager.getInstance(context).run {
                cancelAllWorkByTag(widgetId.toString())
            }
            onDeleteSetting(context, widgetId)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        Logger.v(this, "onAppWidgetOptionsChanged")
        // Every options change, not only a resize, is passed to the subclass as a size change
        // before the base call.
        onAppWidgetSizeChanged(context, appWidgetId)
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }
}

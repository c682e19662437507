/*
 * Runs a home-screen calendar widget. A refresh broadcast, sent by the refresh button or by a
 * periodic worker, reaches onRefresh. onRefresh loads the widget's stored setting and fetches
 * widget data from the API, handling the result on the main thread. A valid response is rendered
 * by updateAppWidget into fresh RemoteViews; the image is then downloaded, shrunk if too large,
 * and pushed to the widget together with the rest of the layout. All widgets' settings are kept as
 * one JSON list in a private SharedPreferences file, read through getSettingList and rewritten
 * whole by saveSetting and onDeleteSetting.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.widget.RemoteViews
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.CalendarWidgetResponse
import com.renvanix.touch.model.widget.CalendarWidgetSetting
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class CalendarWidget : AppWidgetBase() {

    /**
     * Runs on the schedule set up in onInitialized and only sends a refresh broadcast; fetching
     * and drawing happen in the widget's own refresh handling.
     */
    class CalendarWidgetUpdateWorker(
            context: Context,
            workerParameters: WorkerParameters
    ) : WidgetUpdateWorker(context, workerParameters) {

        override fun updateWidget(appWidgetId: Int) {
            val intent = Intent(context, CalendarWidget::class.java).apply {
                // Same action string and id extra as the refresh button in
                // setOnRefreshPendingIntent, so scheduled and manual refreshes arrive as identical
                // broadcasts.
                action = "com.renvanix.touch.action.REFRESH_WIDGET"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            context.sendBroadcast(intent)
        }
    }

    override fun onInitialized(context: Context, appWidgetIds: IntArray?) {
        // A null id array schedules nothing; otherwise each widget id gets its own worker at the
        // interval read from resources.
        appWidgetIds?.forEach {
            // 定期的にウィジェットを自動更新するworkerを起動する。
            enableWorkManager(
                    WorkManager.getInstance(context),
                    it,
                    CalendarWidgetUpdateWorker::class.java,
                    context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(),
                    TimeUnit.MINUTES
            )
        }
    }

    override fun onDeleteSetting(context: Context, appWidgetId: Int) {
        Logger.d(this, "deleteSetting start - appWidgetId = %d", appWidgetId)
        val globalContext: GlobalContext = getGlobalContext(context)

        // The whole list is read, this widget removed, and the whole list written back; the stored
        // JSON is never edited in part.
        val list: CalendarWidgetSetting.CalenderWidgetSettingList = getSettingList(globalContext)
        list.delete(appWidgetId)
        val prefs: SharedPreferences = globalContext.application().getSharedPreferences(PREF_NAME_CALENDAR, Context.MODE_PRIVATE)
        prefs.edit()
                .putString(PREF_KEY_CALENDAR, globalContext.gson().toJson(list))
                .apply()
        Analytics.setWidgetProperty(globalContext)
        Logger.d(this, "deleteSetting end. list.size = %d", list.size())
    }

    /**
     * Rotation and size changes do nothing; content changes only through a refresh.
     */
    override fun onRotationChanged(context: Context) = Unit
    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int) = Unit

    override fun onRefresh(context: Context, intent: Intent) {
        // A broadcast without the id extra yields INVALID_APPWIDGET_ID, which is then used as the
        // widget id for lookup, drawing and saving.
        val appWidgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val list: CalendarWidgetSetting.CalenderWidgetSettingList = getSettingList(App.fromContext(context))
        // A widget with no stored setting gets a new one carrying only its id; saveSetting later
        // stores it as a new widget and logs the add event.
        val setting: CalendarWidgetSetting = list.get(appWidgetId) ?: CalendarWidgetSetting().apply { this.widgetId = appWidgetId }
        loadWidgetData(context, appWidgetId, setting)
    }

    private fun isPremium(context: Context): Boolean {
        return getPreferences(context).get(PreferenceKey.IS_PREMIUM, false)
    }

    private fun loadWidgetData(context: Context, appWidgetId: Int, setting: CalendarWidgetSetting) {
        Logger.d(this, "データ取得開始")
        var views = RemoteViews(context.packageName, R.layout.widget_calendar)
        // Pushes the spinner at once; these views are used again only to hide it when the API call
        // fails or returns an invalid response.
        setLoadingIndicator(views, true, context, appWidgetId)
        getGlobalContext(context).retrofit().create(WidgetApi::class.java).getCalendarWidgetResponse(Devices.getDeviceId(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // An invalid response only hides the spinner; nothing is drawn from it
                            // or saved.
                            if (it.isValid) {
                                Logger.d(this, "情報取得終了")
                                setting.mCalendarWidgetResponse = it
                                updateAppWidget(context, setting, appWidgetId)
                            } else {
                                Logger.e(this, "API異常")
                                setLoadingIndicator(views, false, context, appWidgetId)
                            }
                        },
                        {
                            Logger.e(this, "情報取得失敗", it)
                            setLoadingIndicator(views, false, context, appWidgetId)
                        }
                )
    }

    // ウィジェットの表示を更新する
    private fun updateAppWidget(context: Context, setting: CalendarWidgetSetting, appWidgetId: Int) {
        // Builds the full layout but never pushes it itself. It reaches the widget only when
        // loadImage's callback calls setLoadingIndicator, so texts, visibility and click targets
        // appear together with the image, or without it on failure.
        Logger.i(this, "updateWidget() setting = %s", setting)
        // With no response or an invalid one, the method returns before anything is drawn or
        // saved.
        val response: CalendarWidgetResponse = setting.mCalendarWidgetResponse ?: return
        if (!response.isValid) return

        // Stamped before saveSetting, which copies this time into an already stored setting.
        setting.lastApiLoadTime = System.currentTimeMillis()

        // サムネイル取得処理の前に、ウィジェット表示にクリックイベントを設定
        val views = RemoteViews(context.packageName, R.layout.widget_calendar)
        // Tapping the widget opens landUrl in the embedded browser.
        setOnClickPendingIntent(context, views, appWidgetId, response.landUrl)
        setOnRefreshPendingIntent(context, views, setting)

        // プレミアムユーザ向けのウィジェット表示
        if(isPremium(context)){
            val text = response.text
            views.setTextViewText(R.id.text, text)
            views.setTextViewText(R.id.date, response.date)
            views.setViewVisibility(R.id.gradient, View.VISIBLE)
            views.setViewVisibility(R.id.update_button_area, View.VISIBLE)
            views.setViewVisibility(R.id.update_icon_area, View.VISIBLE)
            // The premium layout shows exactly one of text and date: null or empty text hides the
            // text and shows the date, and any other text hides the date.
            if (text.isNullOrEmpty()){
                views.setViewVisibility(R.id.text, View.GONE)
                views.setViewVisibility(R.id.date, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.text, View.VISIBLE)
                views.setViewVisibility(R.id.date, View.GONE)
            }
        } else {
            // Non-premium users also lose the refresh button, so their widget is refreshed only by
            // the periodic worker.
            views.setViewVisibility(R.id.text, View.GONE)
            views.setViewVisibility(R.id.date, View.GONE)
            views.setViewVisibility(R.id.gradient, View.GONE)
            views.setViewVisibility(R.id.update_button_area, View.GONE)
            views.setViewVisibility(R.id.update_icon_area, View.GONE)
        }

        // サムネイル取得処理
        val imageUri = if(isPremium(context)) response.photoImg else response.sampleImg
        loadImage(imageUri, views, context, appWidgetId)
        // Saved as soon as the image request is enqueued, without waiting for the download.
        saveSetting(App.fromContext(context), appWidgetId, setting)
    }

    /**
     * Request code is the widget id, so each widget keeps its own tap target; FLAG_CANCEL_CURRENT
     * replaces an older one so a new landUrl takes effect.
     */
    private fun setOnClickPendingIntent(context: Context, remoteViews: RemoteViews, appWidgetId: Int, url: Uri?) {
        // ウィジェットを押下で対象の画面に飛ぶ設定を追加する
        remoteViews.setOnClickPendingIntent(R.id.clickableArea, PendingIntent.getActivity(context,
                appWidgetId,
                LaunchInfo().apply {
                    launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
                    launchOrigin = LaunchOrigin.CALENDAR_WIDGET
                    uri = url
                }.createIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }

    private fun setOnRefreshPendingIntent(context: Context, remoteViews: RemoteViews, setting: CalendarWidgetSetting) {
        // ウィジェットを押下して更新処理を呼ばれる時に再度自身のonReceiveが呼ばれる仕組みになっている
        val intent = Intent(context, CalendarWidget::class.java).apply {
            action = "com.renvanix.touch.action.REFRESH_WIDGET"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, setting.widgetId)
        }
        // Keyed by widget id; with no update or cancel flag a matching existing PendingIntent is
        // reused, and it carries the same id extra anyway.
        remoteViews.setOnClickPendingIntent(R.id.update_button_area, PendingIntent.getBroadcast(context,
                setting.widgetId, intent, PendingIntent.FLAG_IMMUTABLE))
    }

    /**
     * Besides toggling spinner and refresh icon, this pushes the whole RemoteViews, so everything
     * else already set on those views goes out too.
     */
    private fun setLoadingIndicator(remoteViews: RemoteViews, isLoading: Boolean, context: Context, appWidgetId: Int) {
        // ローディング表示を切り替える
        remoteViews.setViewVisibility(R.id.progress, if (isLoading) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.update_icon, if (isLoading) View.GONE else View.VISIBLE)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }

    private fun loadImage(url: Uri, views: RemoteViews, context: Context, appWidgetId: Int) {
        Logger.d(this, "カレンダー画像読み込み開始--> url: %s", url)
        val okHttpClient: OkHttpClient = App.fromContext(context).okHttpClient()
        val request = Request.Builder()
                .url(url.toString())
                .header("Referer", "https://calendar-images.example/calendar/")
                .build()
        val call: Call = okHttpClient.newCall(request)
        // Enqueued asynchronously, so both callbacks run on an OkHttp worker thread, not the main
        // thread.
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {

            // use closes the response when the block ends, on the failure paths below as well.
            override fun onResponse(call: Call, response: Response): Unit = response.use {
                Logger.d(this, "カレンダー画像読み込み終了--> responseCode: %d", response.code)
                val body: ResponseBody? = response.body
                if (body != null && response.isSuccessful) {
                    val bitmap: Bitmap? = decodeCurationBitmap(body.byteStream(), context)
                    // A null or zero-sized bitmap is treated like a failed download.
                    if (bitmap != null && bitmap.width != 0 && bitmap.height != 0){
                        try {
                            // An IllegalArgumentException here is only logged; the finally block
                            // still pushes the views and hides the spinner.
                            views.setImageViewBitmap(R.id.image, bitmap)
                        } catch (e: IllegalArgumentException){
                            Logger.e(this, e)
                        } finally {
                            // ローディング表示を消す
                            setLoadingIndicator(views, false, context, appWidgetId)
                            // Recycled only after setLoadingIndicator has pushed the views
                            // carrying this bitmap.
                            bitmap.recycle()
                        }
                    } else {
                        // Routed through onFailure so the spinner is hidden and the error logged
                        // just as for a network failure; the texts and click targets are still
                        // pushed, only without an image.
                        onFailure(call, IOException("ダウンロード画像が異常"))
                    }
                } else {
                    onFailure(call, IOException("カレンダー画像読み込み失敗"))
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // ローディング表示を消す
                setLoadingIndicator(views, false, context, appWidgetId)
                Logger.e(this, e)
            }
        })
    }

    /**
     * カレンダー画像をデコードし、大きすぎる場合は縮小する
     */
    private fun decodeCurationBitmap(inputStream: InputStream, context: Context): Bitmap? {
        // Decodes at full size first; a stream that cannot be decoded returns null.
        var bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream, null, null) ?: return null

        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val navigationBarHeight: Int = Devices.getNavigationBarHeight(context)
        // Screen width × (height + navigation bar) × 4 bytes per pixel × 1.5. For example, 1080 ×
        // (1920 + 126) × 4 = 8,838,720, and × 1.5 = 13,258,080 bytes. The product is computed in
        // Int before the multiplication by 1.5.
        val threshold: Double = displayMetrics.widthPixels * (displayMetrics.heightPixels + navigationBarHeight) * 4 * 1.5
        var bitmapByteCount: Int = bitmap!!.allocationByteCount
        Logger.d(this, "対象画像のビットマップサイズ = %s", bitmap.allocationByteCount)
        Logger.d(this, "最大ビットマップサイズ = %s", threshold)

        // 対象画像のビットマップバイト数が想定最大ビットマップバイト数を超えないように画像を圧縮する
        var inSampleSize = 2
        // Each pass re-encodes the current bitmap as JPEG at quality 90 and decodes it with
        // inSampleSize 2, 3, … in turn, so the shrinking compounds. After nine passes
        // (inSampleSize 10) it gives up with null. A failed decode sets the count to -1, which
        // ends the loop and returns null.
        while (bitmapByteCount > threshold) {
            if (inSampleSize > 10) return null
            Logger.i(this, "画像が大きいため圧縮します 最大サイズ = %s / 画像サイズ = %s", threshold, bitmapByteCount)
            val inSampleSizeOptions = BitmapFactory.Options().apply {
                inMutable = true
                this.inSampleSize = inSampleSize
            }
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
            val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, inSampleSizeOptions)
            Logger.i(this, "圧縮後ビットマップサイズ = %s", bitmap?.allocationByteCount)
            bitmapByteCount = bitmap?.allocationByteCount ?: -1
            inSampleSize++
        }

        return bitmap
    }

    /**
     * An existing entry keeps its stored object and takes only the response and load time; a new
     * widget's setting is stored whole, and the add event is logged.
     */
    private fun saveSetting(globalContext: GlobalContext, appWidgetId: Int, newSetting: CalendarWidgetSetting) {
        Logger.d(this, "saveSetting start - appWidgetId = %d", appWidgetId)
        val list: CalendarWidgetSetting.CalenderWidgetSettingList = getSettingList(globalContext)
        val newAdded: Boolean // 新規追加かどうか
        if (list.containsKey(appWidgetId)) {
            // すでに登録されていた場合
            newAdded = false
            Logger.d(this, "saveSetting start - 更新なので上書き appWidgetId = %d", appWidgetId)
            val setting: CalendarWidgetSetting? = list.get(appWidgetId)
            // If get yields null despite containsKey, nothing is copied, but the list is still
            // written back.
            setting?.let {
                it.mCalendarWidgetResponse = newSetting.mCalendarWidgetResponse
                it.lastApiLoadTime = newSetting.lastApiLoadTime
            }
        } else {
            // 新規にウィジェットを配置した場合
            newAdded = true
            Logger.d(this, "saveSetting start - 新規に設定を追加 appWidgetId = %d", appWidgetId)
            list.put(appWidgetId, newSetting)
            Analytics.logAddWidget("calendar",false,null)
            // The safe call skips tracking when fromContext yields null.
            App.fromContext(globalContext.application())?.track("add_widget", Params("type", "calendar").put("gps", false))
        }
        val prefs: SharedPreferences = globalContext.application().getSharedPreferences(PREF_NAME_CALENDAR, Context.MODE_PRIVATE)
        prefs.edit()
                .putString(PREF_KEY_CALENDAR, globalContext.gson().toJson(list))
                .apply()

        Logger.d(this, "saveSetting end")
        // Only new widgets update the widget property; refreshes of existing ones do not.
        if (newAdded) {
            Analytics.setWidgetProperty(globalContext)
        }
    }

    companion object {
        private const val PREF_NAME_CALENDAR = "pref_name_calendar"
        private const val PREF_KEY_CALENDAR = "pref_key_calendar"

        @JvmStatic
        fun getSettingList(globalContext: GlobalContext): CalendarWidgetSetting.CalenderWidgetSettingList {
            val prefs: SharedPreferences = globalContext.application().getSharedPreferences(PREF_NAME_CALENDAR, Context.MODE_PRIVATE)
            val json: String? = prefs.getString(PREF_KEY_CALENDAR, null)
            return if (Strings.isEmpty(json)) {
                CalendarWidgetSetting.CalenderWidgetSettingList()
            } else {
                globalContext.gson().fromJson(json, CalendarWidgetSetting.CalenderWidgetSettingList::class.java)!!
            }
        }
    }
}

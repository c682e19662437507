/*
 * Renders a home-screen widget that shows a radar map with a location pin, a place name, a time
 * and a comment. A refresh clears the cached image and resolves coordinates from the current
 * location or the stored point. It then chains two WidgetApi calls and stores the result as JSON
 * in the widget's ForecastWidgetSetting. updateAppWidget builds the RemoteViews, and
 * loadRadarImage downloads the radar bitmap with OkHttp, caches it per widget id, draws the pin on
 * a copy and crops it to the map area. Rotation and size changes rebuild the views from the stored
 * JSON and the cached bitmap, and fetch again only when a resize finds no stored data.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.touch.R
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.RadarWidgetInfo
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RadarWidget : AppWidgetBase() {
    companion object {
        const val PREF_KEY = "radar"
        /**
         * Holds decoded radar bitmaps keyed by app widget id and is shared by all RadarWidget
         * instances. It is concurrent because the OkHttp callback writes to it. Entries are
         * removed on each full reload and on deletion, so rotation and resize reuse the last
         * download. Cached bitmaps carry no pin, because pins are drawn on copies.
         */
        private val radarBitmapResponseWithWidgetId: MutableMap<Int, Bitmap> = ConcurrentHashMap()
    }

    class RadarWidgetUpdateWorker(context: Context, workerParameters: WorkerParameters) : WidgetUpdateWorker(context, workerParameters) {
        /**
         * Sends an explicit broadcast to RadarWidget with the same action and widget id extra that
         * the refresh button's PendingIntent carries.
         */
        override fun updateWidget(appWidgetId: Int) {
            val intent  = Intent(context, RadarWidget::class.java)
            intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Gives each widget id its own periodic WorkManager job running RadarWidgetUpdateWorker, at
     * the interval set by the widget_update_interval_minutes resource. A null array schedules
     * nothing.
     */
    override fun onInitialized(context: Context, appWidgetIds: IntArray?) {
        // ワーカースケジュール
        appWidgetIds?.forEach {
            enableWorkManager(
                workManager = WorkManager.getInstance(context),
                appWidgetId = it,
                workerClass = RadarWidgetUpdateWorker::class.java,
                interval = context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(),
                intervalTimeUnit = TimeUnit.MINUTES
            )
        }
    }

    override fun onDeleteSetting(context: Context, appWidgetId: Int) {
        ForecastWidgetSetting.deleteSetting(context, appWidgetId, PREF_KEY)
        // Also drops the cached bitmap, so the cache keeps nothing for a removed widget.
        radarBitmapResponseWithWidgetId.remove(appWidgetId)
    }

    override fun onRefresh(context: Context, intent: Intent) {
        // A missing extra yields id 0. loadWidgetData does nothing when getSetting finds no
        // setting for the id.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        loadWidgetData(context, getSetting(context, appWidgetId))
    }

    override fun onRotationChanged(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val radarWidget = ComponentName(context, RadarWidget::class.java)
        val widgetIds: IntArray = appWidgetManager.getAppWidgetIds(radarWidget)

        // Rebuilds every RadarWidget instance from its stored JSON without refetching the data,
        // and skips widgets with no saved setting. If the stored JSON is "null", radarInfo is null
        // and the failure state is drawn.
        for (appWidgetId in widgetIds) {
            // 設定データ読み込み
            val setting = getSetting(context, appWidgetId) ?: continue
            // widget-uiを再構築、表示
            val radarInfo = getGson(context).fromJson(setting.dataJson, RadarWidgetInfo::class.java)
            updateAppWidget(context, setting, radarInfo)
        }
    }

    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int) {
        val setting = getSetting(context, appWidgetId) ?: return

        // widget-uiを再構築、表示
        val radarInfo = getGson(context).fromJson(setting.dataJson, RadarWidgetInfo::class.java)
        // Gson returns null for an empty dataJson or for the "null" that is stored after an
        // invalid response. In that case the data is fetched again; otherwise the views are
        // rebuilt from the stored data.
        if (radarInfo == null) {
            loadWidgetData(context, setting)
        } else {
            updateAppWidget(context, setting, radarInfo)
        }
    }

    /**
     * ウィジェットデータ表示
     *
     * @param context Context
     * @param setting 設定
     */
    private fun loadWidgetData(context: Context, setting: ForecastWidgetSetting?) {
        // A null setting means the widget has no saved configuration, so nothing is shown or
        // fetched.
        if (setting == null) {
            return
        }

        // RemoteViews作成
        val views = RemoteViews(context.packageName, R.layout.widget_radar)
        // ローディングアイコン表示、更新ボタン非表示
        setLoadingIndicator(views, true, context, setting.widgetId)

        // レーダー画像キャッシュ破棄
        radarBitmapResponseWithWidgetId.remove(setting.widgetId)

        // 現在地設定・指定地点設定判定
        when (setting.widgetType) {
            // 現在地設定
            WidgetLocationSettingType.CURRENT_LOCATION -> {
                // The cache was cleared above, so the following updateAppWidget downloads a fresh
                // image. When the location lookup gives null, the stored latitude and longitude
                // are kept and the fetch still runs.
                getLocation(context) { location ->
                    // 位置情報取得に成功した場合のみ更新
                    location?.let {
                        setting.latitude = location.latitude
                        setting.longitude = location.longitude
                    }
                    loadWeather(context, setting)
                }
            }
            // 指定地点設定
            WidgetLocationSettingType.SPECIFIED_POINT -> loadWeather(context, setting)
            // With no location type set, nothing is fetched and the loading indicator set above is
            // left as it is.
            null -> {}
        }
    }

    /**
     * Works in two steps: the first call returns a URL, and the second calls that URL with the
     * setting's coordinates and the device id. Because observeOn sits before flatMap, the URL
     * result moves to the main thread before the second request is built. An error in either step
     * reaches the error handler.
     */
    private fun loadWeather(context: Context, setting: ForecastWidgetSetting) {
        Logger.d(this, "\u5929\u6c17\u30c7\u30fc\u30bf\u53d6\u5f97\u958b\u59cb")

        getGlobalContext(context)
            .retrofit()
            .create(WidgetApi::class.java)
            .getRadarWidgetInfoUrl()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { radarUrl ->
                getGlobalContext(context)
                    .retrofit()
                    .create(WidgetApi::class.java)
                    .getRadarWidgetInfo(
                        radarUrl.getUrl(),
                        setting.latitude,
                        setting.longitude,
                        Devices.getDeviceId(context)
                    )
            }
            .subscribe(
                { result ->
                    Logger.d(this, "\u5929\u6c17\u30c7\u30fc\u30bf\u53d6\u5f97\u7d42\u4e86")

                    var radarInfo: RadarWidgetInfo? = result
                    // A null or invalid response counts as a failure. Null is rendered, and Gson
                    // writes "null" into dataJson, which makes a later size change fetch again.
                    if (radarInfo?.isValid != true) {
                        Logger.e(this, "\u30ec\u30fc\u30c0\u30fcAPI\u7570\u5e38")
                        radarInfo = null
                    }

                    setting.dataJson = getGson(context).toJson(radarInfo)
                    updateAppWidget(context, setting = setting, radarInfo = radarInfo)
                },
                { e ->
                    // 失敗時時はプレースホルダー表示
                    Logger.e(this, "\u5929\u6c17\u30c7\u30fc\u30bf\u53d6\u5f97\u5931\u6557: ", e)
                    // On error, dataJson is left unchanged. updateAppWidget returns before saving,
                    // so coordinate changes from the location lookup are not persisted.
                    updateAppWidget(context, setting, null)
                }
            )
    }

    /**
     * Settings are stored per widget id under PREF_KEY, the same key used by deleteSetting and
     * saveSetting.
     */
    private fun getSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting? {
        return ForecastWidgetSetting.loadSetting(context, appWidgetId, PREF_KEY)
    }

    /**
     * ウィジェットのUIを更新
     */
    private fun updateAppWidget(
        context: Context,
        setting: ForecastWidgetSetting,
        radarInfo: RadarWidgetInfo?
    ) {
        Logger.d(this, "updateWidget")

        // 縮尺比の取得
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        // The density is used only to turn the dp constants in the maxLine calculation into
        // pixels.
        val density = displayMetrics.density

        // 実際のウィジェットサイズを取得
        val size = getWidgetSize(context, setting.widgetId)

        // ウィジェットサイズ取得
        setting.actualWidgetWidth = size?.width ?: 0
        setting.actualWidgetHeight = size?.height ?: 0

        // A missing or non-positive size falls back to dimension resources. This way maxLine and
        // the crop in makeRadarMap always get a positive size, and that size is saved with the
        // setting.
        if (setting.actualWidgetWidth <= 0) {
            Logger.w(this, "\u30a6\u30a3\u30b8\u30a7\u30c3\u30c8\u6a2a\u5e45\u30b5\u30a4\u30ba\u304c\u7570\u5e38\u3067\u3059: %d", setting.actualWidgetWidth)
            setting.actualWidgetWidth = resources.getDimensionPixelSize(R.dimen.widget_cell_min_size_5)
        }

        if (setting.actualWidgetHeight <= 0) {
            Logger.w(this, "\u30a6\u30a3\u30b8\u30a7\u30c3\u30c8\u7e26\u5e45\u30b5\u30a4\u30ba\u304c\u7570\u5e38\u3067\u3059: %d", setting.actualWidgetHeight)
            setting.actualWidgetHeight = resources.getDimensionPixelSize(R.dimen.widget_cell_min_size_2)
        }

        val placeHolderText = context.getString(R.string.blank)

        // RemoteViewの初期化
        val views = RemoteViews(context.packageName, R.layout.widget_radar)

        // 背景
        RemoteViewsUtil.setBackgroundResource(views, R.id.clickableArea, setting.colorType.backgroundColorRes)

        // 更新アイコン
        RemoteViewsUtil.setColorFilter(context, views, R.id.update_icon, R.color.white)

        // 更新ボタン表示
        setOnRefreshPendingIntent(context = context, remoteViews = views, setting = setting)
        // アプリ起動Pending設定
        setOnClickPendingIntent(context = context, remoteViews = views, setting = setting)

        // ウィジェットロード失敗
        if (radarInfo == null) {
            // In the failure state, only the background, the icon tint and both click handlers are
            // set, the spinner is hidden and the refresh icon is shown. The setting is not saved,
            // and the text and image views keep the layout's defaults.
            setLoadingIndicator(views, false, context, setting.widgetId)
            return
        }

        // text section
        // 地点名表示
        val locName = radarInfo.getLocname() ?: placeHolderText

        // 時刻表示
        val dateString = radarInfo.getTime().format(
            DateTimeFormatter.ofPattern(context.getString(R.string.format_time_short))
        )
        // コメント
        val comment = radarInfo.getComment() ?: placeHolderText

        val radarLastUpdateTimeId = R.id.radarLastUpdateTime

        views.setTextViewText(radarLastUpdateTimeId, dateString)
        views.setViewVisibility(radarLastUpdateTimeId, View.VISIBLE)

        val locationNameId = R.id.locationName
        views.setTextViewText(locationNameId, locName)
        views.setTextColor(
            locationNameId,
            ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes)
        )
        views.setViewVisibility(locationNameId, View.VISIBLE)

        val commentId = R.id.comment
        views.setTextViewText(commentId, comment)
        views.setTextColor(
            commentId,
            ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes)
        )
        views.setViewVisibility(commentId, View.VISIBLE)

        // maxlines 行数自動判定
        var maxLine = ((setting.actualWidgetHeight * (1 / 3f)) - 25 * density) / (16 * density)
        // maxLine is one third of the widget height minus 25dp, divided into 16dp lines. For
        // example, a height of 600px at density 2 gives (200 - 50) / 32 = 4.69, which becomes 4
        // lines. A height of 300px gives 1.56, which becomes 1 line. The clamp keeps at least one
        // line.
        if (maxLine < 1) {
            maxLine = 1f
        }

        // RemoteViews.setInt calls the named method on the TextView, because RemoteViews has no
        // direct max-lines setter.
        views.setInt(commentId, "setMaxLines", floor(maxLine.toDouble()).toInt())

        val gpsIconId = R.id.iconGps
        views.setInt(
            gpsIconId,
            "setColorFilter",
            ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes)
        )
        // GPSアイコン表示
        if (setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION) {
            // The GPS icon shows only for current-location widgets, and its tint follows the title
            // colour.
            views.setViewVisibility(gpsIconId, View.VISIBLE)
        } else {
            views.setViewVisibility(gpsIconId, View.GONE)
        }

        // マップ・ピンセット
        // ピン中心位置x,yInt
        val pinx = radarInfo.getPinx()
        val piny = radarInfo.getPiny()
        // The pin stays null if either coordinate is missing. In that case the cached path shows
        // no image, and the download path reports failure without caching.
        val pinPos: Point? = if (pinx != null && piny != null) {
            Point(pinx, piny)
        } else {
            null
        }

        val url = radarInfo.getUrl()
        if (url != null) {
            // loadRadarImage either redraws from the cached bitmap right away or enqueues a
            // download. This catch covers only IOExceptions thrown before the request is enqueued.
            try {
                loadRadarImage(url, views, context, setting, pinPos)
            } catch (e: IOException) {
                Logger.e(views, e)
            }
        }

        // widgetSetting保存
        ForecastWidgetSetting.saveSetting(context, setting.widgetId, setting, PREF_KEY)

        // ウィジェット更新
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Pushes the views now. When a download is pending, this shows the text without the new
        // image, and the OkHttp callback later pushes these same views again with the image set.
        appWidgetManager.updateAppWidget(setting.widgetId, views)
    }

    // ピン描画
    private fun drawMap(
        bitmap: Bitmap,
        pinPos: Point,
        context: Context,
        setting: ForecastWidgetSetting
    ): Bitmap {
        // ピン画像読み込み
        val paint = Paint()
        val options = BitmapFactory.Options()
        val pinResId =
            if (setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION) {
                R.drawable.ic_pin_gps
            } else {
                R.drawable.ic_pin_shortcut
            }
        // The pin icon depends on the location type: a GPS pin for current-location widgets and a
        // shortcut pin otherwise.
        val pinBitmap = BitmapFactory.decodeResource(context.resources, pinResId, options)
        // ピン画像を合成
        val canvasBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Drawing on a mutable ARGB_8888 copy keeps the cached source bitmap pin-free, so redraws
        // after rotation do not stack pins. The pin's left edge is (x - pinWidth) / 2, which
        // centres it on x / 2, because pin coordinates refer to the full-size image while the
        // bitmap was decoded at half size. For example, x = 300 with a 40px pin gives left 130 and
        // centre 150.
        Canvas(canvasBitmap).drawBitmap(
            pinBitmap,
            (pinPos.x - pinBitmap.width) / 2.toFloat(),
            (pinPos.y - pinBitmap.height) / 2.toFloat(),
            paint
        )
        // 不要なビットマップ破棄
        pinBitmap.recycle()

        // The caller gets the new copy. pinBitmap was recycled above because it is no longer
        // needed after drawing.
        return canvasBitmap
    }

    private fun setOnClickPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting) {
        val info = LaunchInfo()
        info.launchMode = LaunchMode.OPEN_ZOOM_RADAR
        info.launchOrigin = LaunchOrigin.RADAR_WIDGET
        info.latitude  = setting.latitude
        info.longitude = setting.longitude
        info.isCurrentLocationTypeWidget = setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION

        val launchIntent = info.createIntent(context)
        // Using the widget id as the request code keeps each widget's PendingIntent separate.
        // FLAG_UPDATE_CURRENT replaces the extras, so changed coordinates reach the launched
        // activity.
        val pendingIntent = PendingIntent.getActivity(
            context,
            setting.widgetId,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.clickableArea, pendingIntent)
    }

    private fun setOnRefreshPendingIntent(
        context: Context,
        remoteViews: RemoteViews,
        setting: ForecastWidgetSetting
    ) {

        val refreshIntent = Intent(context, RadarWidget::class.java)
        refreshIntent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, setting.widgetId)

        // The widget id as request code again keeps each widget's refresh intent separate. The
        // receiver reads the id from the extra.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            setting.widgetId,
            refreshIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.update_button_area, pendingIntent)
    }

    /**
     * ウィジェットに表示するインジケータの表示・非表示を切り替える
     *
     * @param isLoading true: 読み込み状態
     */
    internal fun setLoadingIndicator(
        remoteViews: RemoteViews,
        isLoading: Boolean,
        context: Context,
        widgetId: Int
    ) {
        // The progress view and the update icon are always shown the opposite way. The views are
        // pushed at once, replacing what the widget currently shows.
        remoteViews.setViewVisibility(R.id.progress, if (isLoading) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.update_icon, if (isLoading) View.GONE else View.VISIBLE)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    private fun loadRadarImage(
        url: Uri,
        views: RemoteViews,
        context: Context,
        setting: ForecastWidgetSetting,
        pinPosition: Point?
    ) {
        // On a cache hit, the pinned and cropped map is built and pushed synchronously, with no
        // network request.
        val resImage = radarBitmapResponseWithWidgetId[setting.widgetId]
        if (resImage != null) {
            // Without a pin position the cached image is not shown and nothing is pushed here. The
            // caller pushes the views afterwards.
            if (pinPosition == null) {
                return
            }
            views.setImageViewBitmap(
                R.id.radarImage,
                makeRadarMap(
                    resImage = resImage,
                    pinPosition = pinPosition,
                    context = context,
                    setting = setting
                )
            )
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(setting.widgetId, views)
            return
        }

        Logger.d(this, "\u30ec\u30fc\u30c0\u30fc\u753b\u50cf\u8aad\u307f\u8fbc\u307f\u958b\u59cb--> url: %s", url)
        //OKHTTP処理
        val httpClient = OkHttpClient()
        val request = Request.Builder()
            .url(url.toString())
            .build()
        val call = httpClient.newCall(request)
        // FirebasePerfOkHttpClient.enqueue wraps OkHttp's asynchronous enqueue with Firebase
        // Performance monitoring. The callbacks run on OkHttp's dispatcher thread, which is why
        // the shared cache is concurrent.
        FirebasePerfOkHttpClient.enqueue(
            call,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.e(this, e)
                    // Hides the spinner and pushes the views with whatever text was already set,
                    // but no new image. The validation failures below also end here.
                    setLoadingIndicator(views, false, context, setting.widgetId)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    Logger.d(this, "\u30ec\u30fc\u30c0\u30fc\u753b\u50cf\u8aad\u307f\u8fbc\u307f\u7d42\u4e86--> responseCode: %d", response.code)
                    // response.isSuccessful()はHTTP応答コードが成功を表す場合 (200～299の間) にtrueを返します。
                    val body = response.body
                    // A non-2xx response or a missing body closes the response and is routed to
                    // onFailure.
                    if (body == null || !response.isSuccessful) {
                        response.close()
                        onFailure(call, IOException("\u30ec\u30fc\u30c0\u30fc\u753b\u50cf\u8aad\u307f\u8fbc\u307f\u5931\u6557"))
                        return
                    }

                    // ダウンロード画像読み込み
                    val options = BitmapFactory.Options().also {
                        it.inMutable = true
                        // A sample size of 2 decodes at half the width and height, so 800x600
                        // becomes 400x300. drawMap and makeRadarMap halve the pin coordinates to
                        // match.
                        it.inSampleSize = 2
                    }
                    // The body is closed right after decoding, whether or not decoding succeeded.
                    val resImage = BitmapFactory.decodeStream(body.byteStream(), null, options)
                    body.close()

                    // レーダー画像サイズ確認
                    if (resImage == null || resImage.width == 0 || resImage.height == 0) {
                        // A bitmap that fails to decode or has zero size is never cached.
                        onFailure(call, IOException("\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u753b\u50cf\u304c\u7570\u5e38"))
                        return
                    }

                    // ピン位置確認
                    if (pinPosition == null) {
                        onFailure(call, IOException("\u30d4\u30f3\u4f4d\u7f6e\u304cnull"))
                        return
                    }

                    // The bitmap is cached only after every check passes, and it is stored without
                    // a pin.
                    radarBitmapResponseWithWidgetId[setting.widgetId] = resImage
                    views.setImageViewBitmap(
                        R.id.radarImage,
                        makeRadarMap(
                            resImage = resImage,
                            pinPosition = pinPosition,
                            context = context,
                            setting = setting
                        )
                    )

                    // ローディングアイコン非表示, 更新ボタン表示
                    setLoadingIndicator(views, false, context, setting.widgetId)
                }
            }
        )
    }

    /**
     * Crops the pinned bitmap to the aspect ratio of the map area, which is the widget width by
     * two thirds of the widget height. The crop keeps the pin as close to the centre as the image
     * edges allow.
     */
    internal fun makeRadarMap(
        resImage: Bitmap,
        pinPosition: Point,
        context: Context,
        setting: ForecastWidgetSetting
    ): Bitmap {
        // ピン付きビットマップ作成
        val pinImage = drawMap(resImage, pinPosition, context, setting)

        // Without a known widget size there is no target ratio, so the pinned image is used
        // uncropped.
        if (setting.actualWidgetWidth == 0 || setting.actualWidgetHeight == 0) {
            return pinImage
        }

        // 地図表示領域はウィジェット高さの2/3
        val tsw =
            setting.actualWidgetWidth / (setting.actualWidgetHeight * (2f / 3f)) // widgetのアスペクト比
        // For example, a 500x300 widget gives tsw = 500 / 200 = 2.5, and a 400x300 image gives a
        // ratio of 1.33.
        val image = pinImage.width / pinImage.height.toFloat()

        if (tsw < image) {  // widgetが画像に対してタテに長い場合は切れる部分を左右に与える
            // The crop keeps the full height and cuts the width to match tsw. For example, a
            // 200x300 widget gives tsw = 1.0, so a 400x300 image is cut to 300px wide.
            val width = pinImage.height * tsw // tswの横幅を算出
            val left = ((pinPosition.x / 2) - (width / 2)).toInt() // mapを切り取るleftをだすleftをだすpinPosition.xは画像の真ん中に入っているのでそれを半分にして、widthの半分をマイナスする
            // The window is centred on the pin at x / 2. With pin x = 100, left = 50 - 150 = -100,
            // so the window is clamped to the left edge and covers 0 to 300.
            if (left < 0) {
                return Bitmap.createBitmap(
                    pinImage,
                    0,
                    0,
                    width.toInt(),
                    pinImage.height,
                    null,
                    true
                )
            } else if (left > pinImage.width - width) {
                // When the window would run past the right edge, it is aligned to that edge
                // instead.
                return Bitmap.createBitmap(
                    pinImage,
                    (pinImage.width - width).toInt(),
                    0,
                    width.toInt(),
                    pinImage.height,
                    null,
                    true
                )
            }
            return Bitmap.createBitmap(
                pinImage,
                left.toInt(),
                0,
                width.toInt(),
                pinImage.height,
                null,
                true
            )
        } else if (tsw > image) { // widgetが画像に対してヨコに長い場合は切れる部分を上下に与える
            // The crop keeps the full width and cuts the height. For example, with tsw 2.5 and a
            // 400x300 image, the height becomes 160.
            val height = pinImage.width / tsw // tswの縦幅を算出
            // The window is centred on the pin at y / 2. With pin y = 300, top = 150 - 80 = 70,
            // which fits inside 0 to 140, so the crop covers rows 70 to 230.
            val top = ((pinPosition.y / 2) - (height / 2)).toInt()
            // A negative top is clamped to the top edge of the image.
            if (top < 0) { // 下切れ
                return Bitmap.createBitmap(
                    pinImage,
                    0,
                    0,
                    pinImage.width,
                    height.toInt(),
                    null,
                    true
                )
            } else if (top > pinImage.height - height) { // 先端切れ
                // When the window would run past the bottom edge, it is aligned to that edge.
                return Bitmap.createBitmap(
                    pinImage,
                    0,
                    (pinImage.height - height).toInt(),
                    pinImage.width,
                    height.toInt(),
                    null,
                    true
                )
            }
            return Bitmap.createBitmap(
                pinImage,
                0,
                top.toInt(),
                pinImage.width,
                height.toInt(),
                null,
                true
            ); // ぴったり
        }
        // When the ratios are equal, no crop is needed.
        return pinImage // そのまま表示用イメージとして使う
    }
}

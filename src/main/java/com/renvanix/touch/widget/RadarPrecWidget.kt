/*
 * Shows a precipitation radar map with a location pin and a colored precipitation bar graph in a
 * home-screen widget. Refreshes come from a periodic worker or the refresh button: both broadcast
 * an intent that reaches onRefresh, then loadWidgetData, then loadWeather, and finally
 * updateAppWidget. updateAppWidget draws the text, builds the graph and starts loadRadarImage,
 * which downloads the map asynchronously and pushes the same RemoteViews again when it finishes.
 * The companion map caches each widget's unpinned radar bitmap, and the stored setting keeps the
 * last response as dataJson. Rotation and size changes use both to redraw without a network call,
 * while a full reload clears the cache first.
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
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.util.Views
import com.renvanix.touch.R
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.RadarPrecWidgetInfo
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Logger

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RadarPrecWidget : AppWidgetBase() {
    companion object {
        /**
         * Namespaces this widget's entries in ForecastWidgetSetting storage; the same key is used
         * to load, save and delete them.
         */
        const val PREF_KEY = "radar_prec"

        // グラフ最小倍率
        private const val GRAPH_PREC_MIN_MULTIPLE = 8f

        // グラフ幅
        private const val GRAPH_IMAGE_WIDTH = 580

        // グラフ高さ
        private const val GRAPH_IMAGE_HEIGHT = 300

        // グラフ文字サイズ
        private const val GRAPH_PLOT_TEXT_SIZE = 32f

        // グラフ下マージン
        private const val GRAPH_PLOT_BOTTOM_MARGIN = 50f

        // グラフ横軸間隔
        private const val GRAPH_PLOT_INTERVAL = 15f

        // グラフ目盛りの高さ
        private const val GRAPH_PLOT_SCALE_HEIGHT = 10f

        // グラフ目盛りの半径
        private const val GRAPH_SCALE_RADIUS = 2f

        // グラフ降水量バーの横幅
        private const val GRAPH_PREC_WIDTH = 3.5f

        // グラフ降水量バーの下マージン
        private const val GRAPH_PREC_BOTTOM_MARGIN = 6f

        // ウィジェットIDごとのレーダー画像キャッシュ
        internal var radarBitmapResponseWithWidgetId: MutableMap<Int, Bitmap> =
            ConcurrentHashMap()
    }

    /**
     * Schedules one periodic update job per widget id, with the interval read in minutes from a
     * resource; a null array schedules nothing.
     */
    override fun onInitialized(context: Context, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach { appWidgetId ->
            enableWorkManager(
                WorkManager.getInstance(context),
                appWidgetId,
                RadarPrecWidgetUpdateWorker::class.java,
                context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(),
                TimeUnit.MINUTES
            )
        }
    }

    /**
     * Removes both the stored setting and the cached radar bitmap, so the cache keeps no bitmap
     * for a deleted widget.
     */
    override fun onDeleteSetting(context: Context, appWidgetId: Int) {
        ForecastWidgetSetting.deleteSetting(context, appWidgetId, PREF_KEY)
        radarBitmapResponseWithWidgetId.remove(appWidgetId)
    }

    override fun onRefresh(context: Context, intent: Intent) {
        // The widget id defaults to 0 when the extra is missing; loadWidgetData does nothing if no
        // setting is stored for the id.
        loadWidgetData(context, getSetting(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)))
    }

    /**
     * Redraws every instance of this provider from its stored dataJson. The network is used only
     * when that JSON yields no object, for example when no response has been stored yet.
     */
    override fun onRotationChanged(context: Context) {
        AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, RadarPrecWidget::class.java))
            .forEach { appWidgetId ->
                getSetting(context, appWidgetId)?.let { setting ->
                    val radarPrecWidgetInfo = getGson(context)
                        .fromJson(setting.dataJson, RadarPrecWidgetInfo::class.java)
                    if (radarPrecWidgetInfo != null) {
                        updateAppWidget(context, setting, radarPrecWidgetInfo)
                    } else {
                        loadWidgetData(context, setting)
                    }
                } ?: return@forEach
            }
    }

    /**
     * Needs a redraw because the pinned map is scaled to half of the measured widget width, which
     * updateAppWidget reads again.
     */
    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int) {
        getSetting(context, appWidgetId)?.let {
            val radarPrecWidgetInfo =
                getGson(context).fromJson(it.dataJson, RadarPrecWidgetInfo::class.java)
            if (radarPrecWidgetInfo != null) {
                updateAppWidget(context, it, radarPrecWidgetInfo)
            } else {
                loadWidgetData(context, it)
            }
        }
    }

    private fun loadWidgetData(context: Context, setting: ForecastWidgetSetting?) {
        setting?.let {
            // 更新中表示
            setLoadingIndicator(
                RemoteViews(context.packageName, R.layout.widget_radar_prec),
                true,
                context,
                it.widgetId
            )
            // Drops the cached map so the following updateAppWidget downloads a new image; only
            // rotation and resize redraws, which skip this method, can hit the cache.
            radarBitmapResponseWithWidgetId.remove(it.widgetId)

            when (it.widgetType) {
                // Coordinates are overwritten only when a location is delivered; otherwise the
                // last stored latitude and longitude are queried.
                WidgetLocationSettingType.CURRENT_LOCATION -> getLocation(context) { location ->
                    location?.let { loc ->
                        it.latitude = loc.latitude
                        it.longitude = loc.longitude
                    }
                    loadWeather(context, it)
                }
                WidgetLocationSettingType.SPECIFIED_POINT -> loadWeather(context, it)
                // With no widget type nothing is requested, and the loading spinner pushed above
                // stays visible.
                null -> {}
            }
        }
    }

    /**
     * 天気取得
     */
    private fun loadWeather(context: Context, setting: ForecastWidgetSetting) {
        // The response is observed on the main thread. An invalid response is logged and passed on
        // as null, so updateAppWidget only hides the spinner.
        getGlobalContext(context).retrofit().create(WidgetApi::class.java)
            .getRadarPrecWidgetInfo(
                setting.latitude,
                setting.longitude,
                Devices.getDeviceId(context)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ radarPrecWidgetInfo ->
                val info: RadarPrecWidgetInfo? =
                    if (!radarPrecWidgetInfo.isValid) {
                        Logger.e(this, "\u30ec\u30fc\u30c0\u30fcAPI\u7570\u5e38")
                        null
                    } else {
                        radarPrecWidgetInfo
                    }
                // Stores even an invalid response as JSON, but it is persisted only if
                // updateAppWidget reaches saveSetting, which a null info never does.
                setting.dataJson = getGson(context).toJson(radarPrecWidgetInfo)

                updateAppWidget(context, setting, info)
            }, { t ->
                Logger.e(this, t)
                // On a network or parse error the spinner is hidden and no setting is saved.
                updateAppWidget(context, setting, null)
            })
    }

    private fun getSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting? {
        return ForecastWidgetSetting.loadSetting(context, appWidgetId, PREF_KEY)
    }

    private fun updateAppWidget(
        context: Context,
        setting: ForecastWidgetSetting,
        info: RadarPrecWidgetInfo?
    ) {
        Logger.v(this, "updateWidget")
        // A missing or non-positive measured size falls back to the 5-cell width and 2-cell height
        // resources. drawMap scales to half of this width, and a zero width would make
        // Bitmap.createScaledBitmap throw.
        val realSize = getWidgetSize(context, setting.widgetId)
        setting.actualWidgetWidth = realSize?.width ?: 0
        setting.actualWidgetHeight = realSize?.height ?: 0
        if (setting.actualWidgetWidth <= 0) {
            Logger.w(this, "\u30a6\u30a3\u30b8\u30a7\u30c3\u30c8\u6a2a\u5e45\u30b5\u30a4\u30ba\u304c\u7570\u5e38\u3067\u3059: %d", setting.actualWidgetWidth)
            setting.actualWidgetWidth =
                context.resources.getDimensionPixelSize(R.dimen.widget_cell_min_size_5)
        }
        if (setting.actualWidgetHeight <= 0) {
            Logger.w(this, "\u30a6\u30a3\u30b8\u30a7\u30c3\u30c8\u7e26\u5e45\u30b5\u30a4\u30ba\u304c\u7570\u5e38\u3067\u3059: %d", setting.actualWidgetHeight)
            setting.actualWidgetHeight =
                context.resources.getDimensionPixelSize(R.dimen.widget_cell_min_size_2)
        }

        val rv = RemoteViews(context.packageName, R.layout.widget_radar_prec)

        RemoteViewsUtil.setBackgroundResource(
            rv,
            R.id.clickableArea,
            setting.colorType.backgroundColorRes
        )
        RemoteViewsUtil.setColorFilter(
            context,
            rv,
            R.id.update_icon,
            setting.colorType.textColorType.titleColorRes
        )
        // The spinner tint is applied only on Android 12 (S) and later; older devices keep the
        // layout's default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViewsUtil.setIndeterminateTintList(
                rv,
                R.id.progress,
                Views.getColorState(context, setting.colorType.textColorType.titleColorRes)
            )
        }
        // This first push carries only colors. The click and refresh intents are attached
        // afterwards and reach the widget through the later pushes in setLoadingIndicator or at
        // the end of this method.
        AppWidgetManager.getInstance(context).updateAppWidget(setting.widgetId, rv)

        // 更新ボタン
        setOnRefreshPendingIntent(context, rv, setting)
        // クリックイベント
        setOnClickPendingIntent(context, rv, setting)

        // Without data only the spinner is hidden; the texts are not filled in and the setting is
        // not saved.
        if (info == null) {
            // 読み込み完了
            setLoadingIndicator(rv, false, context, setting.widgetId)

            return
        }

        // 更新日時
        rv.setTextViewText(R.id.radarLastUpdateTime, info.getTime())
        rv.setViewVisibility(R.id.radarLastUpdateTime, View.VISIBLE)
        // 地点名
        rv.setTextViewText(R.id.locationName, info.getLocationName())
        rv.setTextColor(
            R.id.locationName, ContextCompat.getColor(
                context,
                setting.colorType.textColorType.titleColorRes
            )
        )
        rv.setViewVisibility(R.id.locationName, View.VISIBLE)
        // タイトル
        rv.setTextViewText(R.id.comment_title, info.getTitle())
        rv.setTextColor(
            R.id.comment_title, ContextCompat.getColor(
                context,
                setting.colorType.textColorType.titleColorRes
            )
        )
        rv.setViewVisibility(R.id.comment_title, View.VISIBLE)
        // gpsアイコン
        RemoteViewsUtil.setColorFilter(
            context,
            rv,
            R.id.iconGps,
            setting.colorType.textColorType.titleColorRes
        )
        if (setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION) {
            rv.setViewVisibility(R.id.iconGps, View.VISIBLE)
        } else {
            rv.setViewVisibility(R.id.iconGps, View.GONE)
        }

        // レーダー画像読み込み
        loadRadarImage(info.getRadarImageUrl(), rv, context, setting, info.getPinPosition())

        // 降水量グラフ画像
        val bitmap = createPrecGraph(context, info.getSrfList(), setting)
        rv.setImageViewBitmap(R.id.prec_graph, bitmap)
        // Saves the measured size and the dataJson set by loadWeather before the final push.
        ForecastWidgetSetting.saveSetting(context, setting.widgetId, setting, PREF_KEY)
        AppWidgetManager.getInstance(context).updateAppWidget(setting.widgetId, rv)
    }

    /**
     * マップにピンを設置した画像を生成
     */
    internal fun drawMap(
        mapBitmap: Bitmap,
        pos: Point,
        context: Context,
        setting: ForecastWidgetSetting
    ): Bitmap {
        // Draws on a mutable RGB_565 copy, so the cached source bitmap stays without a pin and can
        // be pinned again on later redraws. The pin image depends on whether the widget follows
        // the current location.
        val paint = Paint()
        val o = BitmapFactory.Options()
        val imageId = if (setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION) {
            R.drawable.ic_pin_gps_2x
        } else {
            R.drawable.ic_pin_shortcut_2x
        }
        val pin =
            BitmapFactory.decodeResource(
                context.resources,
                imageId,
                o
            )
        val map = mapBitmap.copy(Bitmap.Config.RGB_565, true)
        val canvas = Canvas(map)
        // 描画
        canvas.drawBitmap(
            pin,
            pos.x - pin.width / 2f,
            pos.y - pin.height / 2f,
            paint
        )
        // The decoded pin is used only for this one draw.
        pin.recycle() // 自動リサイクルではないので;

        // ウィジェット幅の半分サイズ
        val widthHalf = setting.actualWidgetWidth / 2
        // Keeps the aspect ratio at half the widget width. For a 400×300 map and a 720 px widget:
        // widthHalf is 360, and the height is 300/400×360 = 270.
        val rt = Bitmap.createScaledBitmap(
            map,
            widthHalf,
            (map.height.toFloat() / map.width * widthHalf).toInt(),
            true
        )
        // Only the intermediate copy is recycled; mapBitmap may be the cached bitmap and must stay
        // usable.
        map.recycle()
        return rt
    }

    /**
     * 降水量グラフを生成する
     */
    private fun createPrecGraph(
        context: Context,
        srfList: List<RadarPrecWidgetInfo.Srf>,
        setting: ForecastWidgetSetting
    ): Bitmap {
        // The list must not be empty, because maxOf throws on an empty list.
        val bitmap = Bitmap.createBitmap(
            GRAPH_IMAGE_WIDTH,
            GRAPH_IMAGE_HEIGHT,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val strAxisPaint = Paint()
        strAxisPaint.color =
            ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes)
        strAxisPaint.textSize = GRAPH_PLOT_TEXT_SIZE
        strAxisPaint.typeface = Typeface.DEFAULT_BOLD

        // 最大値を算出する
        val maxPrec = srfList.maxOf { it.getPrec() }

        // 縦軸倍率
        val axisYMultiple: Float = if (maxPrec > 0) {
            // Usable height is 300−50−6 = 244 px, and the scale is capped at 8 px per unit. A max
            // of 10 gives 24.4, which is capped to 8, so the tallest bar is 80 px. A max of 61
            // gives 4, so the tallest bar fills 244 px. A max of 0 uses 8, which avoids dividing
            // by zero.
            val v = (GRAPH_IMAGE_HEIGHT - GRAPH_PLOT_BOTTOM_MARGIN - GRAPH_PREC_BOTTOM_MARGIN) / maxPrec
            if (v < GRAPH_PREC_MIN_MULTIPLE) v else GRAPH_PREC_MIN_MULTIPLE
        } else {
            GRAPH_PREC_MIN_MULTIPLE
        }

        // 縦軸
        val axisY = GRAPH_IMAGE_HEIGHT - GRAPH_PLOT_BOTTOM_MARGIN

        // 降水量バーを表示
        srfList.forEachIndexed { index, srf ->
            // 横軸
            val axisX = GRAPH_PLOT_INTERVAL + GRAPH_PLOT_INTERVAL * index

            // 横軸の目盛表示
            val label = srf.getLabel()
            // Each entry sits at x = 15 + 15×index on the axis line at y = 250. With bar
            // half-widths of 3.5 px, indices 0 to 37 fit fully within the 580 px width. Unlabeled
            // entries get a 2 px dot; labeled ones get a tick from 2 px above to 10 px below the
            // axis.
            if (label.isNullOrEmpty()) {
                // ラベルが無い場合、丸を描画
                canvas.drawCircle(
                    axisX,
                    axisY,
                    GRAPH_SCALE_RADIUS,
                    strAxisPaint
                )
            } else {
                // ラベルが有る場合、角丸付きのラベルを描画
                canvas.drawRoundRect(
                    axisX - GRAPH_SCALE_RADIUS,
                    axisY - GRAPH_SCALE_RADIUS,
                    axisX + GRAPH_SCALE_RADIUS,
                    axisY + GRAPH_PLOT_SCALE_HEIGHT,
                    GRAPH_SCALE_RADIUS / 2f,
                    GRAPH_SCALE_RADIUS / 2f,
                    strAxisPaint
                )
                drawLabel(strAxisPaint, canvas, label, index)
            }

            val barPaint = Paint()
            // The bar's color comes from its rank. The bar spans from 6 px above the axis upward
            // by prec × axisYMultiple; the extra 1 px on the left makes it 8 px wide.
            barPaint.color = RadarWidgetPrecGraphRank.getColor(context, srf.getPrec())

            // 降水量バーを描画
            canvas.drawRoundRect(
                axisX - GRAPH_PREC_WIDTH - 1,
                axisY - GRAPH_PREC_BOTTOM_MARGIN - srf.getPrec() * axisYMultiple,
                axisX + GRAPH_PREC_WIDTH,
                axisY - GRAPH_PREC_BOTTOM_MARGIN,
                1f,
                1f,
                barPaint
            )
        }
        return bitmap
    }

    private fun drawLabel(
        strAxisPaint: Paint,
        canvas: Canvas,
        label: String,
        index: Int
    ) {
        // Simplifies to axisX − textWidth/2, which centers the text under its tick. For index 4
        // and a 40 px label: axisX is 75, so x is 55. The baseline sits 40 px below the axis, at y
        // = 290.
        val textWidth = strAxisPaint.measureText(label)
        val stringPosX =
            GRAPH_PLOT_INTERVAL * index - (textWidth / 2 - GRAPH_PLOT_INTERVAL)
        val stringPosY = GRAPH_IMAGE_HEIGHT - GRAPH_PLOT_BOTTOM_MARGIN + 40
        canvas.drawText(label, stringPosX, stringPosY, strAxisPaint)
    }

    /**
     * タップ時雨雲レーダーを開くPendingIntentを設定
     */
    private fun setOnClickPendingIntent(
        context: Context,
        remoteViews: RemoteViews,
        setting: ForecastWidgetSetting
    ) {
        // Opens the app in zoom-radar mode at this widget's coordinates and marks the launch as
        // coming from this widget.
        val launchInfo = LaunchInfo().apply {
            // 雨雲レーダーモードで起動
            launchMode = LaunchMode.OPEN_ZOOM_RADAR
            // 起動元：雨雲レーダーウィジット
            launchOrigin = LaunchOrigin.RADAR_PREC_WIDGET
            latitude = setting.latitude
            longitude = setting.longitude
            // 現在地設定かどうか
            isCurrentLocationTypeWidget =
                setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION
        }

        // Using the widget id as request code gives each widget its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras with the latest coordinates, and a mutability
        // flag is required when targeting Android 12 and later.
        remoteViews.setOnClickPendingIntent(
            R.id.clickableArea,
            PendingIntent.getActivity(
                context,
                setting.widgetId,
                launchInfo.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * 更新ボタンタップ時の更新PendingIntentを設定
     */
    private fun setOnRefreshPendingIntent(
        context: Context,
        remoteViews: RemoteViews,
        setting: ForecastWidgetSetting
    ) {
        // Uses the same action and widget-id extra as RadarPrecWidgetUpdateWorker; onRefresh reads
        // the id from this extra.
        val intent = Intent(context, RadarPrecWidget::class.java).apply {
            action = "com.renvanix.touch.action.REFRESH_WIDGET"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, setting.widgetId)
        }
        remoteViews.setOnClickPendingIntent(
            R.id.update_button_area,
            PendingIntent.getBroadcast(
                context,
                setting.widgetId,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * viewをタップされたタイミングで更新アイコンをIndeterminateMode表示にする
     * @param remoteViews 親となるレイアウト
     * @param isLoading IndeterminateModeかどうか
     * @param context コンテキスト
     * @param widgetId 操作対象のウィジェットID
     */
    internal fun setLoadingIndicator(
        remoteViews: RemoteViews,
        isLoading: Boolean,
        context: Context,
        widgetId: Int
    ) {
        // The spinner and the refresh icon are always shown as opposites. updateAppWidget replaces
        // the whole widget view, so the fresh RemoteViews passed from loadWidgetData shows the
        // bare layout with the spinner until the redraw arrives.
        remoteViews.setViewVisibility(R.id.progress, if (isLoading) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.update_icon, if (isLoading) View.GONE else View.VISIBLE)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }


    /**
     * レーダー画像読み込み
     */
    private fun loadRadarImage(
        url: Uri,
        views: RemoteViews,
        context: Context,
        setting: ForecastWidgetSetting,
        pinPosition: Point?
    ) {
        // The cache holds only successfully downloaded, unpinned maps. On a hit nothing is
        // downloaded, and the image is redrawn only when a pin position exists.
        val bitmap =
            radarBitmapResponseWithWidgetId[setting.widgetId]

        // キャッシュから読み込める場合、キャッシュ画像を表示する
        if (bitmap != null) {
            pinPosition?.let {
                views.setImageViewBitmap(R.id.radarImage, drawMap(bitmap, it, context, setting))
                AppWidgetManager.getInstance(context).updateAppWidget(setting.widgetId, views)
            }

            return
        }

        Logger.d(this, "\u30ec\u30fc\u30c0\u30fc\u753b\u50cf\u8aad\u307f\u8fbc\u307f\u958b\u59cb--> url: %s", url)

        val request = Request.Builder()
            .url(url.toString())
            .build()

        // Runs asynchronously through OkHttp, with Firebase Performance monitoring wrapped around
        // the call; the callbacks run off the main thread.
        FirebasePerfOkHttpClient.enqueue(
            OkHttpClient().newCall(request), object : Callback {
                // Every error path ends here, including the checks in onResponse that call it
                // directly. The spinner is hidden and the radar image is not updated.
                override fun onFailure(call: Call, e: IOException) {
                    Logger.e(this, e)
                    setLoadingIndicator(views, false, context, setting.widgetId)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    Logger.d(this, "\u30ec\u30fc\u30c0\u30fc\u753b\u50cf\u8aad\u307f\u8fbc\u307f\u7d42\u4e86--> responseCode: %d", response.code)
                    // The finally block closes the response on every path, including the early
                    // returns after onFailure.
                    try {
                    val body = response.body
                    if (body == null || !response.isSuccessful) {
                        onFailure(call, IOException("\u30ec\u30fc\u30c0\u30fc\u753b\u50cf\u8aad\u307f\u8fbc\u307f\u5931\u6557"))

                        return
                    }
                    val options = BitmapFactory.Options().apply {
                        // Decodes straight from the body stream; a null result or a zero-sized
                        // bitmap counts as a failure.
                        inMutable = true
                    }
                    val mapBitmap =
                        BitmapFactory.decodeStream(body.byteStream(), null, options)
                    if (mapBitmap == null || mapBitmap.width == 0 || mapBitmap.height == 0) {
                        onFailure(call, IOException("\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u753b\u50cf\u304c\u7570\u5e38"))

                        return
                    }

                    // Without a pin position the download is treated as failed and nothing is
                    // cached.
                    if (pinPosition == null) {
                        onFailure(call, IOException("\u30d4\u30f3\u4f4d\u7f6e\u304cnull"))

                        return
                    }

                    // ズーム画像にピン位置を描画した画像を取得する
                    radarBitmapResponseWithWidgetId[setting.widgetId] = mapBitmap
                    // The unpinned bitmap was cached just above, so rotation and resize redraws
                    // can pin it again without downloading.
                    val pinnedBitmap = drawMap(mapBitmap, pinPosition, context, setting)

                    views.setImageViewBitmap(R.id.radarImage, pinnedBitmap)
                    // Pushes views, which now carries the pinned map together with all the text,
                    // graph and intents set in updateAppWidget.
                    setLoadingIndicator(views, false, context, setting.widgetId)
                    } finally {
                        response.close()
                    }
                }
            }
        )
    }

    /**
     * 降水量ランクごとのグラフ色
     */
    enum class RadarWidgetPrecGraphRank(
        private val precGlaphColor: Int,
        private val precRangeStart: Float,
        private val precRangeEnd: Float?
    ) {
        /**
         * Ranges are half-open, from start up to but not including end; RANK8 has no upper end.
         */
        RANK1(R.color.radar_graph_precipitation_rank1, 0f, 1f),
        RANK2(R.color.radar_graph_precipitation_rank2, 1f, 2f),
        RANK3(R.color.radar_graph_precipitation_rank3, 2f, 4f),
        RANK4(R.color.radar_graph_precipitation_rank4, 4f, 8f),
        RANK5(R.color.radar_graph_precipitation_rank5, 8f, 16f),
        RANK6(R.color.radar_graph_precipitation_rank6, 16f, 32f),
        RANK7(R.color.radar_graph_precipitation_rank7, 32f, 64f),
        RANK8(R.color.radar_graph_precipitation_rank8, 64f, null);

        companion object {
            @JvmStatic
            fun getColor(context: Context, prec: Float): Int {
                // Picks the first rank whose range contains prec: 3.0 gives RANK3 and 1.0 gives
                // RANK2. Values of 64 or more, negative values and NaN match no bounded range and
                // fall back to RANK8's color.
                return ContextCompat.getColor(
                    context,
                    entries
                        .firstOrNull { type ->
                            type.precRangeEnd != null && type.precRangeStart <= prec && prec < type.precRangeEnd
                        }
                        ?.precGlaphColor ?: RANK8.precGlaphColor
                )
            }
        }
    }

    class RadarPrecWidgetUpdateWorker(context: Context, workerParams: WorkerParameters) :
        WidgetUpdateWorker(context, workerParams) {
        /**
         * Scheduled updates send the same explicit broadcast as the refresh button, so both take
         * the onRefresh path.
         */
        override fun updateWidget(appWidgetId: Int) {
            val intent = Intent(context, RadarPrecWidget::class.java)
            intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.sendBroadcast(intent)
        }
    }
}

/*
 * Runs a home-screen widget that fetches topic data from WidgetApi and shows up to two topic
 * items, each with a rounded thumbnail. Per-widget settings are kept as one JSON list in
 * SharedPreferences. A refresh broadcast, sent by the refresh button or by the periodic worker,
 * reaches onRefresh. loadWidgetData then shows the spinner and requests the data, with results
 * delivered on the main thread. updateAppWidget either draws the error layout or starts a
 * coroutine that builds the item views, loads thumbnails on the IO dispatcher, pushes the views
 * and saves the setting. getSettingList reads the stored list, and saveSetting and onDeleteSetting
 * rewrite it whole.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.util.Views
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.widget.TopicsWidgetInfo
import com.renvanix.touch.model.widget.TopicsWidgetSetting
import com.renvanix.touch.model.widget.TopicsWidgetSettingList
import com.renvanix.touch.util.Devices
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request

/**
 * One preferences file and one key hold the settings for every widget as a single JSON string, so
 * every write replaces the whole list.
 */
private const val PREF_NAME_TOPICS = "pref_name_topics"
private const val PREF_KEY_TOPICS = "pref_key_topics"
/**
 * These three actions are distinct because all click PendingIntents share the request code
 * appWidgetId. Intents that differ only in extras count as equal, so with one action
 * FLAG_UPDATE_CURRENT would make the two topics and the background share one PendingIntent.
 */
private const val ACTION_TOPIC_CLICKED1 = "com.renvanix.touch.action.TOPIC_CLICKED1"
private const val ACTION_TOPIC_CLICKED2 = "com.renvanix.touch.action.TOPIC_CLICKED2"
private const val ACTION_BG_CLICKED = "com.renvanix.touch.action.BG_CLICKED"

/**
 * clipImage maps the whole source image onto this fixed 300x200 box. Other aspect ratios are
 * therefore stretched, not cropped.
 */
private const val THUMBNAIL_RESIZE_WIDTH = 300
private const val THUMBNAIL_RESIZE_HEIGHT = 200
private const val THUMBNAIL_CORNER_RADIUS = 30f

/*
 * トピックスウィジェット。
 */
class TopicsWidget : AppWidgetBase() {

    /**
     * Rotation and resize trigger no redraw here.
     */
    override fun onRotationChanged(context: Context) {}
    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int) {}

    /**
     * Schedules one periodic update worker for each widget id, at an hourly interval read from
     * resources. A null array schedules nothing.
     */
    override fun onInitialized(context: Context, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach { appWidgetId ->
            val workManager = WorkManager.getInstance(context)
            val intervalHour = context.resources.getInteger(R.integer.widget_update_interval_hour)
            enableWorkManager(workManager, appWidgetId, TopicsWidgetUpdateWorker::class.java, intervalHour.toLong(), TimeUnit.HOURS)
        }
    }

    /**
     * Loads the full list, drops this widget's entry and writes the whole list back. apply()
     * persists asynchronously.
     */
    override fun onDeleteSetting(context: Context, appWidgetId: Int) {
        Logger.d(this, "deleteSetting start - appWidgetId = %d", appWidgetId)
        val list = getSettingList(getGlobalContext(context))
        list.delete(appWidgetId)
        getGlobalContext(context).application().getSharedPreferences(PREF_NAME_TOPICS, Context.MODE_PRIVATE).edit().apply {
            putString(PREF_KEY_TOPICS, getGlobalContext(context).gson().toJson(list))
            apply()
        }
        Analytics.setWidgetProperty(getGlobalContext(context))
        Logger.d(this, "deleteSetting end. list.size=%d", list.size())
    }

    /**
     * If the broadcast has no widget id, INVALID_APPWIDGET_ID is passed on unchanged.
     */
    override fun onRefresh(context: Context, intent: Intent) {
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        loadWidgetData(context, appWidgetId)
    }

    private fun loadWidgetData(context: Context, appWidgetId: Int) {
        @Suppress("DEPRECATION")
        val views =  RemoteViews(context.packageName, R.layout.widget_topics)
        // Pushes the spinner state at once, before the network call starts.
        setLoadingIndicator(views, true, context, appWidgetId) // ローディング開始

        // If nothing is stored for this id, a default setting is used, so colors come from its
        // default colorType.
        val setting =  TopicsWidgetSetting.CREATOR.getSetting(context, appWidgetId) ?: TopicsWidgetSetting()

        Logger.d(this, "お天気ニュースウィジェット情報取得開始")
        val observable = getGlobalContext(context).retrofit().create(WidgetApi::class.java)
                .getTopicsWidgetInfo(Devices.getDeviceId(context))
                .observeOn(AndroidSchedulers.mainThread())

        // Any invalid response or error reaches updateAppWidget with a null setting, which selects
        // the error layout.
        observable.subscribe({ info ->
            Logger.d(this, "お天気ニュースウィジェット情報取得終了")
            val widgetInfo = if (info.isValid) info else null
            if (widgetInfo != null) {
                setting.widgetInfo = info
                updateAppWidget(context, setting, appWidgetId)
            } else {
                Logger.d(this, "お天気ニュースウィジェットAPI異常")
                updateAppWidget(context, null, appWidgetId)
            }
        }, { throwable ->
            Logger.e(this, "お天気ニュースウィジェット情報取得失敗", throwable)
            updateAppWidget(context, null, appWidgetId)
        })
    }


    private fun updateAppWidget(
        context: Context,
        setting: TopicsWidgetSetting?,
        appWidgetId: Int
    ) {
        Logger.i(this, "updateWidget() setting = %s", setting)
        val info = if (setting != null) setting.widgetInfo else null
        // The error branch uses no color settings. It rewires both click handlers so the user can
        // still refresh or open the app after a failure.
        if (setting == null || info == null || !info.isValid) {
            @Suppress("DEPRECATION")
            val views = RemoteViews(context.packageName, R.layout.widget_topics)
            views.setViewVisibility(R.id.error_text, View.VISIBLE) // 通信エラー表示
            setLoadingIndicator(views, false, context, appWidgetId) // ローディング終了
            setOnRefreshPendingIntent(context, views, appWidgetId)
            setOnClickPendingIntent(context, views, appWidgetId)
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
        } else {
            // The coroutine runs on Main because loadImage suspends. Each call switches to IO and
            // back, so the two thumbnails load one after another. GlobalScope ties this work to no
            // lifecycle.
            GlobalScope.launch(Dispatchers.Main)  {
                @Suppress("DEPRECATION")
                val views = RemoteViews(context.packageName, R.layout.widget_topics)

                RemoteViewsUtil.setBackgroundResource(views, R.id.clickable_area, setting.colorType.backgroundColorRes)
                RemoteViewsUtil.setColorFilter(context, views, R.id.update_icon, setting.colorType.textColorType.titleColorRes)
                // Android 12以上のみ更新ボタン押下後のProgressBarの色味を設定する
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    RemoteViewsUtil.setIndeterminateTintList(views, R.id.progress_icon, Views.getColorState(context, setting.colorType.textColorType.titleColorRes))
                }
                views.setViewVisibility(R.id.error_text, View.GONE) // エラー表示はさせない
                setOnRefreshPendingIntent(context, views, appWidgetId)
                setOnClickPendingIntent(context, views, appWidgetId)

                // Clearing the container first keeps repeated updates from piling up items.
                views.removeAllViews(R.id.topics_area)

                // At most two topics are shown. The index picks the action so each item's
                // PendingIntent stays separate. An empty list shows no items and no error text.
                for ((i, topic) in info.topicsList.take(2).withIndex()) {
                    @Suppress("DEPRECATION")
                    val itemViews = RemoteViews(context.packageName, R.layout.widget_topics_item)
                    if (i == 0) {
                        setOnClickTopicPendingIntent(context, itemViews, topic, ACTION_TOPIC_CLICKED1, appWidgetId)
                    } else {
                        setOnClickTopicPendingIntent(context, itemViews, topic, ACTION_TOPIC_CLICKED2, appWidgetId)
                    }

                    // タイトルが無いならtitle領域は開ける
                    if (topic.title.isEmpty()) {
                        // INVISIBLE rather than GONE keeps the row's space, so the layout does not
                        // shift.
                        itemViews.setViewVisibility(R.id.title, View.INVISIBLE)
                    } else {
                        itemViews.setTextViewText(R.id.title, topic.title)
                        itemViews.setTextColor(R.id.title, ContextCompat.getColor(
                            context,
                            setting.colorType.textColorType.titleColorRes
                        ))
                        itemViews.setViewVisibility(R.id.title , View.VISIBLE)
                    }

                    // 編集日時が無いなら最終更新はあけておく
                    if (topic.editTime == null) {
                        itemViews.setViewVisibility(R.id.last_updated, View.INVISIBLE)
                    } else {
                        // The date pattern comes from a localized string resource, so the format
                        // follows the device language.
                        itemViews.setTextViewText(
                            R.id.last_updated,
                            topic.editTime!!.format(DateTimeFormatter.ofPattern(context.resources.getString(R.string.format_date_time_localized_short2)))
                        )
                        itemViews.setTextColor(R.id.last_updated, ContextCompat.getColor(context, setting.colorType.textColorType.textColorRes))
                        itemViews.setViewVisibility(R.id.last_updated, View.VISIBLE)
                    }


                    // サムネがセットされているなら読み込み、取得失敗またはセットされていないならデフォルトを表示
                    if (topic.thumbnailUrl != null) {
                        // A null result from loadImage means any load or decode failure, and it
                        // falls back to the bundled default image.
                        val bitmap = loadImage(topic.thumbnailUrl!!, context)
                        if (bitmap != null) {
                            itemViews.setImageViewBitmap(R.id.thumbnail, bitmap)
                        } else {
                            setDefaultThumbnail(context, itemViews)
                        }
                    } else {
                        setDefaultThumbnail(context, itemViews)
                    }

                    views.addView(R.id.topics_area, itemViews)
                }

                // The spinner is turned off and all views are pushed in one update.
                setLoadingIndicator(views, false, context, appWidgetId) // ローディング終了
                try {
                    AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
                } catch (e: IOException) {
                    Logger.e(views, e)
                }
                // Only after display are the id and info stored, and saveSetting merges them into
                // the persisted list.
                setting.widgetId = appWidgetId
                setting.widgetInfo = info
                saveSetting(context, appWidgetId, setting)
            }
        }
    }

    private fun setDefaultThumbnail(context: Context, remoteViews: RemoteViews) {
        // The bundled drawable goes through the same 300x200 rounded clipping as downloaded
        // thumbnails, so both look alike.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.topics_thumbnail_default)
        remoteViews.setImageViewBitmap(R.id.thumbnail, bitmap.clipImage())
        bitmap.recycle()
    }


    /**
     * Makes a blocking OkHttp call through the Firebase Performance wrapper on the IO dispatcher.
     * It returns null for a missing body, a non-2xx status, undecodable or zero-sized image data,
     * or any exception. Otherwise it returns the clipped 300x200 bitmap.
     */
    private suspend fun loadImage(
        url: Uri,
        context: Context
    ) :Bitmap? = withContext(Dispatchers.IO) {
        Logger.d(this, "画像読み込み開始--> url: %s", url)
        val request: Request = Request.Builder().url(url.toString()).build()
        try {
            val okHttpClient = App.fromContext(context).okHttpClient()
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            Logger.d(this, "画像読み込み終了--> responseCode: %d", response.code)

            // On a successful response, the body stream is closed by use below.
            val body = response.body ?: return@withContext null
            if (!response.isSuccessful) {
                response.close()
                return@withContext null
            }
            val bitmap = body.byteStream().use {
                BitmapFactory.decodeStream(it, null, null)
            }
            // decodeStream returns null when the bytes are not a decodable image.
            if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                return@withContext null
            }
            bitmap.clipImage()
        } catch (e: Exception) {
            Logger.e(this, e)
            return@withContext null
        }
    }


    /**
     * Builds a rounded-corner 300x200 copy of the receiver and recycles the receiver, so callers
     * must not touch the original afterwards. For example, a 600x400 source is halved on both
     * axes, while a 900x300 source is squeezed to one third in width and stretched to two thirds
     * more in height.
     */
    private fun Bitmap.clipImage(): Bitmap {
        val oWidth = width
        val oHeight = height

        // リサイズ後の画像のBitmap、Canvasを用意
        val bitmapResize = Bitmap.createBitmap(THUMBNAIL_RESIZE_WIDTH, THUMBNAIL_RESIZE_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvasResize = Canvas(bitmapResize)

        // この画像にマスクの図形(角丸の四角形)を描画
        val bitmapMask = Bitmap.createBitmap(THUMBNAIL_RESIZE_WIDTH, THUMBNAIL_RESIZE_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvasMask = Canvas(bitmapMask)
        // The mask's color does not matter. Only its alpha decides what survives the SRC_IN draw,
        // and anti-aliasing gives the corners soft, partly transparent edges.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvasMask.drawRoundRect(
            RectF(0f, 0f, THUMBNAIL_RESIZE_WIDTH.toFloat(), THUMBNAIL_RESIZE_HEIGHT.toFloat()),
            THUMBNAIL_CORNER_RADIUS, THUMBNAIL_CORNER_RADIUS, paint)

        // マスク画像を背景にしてリサイズ後の画像のCanvasに描画
        val defaultPaint = Paint()
        // The mask must be drawn first, because SRC_IN keeps new pixels only where the destination
        // already has alpha.
        canvasResize.drawBitmap(bitmapMask, 0f, 0f, defaultPaint)

        // モード(SRC_IN)で取得した画像を描画
        defaultPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvasResize.drawBitmap(
            this,
            Rect(0, 0, oWidth, oHeight),
            Rect(0, 0, THUMBNAIL_RESIZE_WIDTH, THUMBNAIL_RESIZE_HEIGHT),
            defaultPaint
        )

        recycle()
        bitmapMask.recycle()

        return bitmapResize
    }

    /**
     * A tap on the background opens the topics channel in the app. Using appWidgetId as the
     * request code gives each widget its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes an
     * existing one's extras.
     */
    private fun setOnClickPendingIntent(context: Context, remoteViews: RemoteViews, appWidgetId: Int) {
        val launchInfo = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_CHANNEL
            channel = AppCh.TOPICS.id
            launchOrigin = LaunchOrigin.TOPICS_WIDGET
        }
        val launchIntent = launchInfo.createIntent(context).apply {
            action = ACTION_BG_CLICKED
        }
        val pendingIntent = PendingIntent.getActivity(context, appWidgetId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.clickable_area, pendingIntent)
    }

    /**
     * A topic tap opens the embedded browser with the topic's content URL, title and thumbnail
     * URI. The caller's action keeps the two items' intents separate.
     */
    private fun setOnClickTopicPendingIntent(context: Context, remoteViews: RemoteViews, topic: TopicsWidgetInfo.Topic, action: String, appWidgetId: Int) {
        val launchInfo = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
            launchOrigin = LaunchOrigin.TOPICS_WIDGET
            uri = topic.contentUrl
            title = topic.title
            imageUri = topic.thumbnailUrl?.buildUpon()?.clearQuery()?.build() // LaunchInfoにクエリパラメータは渡さない
        }
        val launchIntent = launchInfo.createIntent(context).apply {
            this.action = action
        }
        // This shares the request code and target with the background intent, so the action alone
        // keeps the two from replacing each other.
        val pendingIntent = PendingIntent.getActivity(context, appWidgetId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.clickable_area, pendingIntent)
    }


    /**
     * Sends the same refresh action the worker uses, back to this receiver with the widget id, so
     * a manual refresh follows the onRefresh path. Broadcast and activity PendingIntents are
     * separate kinds, so the shared request code does not clash with the click intents.
     */
    private fun setOnRefreshPendingIntent(context: Context, remoteViews: RemoteViews, appWidgetId: Int) {
        val refreshIntent = Intent(context, TopicsWidget::class.java).apply {
            action = "com.renvanix.touch.action.REFRESH_WIDGET"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        val pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.refresh_button_area, pendingIntent)
    }


    /**
     * The two progress views show while loading and the update icon shows otherwise. The views are
     * pushed at once, so in loadWidgetData the fresh layout with the spinner replaces the display
     * until updateAppWidget pushes again.
     */
    private fun setLoadingIndicator(remoteViews: RemoteViews, isLoading: Boolean, context: Context, appWidgetId: Int) {
        remoteViews.setViewVisibility(R.id.progress_icon, if (isLoading) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.progress, if (isLoading) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.update_icon, if (isLoading) View.GONE else View.VISIBLE)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }


    /**
     * Turns a scheduled update for one widget id into the same refresh broadcast the button sends,
     * so periodic and manual updates share one code path.
     */
    class TopicsWidgetUpdateWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : WidgetUpdateWorker(context, workerParameters) {

        override fun updateWidget(appWidgetId: Int) {
            val intent = Intent(context, TopicsWidget::class.java)
            intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.sendBroadcast(intent)
        }
    }

    companion object {
        @JvmStatic
        fun getSettingList(globalContext: GlobalContext): TopicsWidgetSettingList {
            val json = globalContext.application().getSharedPreferences(PREF_NAME_TOPICS, Context.MODE_PRIVATE).getString(PREF_KEY_TOPICS, null)
            return  if (Strings.isEmpty(json)) TopicsWidgetSettingList() else globalContext.gson().fromJson(json, TopicsWidgetSettingList::class.java)!!
        }

        @JvmStatic
        fun saveSetting(context: Context, appWidgetId: Int, newSetting: TopicsWidgetSetting) {
            Logger.d(this, "saveSetting start - appWidgetId = %d", appWidgetId)
            val list = getSettingList(App.fromContext(context) as GlobalContext)
            val isFirstSaved: Boolean
            // リサイズ等の対策として独自の設定の保存。
            if (list.containsKey(appWidgetId)) {
                isFirstSaved = false
                Logger.d(this, "saveSetting start - 更新なので上書き appWidgetId = %d", appWidgetId)
                list[appWidgetId]?.apply {
                    widgetInfo = newSetting.widgetInfo
                    colorType = newSetting.colorType
                }
            } else {
                isFirstSaved = true
                Logger.d(this, "saveSetting start - 新規に設定を追加 appWidgetId = %d", appWidgetId)
                list.put(appWidgetId, newSetting)
            }
            App.fromContext(context).application().getSharedPreferences(PREF_NAME_TOPICS, Context.MODE_PRIVATE).edit().apply {
                putString(PREF_KEY_TOPICS, App.fromContext(context).gson().toJson(list))
                apply()
            }
            Logger.d(this, "saveSetting end")
            if (isFirstSaved) {
                Analytics.setWidgetProperty(App.fromContext(context) as GlobalContext)
            }
        }
    }
}

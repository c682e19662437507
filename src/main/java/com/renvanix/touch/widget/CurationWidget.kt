/*
 * Keeps a curation home-screen widget showing a title and one image picked from a list of URLs
 * fetched from WidgetApi. Per-widget periodic workers broadcast a refresh action, and onRefresh
 * either redraws from the stored setting or calls the API, depending on when the API was last
 * called. updateAppWidget builds the RemoteViews, picks the image and sets the tap intent.
 * loadImage then downloads and shrinks the image off the main thread before pushing the views to
 * AppWidgetManager. All widgets' settings live in one Gson-serialized list in SharedPreferences,
 * read by getSettingList and fully rewritten by saveSetting and onDeleteSetting.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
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
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.CurationWidgetSetting
import com.renvanix.touch.model.widget.CurationWidgetSettingList
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * キュレーションウィジェットを実装したクラス。
 */
class CurationWidget : AppWidgetBase() {

    /**
     * Registers a periodic update worker for each given widget id, with the interval read from an
     * integer resource in minutes; a null id array does nothing.
     */
    override fun onInitialized(context: Context, appWidgetIds: IntArray?) {
        if (appWidgetIds == null) {
            return
        }
        // 各ウィジェットの定期更新workerを設定する。
        for (appWidgetId in appWidgetIds) {
            enableWorkManager(
                    WorkManager.getInstance(context),
                    appWidgetId,
                    CurationWidgetUpdateWorker::class.java,
                    context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(),
                    TimeUnit.MINUTES)
        }
    }

    /**
     * Read-modify-write of the whole stored list: the list is loaded, the entry for this id is
     * removed, and the entire list is serialized back, so other widgets' entries are preserved.
     */
    override fun onDeleteSetting(context: Context, appWidgetId: Int) {
        Logger.d(this, "deleteSetting start - appWidgetId = %d", appWidgetId)
        val globalContext = getGlobalContext(context)

        // ウィジェットの設定リストを取得して、
        // 今回削除対象のウィジェットIDの設定を削除
        val list = getSettingList(globalContext)
        list.delete(appWidgetId)

        // 設定リストをSharedPreferencesに保存する。
        globalContext.application().getSharedPreferences(PREF_NAME_CURATION, Context.MODE_PRIVATE)
                .edit().putString(PREF_KEY_CURATION, globalContext.gson().toJson(list))
                .apply()
        Analytics.setWidgetProperty(globalContext)

        Logger.d(this, "deleteSetting end. list.size = %d", list.size())
    }

    /**
     * A missing id extra yields INVALID_APPWIDGET_ID; an id without a stored setting gives null
     * here and falls through to an API load.
     */
    override fun onRefresh(context: Context, intent: Intent) {
        // ウィジェットの設定情報を取得
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val setting = getSettingList(App.fromContext(context))[appWidgetId]

        // The cache window is one hour from the last real API load, since lastApiLoadTime holds
        // epoch seconds. For example, with a load at 10:00, a refresh at 10:40 redraws locally and
        // one at 11:05 calls the API. The local path saves with refreshData false so the time is
        // not pushed forward; otherwise local redraws would keep the window open indefinitely.
        if (setting?.isValid() == true && Dates.fromUtcEpoch(setting.lastApiLoadTime).isAfter(Dates.now().minusHours(INTERVAL_LOAD_DATA_HOUR))) {
            // ローカルの情報で更新
            updateAppWidget(context, setting, appWidgetId)?.let { saveSetting(App.fromContext(context), appWidgetId, it, false) }
        } else {
            // APIから情報取得
            loadWidgetData(context, appWidgetId)
        }

    }

    // APIからキュレーションウィジェットデータを取得する
    private fun loadWidgetData(context: Context, widgetId: Int) {
        Logger.d(this, "データ取得開始")
        // The request carries the device id, and results are observed on the main thread. An
        // invalid response or an error is only logged, so the widget keeps its current display and
        // stored setting.
        getGlobalContext(context).retrofit().create(WidgetApi::class.java)
            .getCurationWidgetInfo(Devices.getDeviceId(context))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ widgetInfo ->
                when {
                    widgetInfo.isValid() -> {
                        Logger.d(this, "情報取得終了")
                        // ウィジェットUI更新処理の呼び出し
                        val setting = CurationWidgetSetting()
                        setting.widgetInfo = widgetInfo
                        // 設定情報、データ情報の保存
                        updateAppWidget(context, setting, widgetId)?.let { saveSetting(App.fromContext(context), widgetId, it, true) }
                    }
                    else -> {
                        Logger.e(this, "API異常")
                    }
                }
            }, { throwable ->
                Logger.e(this, "情報取得失敗", throwable)
            })
    }

    // ウィジェットUIを更新する
    private fun updateAppWidget(context: Context, setting: CurationWidgetSetting, widgetId: Int): CurationWidgetSetting? {
        Logger.i(this, "updateWidget() setting = %s", setting)
        // Returns null when there is no widgetInfo, and callers then skip saving. For several
        // images, the previously shown URL is filtered out before the random pick; for example,
        // images [A, B, C] with last B pick from [A, C]. A single image is always used. The image
        // download is only started here and finishes asynchronously.
        val widgetInfo = setting.widgetInfo ?: return null
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_curation)

        // キュレーションウィジェットのタイトル設定
        val title = widgetInfo.title
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        if (title.isEmpty()) {
            remoteViews.setViewVisibility(R.id.title, View.INVISIBLE)
        } else {
            remoteViews.setTextViewText(R.id.title, title)
            remoteViews.setViewVisibility(R.id.title, View.VISIBLE)
        }

        // キュレーションの画像を選択する
        val curationUrl = if (widgetInfo.images.size == 1) {
            // imagesのリストが1つの場合
            widgetInfo.images[0]
        } else {
            // imagesのリストが1つでない場合

            // ランダムに選択する("前回取得したURL"と"選択したURL"は異なること)
            widgetInfo.images.filter { it != setting.lastCurationUrl }.random()
        }

        // キュレーションウィジェット画像の読み込みを行い、
        // remoteViewへ設定する
        loadImage(
            curationUrl,
            remoteViews,
            context,
            widgetId
        )

        // 各UI要素のclickListener設定
        val newSetting = CurationWidgetSetting().apply {
            // The chosen URL is recorded so the next local redraw can avoid repeating it.
            // lastApiLoadTime is always set to now here, but saveSetting keeps it for an existing
            // entry only on an API load.
            this.widgetId = widgetId
            this.widgetInfo = widgetInfo
            this.lastCurationUrl = curationUrl
            this.lastApiLoadTime = Dates.now().toEpochSecond()
        }
        // The tap intent carries this new setting, not the one passed in.
        setOnClickPendingIntent(context, remoteViews, widgetId, newSetting)
        return newSetting
    }

    /**
     * A tap opens the app in curation mode, with the widget origin and this widget's setting
     * attached through LaunchInfo.
     */
    private fun setOnClickPendingIntent(
        context: Context,
        remoteViews: RemoteViews,
        widgetId: Int,
        settings: CurationWidgetSetting
    ) {
        // キュレーションを開く
        val info = LaunchInfo().also {
            it.launchMode = LaunchMode.OPEN_CURATION
            it.launchOrigin = LaunchOrigin.CURATION_WIDGET
            it.curationWidgetSetting = settings
        }

        // Using the widget id as the request code keeps one PendingIntent per widget.
        // FLAG_CANCEL_CURRENT replaces any earlier one for that id, so the intent carries the
        // latest setting.
        remoteViews.setOnClickPendingIntent(R.id.clickableArea,
            PendingIntent.getActivity(
                context,
                // ウィジェットごとに異なるrequest codeとして
                // widgetIdを使う
                widgetId,
                info.createIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * キュレーションウィジェットに表示するデータの読み込み＆ImageViewへの設定を行う。
     */
    private fun loadImage(
        url: Uri,
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int
    ) {
        Logger.d(this, "キュレーション画像読み込み開始--> url: %s", url)
        val request = Request.Builder()
            .url(url.toString()).build()

        // The call is wrapped by the Firebase Performance OkHttp helper and enqueued on the app's
        // shared client. This method returns at once, and the callbacks below run later on an
        // OkHttp thread.
        FirebasePerfOkHttpClient.enqueue(App.fromContext(context).okHttpClient().newCall(request), object : Callback {
            // Also reached for a non-2xx status, a missing body, or an unusable bitmap, so each of
            // these still pushes the title and tap intent without an image.
            override fun onFailure(call: Call, e: IOException) {
                Logger.e(this, e)
                // 画像なしでもタップできるよう、クリック設定済みの表示を反映する
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
            }

            override fun onResponse(call: Call, response: Response) {
                Logger.d(this, "キュレーション画像読み込み終了--> responseCode: %d", response.code)
                // use closes the response on every path, including the early returns into
                // onFailure.
                response.use {
                // The elvis branch runs only when the body is null, because the let block ends in
                // a try expression that yields Unit.
                response.body?.let { body ->
                    if (!response.isSuccessful) {
                        return onFailure(call, IOException("キュレーション画像読み込み失敗"))
                    }
                    val bitmap = decodeCurationBitmap(body.byteStream(), context)
                    // A decode failure or an empty image is treated as a failed load.
                    if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                        return onFailure(call, IOException("ダウンロード画像が異常"))
                    }

                    try {
                        remoteViews.setImageViewBitmap(R.id.curation_image, bitmap)
                        AppWidgetManager.getInstance(context)
                            .updateAppWidget(widgetId, remoteViews)
                    } catch (e: IllegalArgumentException) {
                        Logger.e(this, e)
                    } finally {
                        bitmap.recycle()
                    }
                } ?: onFailure(call, IOException("キュレーション画像読み込み失敗"))
                }

            }
        })
    }

    /**
     * 表示領域よりすこし大きく画像の読み込みを行う。
     */
    private fun decodeCurationBitmap(
        inputStream: InputStream,
        context: Context
    ): Bitmap? {
        // Bitmapオプションは密度の指定なし
        var bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream, null, null) ?: return null

        // The cap is one full-screen ARGB bitmap including the navigation bar, times 1.5. For
        // example, at 1080 by 2340 with a 126-pixel bar, 1080 × 2466 × 4 × 1.5 = 15,979,680 bytes.
        val displayMetrics =
            context.getResources().getDisplayMetrics()
        val navigationBarHeight = Devices.getNavigationBarHeight(context)
        val maxBitmapByteCount = (displayMetrics.widthPixels
                * (displayMetrics.heightPixels + navigationBarHeight)
                * 4 /* RGB8888で読み込まれるので4bytes分*/ * 1.5) /* 目安１．５倍許容*/
        // The non-null assertion holds because a null decode already returned above.
        var allocationByteCount = bitmap!!.allocationByteCount

        Logger.d(
            this,
            "対象画像のビットマップサイズ = %s", bitmap?.allocationByteCount
        )
        Logger.d(this, "最大ビットマップサイズ = %s", maxBitmapByteCount)

        // 表示領域のピクセル数＊4bytes＊表示許容量＜＝bitmapのピクセル数であれば、縮小処理を行う。
        var compressionRatio = 2

        // Each pass re-encodes the current bitmap as JPEG at quality 90 and decodes it with the
        // next sample size, so the reductions compound. For example, a 4000 by 3000 image at
        // 48,000,000 bytes against the cap above is sampled by 2 to about 12,000,000 bytes and the
        // loop ends.
        while (allocationByteCount > maxBitmapByteCount) {
            // Sample sizes 2 through 10 allow at most nine passes; an image still too large after
            // that yields null, which loadImage treats as a failed load.
            if (compressionRatio > 10) {
                return null
            }
            Logger.i(
                this,
                "画像が大きいため圧縮します 最大サイズ = %s / 画像サイズ = %s",
                maxBitmapByteCount,
                allocationByteCount
            )

            val options = BitmapFactory.Options().apply {
                inMutable = true
                inSampleSize = compressionRatio
            }
            val bos = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, bos)
            val bitmapdata = bos.toByteArray()
            bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.size, options)
            Logger.i(this, "圧縮後ビットマップサイズ = %s", bitmap?.allocationByteCount)
            // デコードに失敗した場合はループを抜けてnullを返す
            allocationByteCount = bitmap?.allocationByteCount ?: -1

            compressionRatio++
        }

        return bitmap

    }

    /**
     * 設定を保存して、ほかに新規登録の場合は、イベントログを送信する。
     * @param globalContext [GlobalContext]
     * @param appWidgetId ウィジェットID
     * @param newSetting 新しい設定情報
     * @param refreshData true : 取得時間も更新、false : 取得時間は更新しない
     */
    private fun saveSetting(
        globalContext: GlobalContext, appWidgetId: Int,
        newSetting: CurationWidgetSetting, refreshData: Boolean
    ) {
        Logger.d(this, "saveSetting start - appWidgetId = %d", appWidgetId)
        // The list is reloaded from preferences on every save, so this write reflects what is
        // stored rather than any copy held elsewhere.
        val setting = getSettingList(globalContext)
        var sendLog = false
        // An existing entry is updated in place: widgetInfo and lastCurationUrl always change, and
        // lastApiLoadTime changes only on an API load.
        if (setting.containsKey(appWidgetId)) {
            Logger.d(this, "saveSetting start - 更新なので上書き appWidgetId = %d", appWidgetId)
            // アップデートの場合
            val currentSetting = setting[appWidgetId]
            currentSetting?.widgetInfo = newSetting.widgetInfo
            currentSetting?.lastCurationUrl = newSetting.lastCurationUrl
            if (refreshData) {
                currentSetting?.lastApiLoadTime = newSetting.lastApiLoadTime
            }
        } else {
            Logger.d(
                this,
                "saveSetting start - 新規に設定を追加 appWidgetId = %d",
                appWidgetId
            )
            // 新規追加
            setting.put(appWidgetId, newSetting)
            // Only a first save for a widget id counts as adding a widget, so the add events and
            // the user property are sent once per widget.
            sendLog = true
            // イベントログの送信
            Analytics.logAddWidget("curation", false, null)
            App.fromContext(globalContext.application())?.track(
                "add_widget",
                Params("type", "curation").put("gps", false)
            )
        }
        // 設定リストをSharedPreferencesに保存する。
        globalContext.application().getSharedPreferences(PREF_NAME_CURATION, Context.MODE_PRIVATE)
            .edit().putString(PREF_KEY_CURATION, globalContext.gson().toJson(setting))
            .apply()
        Logger.d(this, "saveSetting end")

        // The user property is set after the list is written, matching the order in
        // onDeleteSetting.
        if (sendLog) {
            // UserPropertyの送信
            Analytics.setWidgetProperty(globalContext)
        }
    }

    /**
     * Size and rotation changes need no work; the next refresh redraws from the stored setting.
     */
    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int) {

    }

    override fun onRotationChanged(context: Context) {
    }

    companion object {
        /** データの情報取得間隔(60分間隔) */
        private const val INTERVAL_LOAD_DATA_HOUR = 1L

        /** キュレーションウィジェットの設定リスト情報を保存するためのSharedPreferencesのキー(設定リスト本体用) */
        private const val PREF_KEY_CURATION = "pref_key_curation"

        /** キュレーションウィジェット設定リスト保存用のSharedPreferencesの名前 */
        private const val PREF_NAME_CURATION = "pref_name_curation"

        /**
         * キュレーションウィジェットの設定リストを取得する
         * @param globalContext [GlobalContext]オブジェクト
         * @return ウィジェットの設定リスト
         */
        @JvmStatic
        fun getSettingList(globalContext: GlobalContext): CurationWidgetSettingList {
            // A missing or empty JSON string gives a new empty list. Each call deserializes a
            // fresh object, so changes persist only when written back.
            val json = globalContext.application().getSharedPreferences(PREF_NAME_CURATION, Context.MODE_PRIVATE)
                .getString(PREF_KEY_CURATION, null)
            return if (Strings.isEmpty(json)) CurationWidgetSettingList() else globalContext.gson().fromJson(
                json,
                CurationWidgetSettingList::class.java
            )
        }
    }

    /**
     * Runs on the periodic schedule and only triggers a refresh by broadcast; onRefresh then reads
     * the widget id from the extra.
     */
    class CurationWidgetUpdateWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : WidgetUpdateWorker(context, workerParameters) {

        override fun updateWidget(appWidgetId: Int) {
            val intent = Intent(context, CurationWidget::class.java).apply {
                action = "com.renvanix.touch.action.REFRESH_WIDGET"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            context.sendBroadcast(intent)
        }
    }

}

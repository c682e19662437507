/*
 * Draws a home-screen widget for one point, showing the latest observed temperature, a location
 * name and a comparison chart. Refreshes come in through onRefresh, which reads the widget id from
 * the intent and calls loadWidgetData. That method shows a spinner, resolves coordinates, fetches
 * the timeline and hands it to updateAppWidget. The fetched timeline is kept as JSON in the
 * per-widget ForecastWidgetSetting, so rotation and resize can redraw from it without a network
 * call. Each widget id has its own setting, work entry and pending intents.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Views
import com.renvanix.touch.R
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.PinpointWidgetTimeline
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import io.reactivex.android.schedulers.AndroidSchedulers

import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class PinpointWidget : AppWidgetBase() {

    /**
     * Runs on the schedule set up in onInitialized. Instead of drawing, it broadcasts to this
     * provider with the same action and widget id extra that setOnRefreshPendingIntent builds, so
     * a scheduled update and a tap on the refresh button arrive as identical intents.
     */
    class PinpointWidgetUpdateWorker(context: Context, workerParameters: WorkerParameters) : WidgetUpdateWorker(context, workerParameters) {
        override fun updateWidget(appWidgetId: Int) {
            context.sendBroadcast(
                Intent(context, PinpointWidget::class.java).apply {
                    action = "com.renvanix.touch.action.REFRESH_WIDGET"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }
            )
        }
    }

    /**
     * Schedules one periodic update per widget id, with the interval read in minutes from the
     * widget_update_interval_minutes resource; a null id array schedules nothing.
     */
    override fun onInitialized(context: Context, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach { widgetId ->
            enableWorkManager(
                WorkManager.getInstance(context),
                widgetId,
                PinpointWidgetUpdateWorker::class.java,
                context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(),
                TimeUnit.MINUTES
            )
        }
    }

    /**
     * Removes only this widget's stored setting, under the same PREF_KEY namespace used for
     * loading and saving.
     */
    override fun onDeleteSetting(context: Context, appWidgetId: Int) {
        ForecastWidgetSetting.deleteSetting(context, appWidgetId, PREF_KEY)
    }

    override fun onRefresh(context: Context, intent: Intent) {
        // A missing extra yields INVALID_APPWIDGET_ID; when getSetting then returns null,
        // loadWidgetData returns without drawing or showing the spinner.
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        loadWidgetData(context, getSetting(context, widgetId) )
    }

    /**
     * Redraws every instance of this provider from the timeline cached in each setting's dataJson,
     * so no network request is made; a null dataJson makes Gson return null and that widget is
     * drawn without data.
     */
    override fun onRotationChanged(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, PinpointWidget::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        appWidgetIds!!.forEach {
            val setting: ForecastWidgetSetting? = getSetting(context, it)
            // Skips only this widget id, so later widget ids are still redrawn.
            setting ?: return@forEach

            updateAppWidget(context, setting, getGson(context).fromJson(setting.dataJson, PinpointWidgetTimeline::class.java))
        }
    }

    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int) {
        val setting: ForecastWidgetSetting = getSetting(context, appWidgetId) ?: return
        val timeline = getGson(context).fromJson(setting.dataJson, PinpointWidgetTimeline::class.java)
        // Unlike the rotation path, a missing cached timeline here triggers a fresh fetch instead
        // of drawing an empty widget.
        if (timeline == null) {
            loadWidgetData(context, setting)
        } else {
            updateAppWidget(context, setting, timeline)
        }
    }

    private fun getSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting? {
        return ForecastWidgetSetting.loadSetting(context, appWidgetId, PREF_KEY)
    }

    private fun loadWidgetData(context: Context, setting: ForecastWidgetSetting?) {
        setting ?: return
        // The spinner is pushed before any asynchronous work so feedback shows at once; drawing
        // continues in loadWeather once coordinates are known.
        setLoadingIndicator(
            RemoteViews(context.packageName, R.layout.widget_pinpoint),
            true, context, setting.widgetId
        )
        when (setting.widgetType) {
            WidgetLocationSettingType.CURRENT_LOCATION -> {
                getLocation(context) { location ->
                    if (location != null) {
                        setting.latitude = location.latitude
                        setting.longitude = location.longitude
                    }
                    loadWeather(context, setting)
                }
            }
            WidgetLocationSettingType.SPECIFIED_POINT -> loadWeather(context, setting)
            null -> {}
        }
    }

    private fun loadWeather(context: Context, setting: ForecastWidgetSetting) {
        Logger.d(this, "天気データ取得開始")
        // The request is retried through Rx.retryWithDelay(3, 1, SECONDS), and both callbacks run
        // on the main thread, where the RemoteViews are built and pushed.
        getGlobalContext(context)
            .retrofit()
            .create(WidgetApi::class.java)
            .getPinpointWidgetTimeline(setting.latitude, setting.longitude, Devices.getDeviceId(context))
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                Logger.d(this, "天気データ取得終了")
                // This is only stored in the in-memory setting here; updateAppWidget persists it
                // with saveSetting after drawing.
                setting.dataJson = getGson(context).toJson(response)
                updateAppWidget(context, setting, response)
            }, { error ->
                Logger.e(this, "天気データ取得失敗: ", error)
                // On failure the widget is redrawn without data, which clears the spinner but
                // skips saveSetting, so the previously cached dataJson stays stored.
                updateAppWidget(context, setting, null)
            })
    }

    private fun updateAppWidget(context: Context, setting: ForecastWidgetSetting, timeline: PinpointWidgetTimeline?) {
        Logger.v(this, "updateWidget")
        // Records the current size, or 0 for both values when getWidgetSize gives null, so the
        // saved setting carries the widget's present dimensions.
        getWidgetSize(context, setting.widgetId).let {
            setting.actualWidgetWidth = it?.width ?: 0
            setting.actualWidgetHeight = it?.height ?: 0
        }
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_pinpoint).apply {
            RemoteViewsUtil.setBackgroundResource(this, R.id.clickableArea, setting.colorType.backgroundColorRes)
            RemoteViewsUtil.setColorFilter(context, this, R.id.update_icon, setting.colorType.textColorType.titleColorRes)
            // The progress tint is set only on Android 12 (API 31) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                RemoteViewsUtil.setIndeterminateTintList(this, R.id.progress, Views.getColorState(context, setting.colorType.textColorType.titleColorRes))
            }
            setTextColor(R.id.legend_text_hereafter, ContextCompat.getColor(context, setting.colorType.textColorType.graphLineColorRes))
            setTextColor(R.id.legend_text_last24h, ContextCompat.getColor(context, setting.colorType.textColorType.graphLineColorRes))
            // Legend line drawables follow the text color type: DARK and LIGHT get their own
            // variants, and any other type falls back to the default pair.
            when (setting.colorType.textColorType) {
                WidgetColorType.TextColorType.DARK -> {
                    RemoteViewsUtil.setBackgroundResource(this, R.id.legend_dotted_line, R.drawable.pinpoint_widget_dotted_line_dark)
                    RemoteViewsUtil.setBackgroundResource(this, R.id.legend_solid_line, R.drawable.pinpoint_widget_solid_line_dark)
                }
                WidgetColorType.TextColorType.LIGHT -> {
                    RemoteViewsUtil.setBackgroundResource(this, R.id.legend_dotted_line, R.drawable.pinpoint_widget_dotted_line_light)
                    RemoteViewsUtil.setBackgroundResource(this, R.id.legend_solid_line, R.drawable.pinpoint_widget_solid_line_light)
                }
                else -> {
                    RemoteViewsUtil.setBackgroundResource(this, R.id.legend_dotted_line, R.drawable.pinpoint_widget_dotted_line)
                    RemoteViewsUtil.setBackgroundResource(this, R.id.legend_solid_line, R.drawable.pinpoint_widget_solid_line)
                }
            }
        }

        // 天気データ読み込み前でもクリック時の情報は設定する
        setOnClickPendingIntent(context, remoteViews, setting)
        setOnRefreshPendingIntent(context, remoteViews, setting)

        val blankIndicator = context.getString(R.string.blank)

        // Without a timeline the view keeps only colors and click targets; the spinner is hidden
        // and the method returns before saveSetting, so nothing is persisted.
        if (timeline == null) {
            setLoadingIndicator(remoteViews, false, context, setting.widgetId)
            return
        }

        // 地点名
        val savedLocationName = setting.locationName
        // A saved name wins only for SPECIFIED_POINT with a non-empty name. For example,
        // CURRENT_LOCATION always shows timeline.locationName, and a missing server name falls
        // back to the blank string.
        val locationName = if (setting.widgetType != WidgetLocationSettingType.SPECIFIED_POINT
            || savedLocationName.isNullOrEmpty()
        ) {
            timeline.locationName ?: blankIndicator
        } else {
            savedLocationName
        }

        // 上段の現在値
        val currentDataValue = timeline.latestObservation?.let {
            val timeStr = it.time.format(DateTimeFormatter.ofPattern(context.getString(R.string.format_time_short_localized))) ?: blankIndicator
            val temperature = it.temperature?.toString() ?: blankIndicator
            context.getString(R.string.format_widget_pinpoint_current_data, timeStr, temperature)
        } ?: blankIndicator

        remoteViews.apply {
            setTextViewText(R.id.currentData, currentDataValue)
            setTextColor(R.id.currentData, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))
            setViewVisibility(R.id.currentData, View.VISIBLE)
            RemoteViewsUtil.setColorFilter(context, this, R.id.iconGps, setting.colorType.textColorType.titleColorRes)

            // 地名
            if (setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION) {
                setViewVisibility(R.id.iconGps, View.VISIBLE)
            } else {
                setViewVisibility(R.id.iconGps, View.GONE)
            }
            setTextViewText(R.id.locationName, locationName)
            setTextColor(R.id.locationName, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))
            setViewVisibility(R.id.locationName, View.VISIBLE)

            // グラフ部
            setImageViewBitmap(
                R.id.imageChart,
                PinpointWidgetChartUtil.createBitmap(
                    context,
                    timeline.getComparisonDataList(Dates.now()),
                    setting
                )
            )
        }
        // Saving after drawing persists the new dataJson and the measured size together, for later
        // rotation and resize redraws.
        ForecastWidgetSetting.saveSetting(context, setting.widgetId, setting, PREF_KEY)
        // This call pushes the finished views to the widget host, so it has to stay last.
        setLoadingIndicator(remoteViews, false, context, setting.widgetId)
    }

    /**
     * The widget id is the request code, so each widget keeps its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces its extras with the latest coordinates and name.
     */
    private fun setOnClickPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting) {
        remoteViews.setOnClickPendingIntent(
            R.id.clickableArea,
            PendingIntent.getActivity(
                context,
                setting.widgetId,
                LaunchInfo().apply {
                    launchMode = setting.widgetType?.launchMode ?: LaunchMode.DEFAULT
                    launchOrigin = LaunchOrigin.PINPOINT_WIDGET
                    title = setting.locationName
                    latitude = setting.latitude
                    longitude = setting.longitude
                }.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * Using the widget id as request code keeps each widget's broadcast apart, since PendingIntent
     * matching ignores extras and these intents differ only in the id extra.
     */
    private fun setOnRefreshPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting) {
        remoteViews.setOnClickPendingIntent(
            R.id.update_button_area,
            PendingIntent.getBroadcast(
                context,
                setting.widgetId,
                Intent(context, PinpointWidget::class.java).apply {
                    action = "com.renvanix.touch.action.REFRESH_WIDGET"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, setting.widgetId)
                },
                PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * The progress bar and update icon are never visible together. The given RemoteViews replaces
     * the whole widget view, so when called from loadWidgetData the widget shows the layout
     * defaults plus the spinner until updateAppWidget runs.
     */
    private fun setLoadingIndicator(remoteViews: RemoteViews, isLoading: Boolean, context: Context, widgetId: Int) {
        remoteViews.apply {
            setViewVisibility(R.id.progress, if (isLoading) View.VISIBLE else View.GONE)
            setViewVisibility(R.id.update_icon, if (isLoading) View.GONE else View.VISIBLE)
        }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    companion object {
        /**
         * Namespace under which every ForecastWidgetSetting of this widget is loaded, saved and
         * deleted.
         */
        const val PREF_KEY = "pinpoint"
    }
}

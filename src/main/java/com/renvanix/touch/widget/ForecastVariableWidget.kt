/*
 * Shows a forecast of one to five days on the home screen, with the number of days set by the
 * widget's measured width. Refreshes arrive as broadcasts, either from the on-widget refresh
 * button or from a periodic worker scheduled for each widget id. They run through loadWidgetData,
 * which shows a spinner, can resolve the device location, fetches forecast data and renders it.
 * The fetched response is cached as JSON in the per-widget setting, so rotation and resize redraw
 * from that cache and only fetch again when it is missing. updateAppWidget stores the current size
 * in the setting before getLayout reads it.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.renvanix.android.ex.getDayOfWeekString
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.pxToDp
import com.renvanix.model.Bool
import com.renvanix.touch.R
import com.renvanix.touch.api.WeatherApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.pinpoint.DailyWeather
import com.renvanix.touch.model.pinpoint.SimplePinpointInfo
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.asTemperatureInt
import com.renvanix.touch.work.WidgetUpdateWorker
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ForecastVariableWidget: AppWidgetBase() {
    /**
     * Holds the five view ids that make up one day column: date, icon, precipitation, maximum and
     * minimum temperature.
     */
    data class ViewIdSet(val date: Int, val icon: Int, val prec: Int, val tempMax: Int, val tempMin: Int)

    /**
     * Entry i holds the views of day column i + 1, and setRemoteViews fills the entries in order.
     * Its five entries match the largest layout, DAY_5.
     */
    private val viewIdList = listOf(
        ViewIdSet(R.id.text_date_1, R.id.image_icon_1, R.id.text_prec_1, R.id.text_temp_max_1, R.id.text_temp_min_1),
        ViewIdSet(R.id.text_date_2, R.id.image_icon_2, R.id.text_prec_2, R.id.text_temp_max_2, R.id.text_temp_min_2),
        ViewIdSet(R.id.text_date_3, R.id.image_icon_3, R.id.text_prec_3, R.id.text_temp_max_3, R.id.text_temp_min_3),
        ViewIdSet(R.id.text_date_4, R.id.image_icon_4, R.id.text_prec_4, R.id.text_temp_max_4, R.id.text_temp_min_4),
        ViewIdSet(R.id.text_date_5, R.id.image_icon_5, R.id.text_prec_5, R.id.text_temp_max_5, R.id.text_temp_min_5)
    )

    /**
     * Hands each widget id to enableWorkManager with this file's worker and the interval from the
     * widget_update_interval_minutes resource, in minutes.
     */
    override fun onInitialized(context: Context, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach { appWidgetId ->
            enableWorkManager(WorkManager.getInstance(context), appWidgetId, ForecastVariableWidgetUpdateWorker::class.java, context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(), TimeUnit.MINUTES)
        }
    }

    override fun onDeleteSetting(context: Context, appWidgetId: Int) {
        ForecastWidgetSetting.deleteSetting(context, appWidgetId, "forecast")
    }

    override fun onRefresh(context: Context, intent: Intent) {
        // A missing extra falls back to id 0. If no setting is stored for that id, getSetting
        // returns null and loadWidgetData does nothing.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        loadWidgetData(context, getSetting(context, appWidgetId))
    }

    /**
     * Redraws every instance of this provider that has a stored setting, since a rotation can
     * change the measured size and so the layout.
     */
    override fun onRotationChanged(context: Context) {
        AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, javaClass)).forEach { appWidgetId: Int ->
            val setting = getSetting(context, appWidgetId) ?: return@forEach
            // dataJson is the response that loadWeather cached. If Gson yields null, nothing
            // usable is cached, so the data is fetched again instead of redrawn.
            val simplePinpointInfo = getGson(context).fromJson(setting.dataJson, SimplePinpointInfo::class.java)

            when (simplePinpointInfo) {
                null -> loadWidgetData(context, setting)
                else -> updateAppWidget(context, setting, simplePinpointInfo)
            }
        }
    }

    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int) {
        val setting = getSetting(context, appWidgetId) ?: return
        val simplePinpointInfo = getGson(context).fromJson(setting.dataJson, SimplePinpointInfo::class.java)

        when (simplePinpointInfo) {
            null -> loadWidgetData(context, setting)
            else -> updateAppWidget(context, setting, simplePinpointInfo)
        }
    }

    /**
     * A null setting is ignored. The spinner is pushed right away so the widget shows activity
     * while the location or network request is pending.
     */
    private fun loadWidgetData(context: Context, setting: ForecastWidgetSetting?) {
        setting?.also {
            setLoadingIndicator(RemoteViews(context.packageName, getLayout(setting, context).layoutId), true, context, setting.widgetId)
            // A setting without a type loads nothing; the spinner shown above is hidden again.
            when (setting.widgetType ?: return updateAppWidget(context, setting, null)) {
                WidgetLocationSettingType.CURRENT_LOCATION -> {
                    // If no location is returned, the coordinates already stored in the setting
                    // are used unchanged.
                    getLocation(context) { location ->
                        location?.also {
                            setting.latitude = location.latitude
                            setting.longitude = location.longitude
                        }
                        loadWeather(context, setting)
                    }
                }
                WidgetLocationSettingType.SPECIFIED_POINT -> loadWeather(context, setting)
            }
        }
    }

    private fun getSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting? {
        return ForecastWidgetSetting.loadSetting(context, appWidgetId, "forecast")
    }

    /**
     * Requests data for the setting's coordinates together with the stored preference values and
     * device identifiers. Failures are retried through Rx.retryWithDelay with 3 and 1 second, and
     * results are handled on the main thread because they update widget views.
     */
    private fun loadWeather(context: Context, setting: ForecastWidgetSetting) {
        Logger.v(this, "天気データ取得開始")

        getPreferences(context).also { preferences ->
            getGlobalContext(context).retrofit().create(WeatherApi::class.java).getSimplePinpointInfo(
                setting.latitude,
                setting.longitude,
                preferences.get(PreferenceKey.AKEY, null),
                WxMyProfileData.getWuid(getGlobalContext(context)),
                Bool.of(preferences.get(PreferenceKey.IS_PREMIUM, false)),
                Devices.getCarrier(context).toString(),
                Devices.getDeviceId(context)
            )
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.d(this, "天気データ取得終了")
                    // Caches the response so that onRotationChanged and onAppWidgetSizeChanged can
                    // redraw without a request. It is persisted later, when setRemoteViews saves
                    // the setting.
                    setting.dataJson = getGson(context).toJson(it)
                    updateAppWidget(context, setting, it)
                }, {
                    Logger.e(this, "天気データ取得失敗: ", it)
                    // On failure the widget is redrawn without forecast text and the setting is
                    // not saved, so any earlier cached JSON stays on disk.
                    updateAppWidget(context, setting, null)
                })
        }
    }

    private fun updateAppWidget(context: Context, setting: ForecastWidgetSetting, simplePinpointInfo: SimplePinpointInfo?) {
        Logger.v(this, "updateWidget")

        // An unknown size is stored as 0 × 0, which getLayout maps to DAY_3.
        getWidgetSize(context, setting.widgetId).also { widgetSize ->
            setting.actualWidgetWidth = widgetSize?.width ?: 0
            setting.actualWidgetHeight = widgetSize?.height ?: 0

            getLayout(setting, context).also {
                setRemoteViews(context, setting, it.layoutId, simplePinpointInfo, it.days)
            }
        }
    }

    /**
     * Compares the width against the cell-size dimensions, which getDimension returns in pixels. A
     * width exactly on a boundary takes the smaller layout. For example, if size_2 were 100 px and
     * size_3 were 200 px, a width of 100 gives DAY_1 and a width of 150 gives DAY_2.
     */
    private fun getLayout(setting: ForecastWidgetSetting, context: Context): WidgetLayout {
        return when (setting.actualWidgetWidth) {
            in 1..context.resources.getDimension(R.dimen.widget_cell_min_size_2).toInt() -> WidgetLayout.DAY_1
            in context.resources.getDimension(R.dimen.widget_cell_min_size_2).toInt() + 1..context.resources.getDimension(R.dimen.widget_cell_min_size_3).toInt() -> WidgetLayout.DAY_2
            in context.resources.getDimension(R.dimen.widget_cell_min_size_3).toInt() + 1..context.resources.getDimension(R.dimen.widget_cell_min_size_4).toInt() -> WidgetLayout.DAY_3
            in context.resources.getDimension(R.dimen.widget_cell_min_size_4).toInt() + 1..context.resources.getDimension(R.dimen.widget_cell_min_size_5).toInt() -> WidgetLayout.DAY_4
            else -> {
                when {
                    // This is reached only for widths of 0 or less, or above size_5. A width of 0
                    // means the size is unknown and gets DAY_3.
                    setting.actualWidgetWidth > context.resources.getDimension(R.dimen.widget_cell_min_size_5).toInt() -> WidgetLayout.DAY_5
                    else -> WidgetLayout.DAY_3
                }
            }
        }
    }

    private fun setRemoteViews(context: Context, setting: ForecastWidgetSetting, layoutId: Int, simplePinpointInfo: SimplePinpointInfo?, days: Int) {
        val remoteViews = RemoteViews(context.packageName, layoutId)

        // カラー設定
        RemoteViewsUtil.setBackgroundResource(remoteViews, R.id.clickable_area, setting.colorType.backgroundColorRes)
        RemoteViewsUtil.setColorFilter(context, remoteViews, R.id.update_icon, setting.colorType.textColorType.titleColorRes)
        RemoteViewsUtil.setColorFilter(context, remoteViews, R.id.icon_my_location, setting.colorType.textColorType.titleColorRes)
        remoteViews.setTextColor(R.id.text_location, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))

        // クリックエリア
        setOnClickPendingIntent(context, remoteViews, setting)

        // 更新ボタン
        setOnRefreshPendingIntent(context, remoteViews, setting)

        remoteViews.setViewVisibility(R.id.progress, View.GONE)
        remoteViews.setViewVisibility(R.id.contents_area, View.VISIBLE)

        // Derived from the widget height in dp, or 0 when the size is unknown. It is computed
        // before the null check but used only for the forecast text below.
        val textSize = ForecastWidgetBase.calcWidgetText(getWidgetSize(context, setting.widgetId)?.height?.pxToDp(context) ?: 0, 70, 120, 8, 14)

        // Without data the widget keeps its colours and click targets and the spinner is hidden,
        // but no forecast is written and the setting is not saved.
        if (simplePinpointInfo == null) {
            setLoadingIndicator(remoteViews, false, context, setting.widgetId)
            return
        }

        // 地点
        val defaultValue = context.getString(R.string.format_no_data_1)

        // For the current location the name comes from the response, because the stored
        // coordinates may have just changed. A specified point keeps its stored name.
        when {
            setting.widgetType == WidgetLocationSettingType.CURRENT_LOCATION -> {
                remoteViews.setTextViewText(R.id.text_location, simplePinpointInfo.locationName)
                remoteViews.setViewVisibility(R.id.icon_my_location, View.VISIBLE)
            }
            setting.widgetType == WidgetLocationSettingType.SPECIFIED_POINT -> {
                remoteViews.setTextViewText(R.id.text_location, setting.locationName)
                remoteViews.setViewVisibility(R.id.icon_my_location, View.GONE)
            }
            else -> {
                remoteViews.setTextViewText(R.id.text_location, defaultValue)
                remoteViews.setViewVisibility(R.id.icon_my_location, View.GONE)
            }
        }

        remoteViews.setTextViewTextSize(R.id.text_location, TypedValue.COMPLEX_UNIT_DIP, textSize)

        val now = Dates.now()
        // Despite its name, this is today's midnight. The next value is 20:00 today.
        val lastHourOfDay = now.withHour(0).withMinute(0).withSecond(0).withNano(0)
        val lastHourOfNight = now.withHour(20).withMinute(0).withSecond(0).withNano(0)

        var index = 0

        for (weather: DailyWeather in simplePinpointInfo.getDailyWeathers()) {
            // After 20:00 the entry whose time equals today's midnight is skipped, so the columns
            // start with tomorrow. At 21:30 today's entry is dropped; at 19:00 it is shown. Only
            // an exact match at midnight is skipped.
            if (! (now.isAfter(lastHourOfNight) && weather.time.isEqual(lastHourOfDay))) {
                // index advances only for entries that are drawn, so a skipped entry leaves no
                // empty column.
                viewIdList[index++].also { viewIdSet ->
                    // 日付
                    remoteViews.setTextViewText(viewIdSet.date, context.getString(R.string.formater_date, weather.time.dayOfMonth, getDayOfWeekString(weather.time)))
                    remoteViews.setTextColor(viewIdSet.date, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))
                    remoteViews.setTextViewTextSize(viewIdSet.date, TypedValue.COMPLEX_UNIT_DIP, textSize)

                    // Icon
                    remoteViews.setImageViewResource(viewIdSet.icon, weather.telop.roundedDailyIcon)

                    // 降水確率
                    remoteViews.setTextViewText(viewIdSet.prec, weather.probability?.let { context.getString(R.string.formater_percent2, it.toInt().toString()) } ?: defaultValue)
                    remoteViews.setTextColor(viewIdSet.prec, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))
                    remoteViews.setTextViewTextSize(viewIdSet.prec, TypedValue.COMPLEX_UNIT_DIP, textSize)

                    // 最高気温
                    remoteViews.setTextViewText(viewIdSet.tempMax, weather.maxTemperature?.let { context.getString(R.string.formater_degrees_celsius2, it.asTemperatureInt().toString()) } ?: defaultValue)
                    remoteViews.setTextColor(viewIdSet.tempMax, ContextCompat.getColor(context, setting.colorType.textColorType.tempMaxColorRes))
                    remoteViews.setTextViewTextSize(viewIdSet.tempMax, TypedValue.COMPLEX_UNIT_DIP, textSize)

                    // 最低気温
                    remoteViews.setTextViewText(viewIdSet.tempMin, weather.minTemperature?.let { context.getString(R.string.formater_degrees_celsius2, it.asTemperatureInt().toString()) } ?: defaultValue)
                    remoteViews.setTextColor(viewIdSet.tempMin, ContextCompat.getColor(context, setting.colorType.textColorType.tempMinColorRes))
                    remoteViews.setTextViewTextSize(viewIdSet.tempMin, TypedValue.COMPLEX_UNIT_DIP, textSize)
                }

                // Stops once the layout's day count is filled. days is at most 5, so viewIdList is
                // never read past its end. If fewer entries arrive, the remaining columns keep
                // their layout defaults.
                if (days <= index) {
                    break
                }
            }
        }

        // Persists the setting with the measured size and cached JSON, but only after a successful
        // render.
        ForecastWidgetSetting.saveSetting(context, setting.widgetId, setting, "forecast")

        // Besides hiding the spinner, this pushes the finished views to the widget.
        setLoadingIndicator(remoteViews, false, context, setting.widgetId)
    }

    /**
     * The request code is the widget id, so each instance gets its own PendingIntent.
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier intent for the same id with the
     * current location and mode.
     */
    private fun setOnClickPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting) {
        val launchInfo = LaunchInfo().also {
            it.launchMode = setting.widgetType?.launchMode ?: LaunchMode.DEFAULT
            // The same origin is reported whatever number of days is shown.
            it.launchOrigin = LaunchOrigin.FORECAST_3DAYS_WIDGET
            it.title = setting.locationName
            it.latitude = setting.latitude
            it.longitude = setting.longitude
        }

        remoteViews.setOnClickPendingIntent(R.id.clickable_area, PendingIntent.getActivity(context, setting.widgetId, launchInfo.createIntent(context), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    /**
     * Sends the same action that the worker broadcasts, addressed to this provider and carrying
     * the widget id that onRefresh reads back. The widget id as request code keeps the instances
     * apart.
     */
    private fun setOnRefreshPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting) {
        Intent(context, ForecastVariableWidget::class.java).also { refreshIntent ->
            refreshIntent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, setting.widgetId)
            remoteViews.setOnClickPendingIntent(R.id.update_button_area, PendingIntent.getBroadcast(context, setting.widgetId, refreshIntent, PendingIntent.FLAG_IMMUTABLE))
        }
    }

    /**
     * Sets the spinner and refresh-icon visibility, then pushes the whole RemoteViews to the
     * widget at once.
     */
    private fun setLoadingIndicator(remoteViews: RemoteViews, isLoading: Boolean, context: Context, widgetId: Int) {
        remoteViews.setViewVisibility(R.id.progressIcon, if (isLoading) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.update_icon, if (isLoading) View.GONE else View.VISIBLE)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Triggers a refresh by broadcast instead of fetching itself, so periodic updates take the
     * same path as the refresh button.
     */
    class ForecastVariableWidgetUpdateWorker(context: Context, workerParameters: WorkerParameters) : WidgetUpdateWorker(context, workerParameters) {
        override fun updateWidget(widgetId: Int) {
            Intent(context, ForecastVariableWidget::class.java).also {
                it.action = "com.renvanix.touch.action.REFRESH_WIDGET"
                it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                context.sendBroadcast(it)
            }
        }
    }

    /**
     * days is how many viewIdList entries setRemoteViews fills for the chosen layout.
     */
    enum class WidgetLayout (val layoutId: Int, val days: Int) {
        DAY_1 (R.layout.widget_forecast, 1),
        DAY_2 (R.layout.widget_forecast_2days, 2),
        DAY_3 (R.layout.widget_forecast_3days, 3),
        DAY_4 (R.layout.widget_forecast_4days, 4),
        DAY_5 (R.layout.widget_forecast_5days, 5)
    }
}

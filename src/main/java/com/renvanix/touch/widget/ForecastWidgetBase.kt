/*
 * Drives forecast home-screen widgets: it loads each widget's stored setting, fetches simple
 * pinpoint weather for the setting's coordinates, and renders it into RemoteViews. A refresh shows
 * a spinner through setLoadingIndicator, resolves coordinates (from the device location for
 * CURRENT_LOCATION), calls WeatherApi on the main thread, and passes the result to
 * updateAppWidget. updateAppWidget writes the location, colours, size-scaled text and per-day
 * views, saves the setting with its cached JSON, then pushes the views. Rotation and resize redraw
 * from that cached JSON without a network call, fetching only when none can be read. Subclasses
 * supply the layout, the per-day view ids and the refresh button intent.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.renvanix.android.ex.getDayOfWeekString
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Views
import com.renvanix.android.util.pxToDp
import com.renvanix.model.Bool
import com.renvanix.touch.R
import com.renvanix.touch.api.WeatherApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.pinpoint.SimplePinpointInfo
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.asTemperatureInt
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@Suppress("SpellCheckingInspection")
abstract class ForecastWidgetBase : AppWidgetBase()
{
    companion object
    {
        // Preference key under which each widget's ForecastWidgetSetting is loaded, saved and
        // deleted.
        const val PREF_KEY = "forecast"
        const val MIN_TEXT_SIZE_DP = 8
        const val MAX_TEXT_SIZE_DP = 14
        // Widget heights in dp between which text size scales linearly from MIN_TEXT_SIZE_DP to
        // MAX_TEXT_SIZE_DP.
        const val TEXT_SIZE_MIN_ADJUST_HEIGHT_DP = 70
        const val TEXT_SIZE_MAX_ADJUST_HEIGHT_DP = 120

        @JvmStatic
        fun calcWidgetText(widgetHeight: Int, widgetMinHeight: Int, widgetMaxHeight: Int, minTextSize: Int, maxTextSize: Int): Float
        {
            // Clamped linear interpolation; for height 95 with 70..120 and 8..14 it returns 8 + 6
            // / 50 * 25 = 11. If the two heights are equal, the first branch takes every height up
            // to that value, so the division is never reached.
            return if (widgetHeight <= widgetMinHeight)
            {
                minTextSize.toFloat()
            }
            else if (widgetHeight <= widgetMaxHeight)
            {
                // The integer difference is divided by a Float, so the step is fractional rather
                // than truncated.
                minTextSize + (maxTextSize - minTextSize) / (widgetMaxHeight - widgetMinHeight).toFloat() * (widgetHeight - widgetMinHeight).toFloat()
            }
            else
            {
                maxTextSize.toFloat()
            }
        }
    }

    /**
     * Must hold at least one entry; updateAppWidget indexes into it by day and stops once every
     * entry has been filled.
     */
    abstract fun getViewIdList(): List<ViewIdSet>
    abstract fun getLayoutId(): Int
    abstract fun setOnRefreshPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting)

    override fun onDeleteSetting(context: Context, appWidgetId: Int)
    {
        ForecastWidgetSetting.deleteSetting(context, appWidgetId, PREF_KEY)
    }

    override fun onRefresh(context: Context, intent: Intent)
    {
        // A missing extra gives id 0; if no setting exists for it, loadWidgetData returns without
        // drawing.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        loadWidgetData(context, getSetting(context, appWidgetId))
    }

    override fun onRotationChanged(context: Context)
    {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(ComponentName(context, javaClass))

        ids.forEach {
            // An id with no setting is skipped, and the remaining ids are still processed.
            val setting = getSetting(context, it) ?: return@forEach
            // Redraws from the last saved response so a rotation needs no network call; only when
            // nothing can be read from dataJson is a fresh load started.
            val pinpointInfo = getGson(context).fromJson(setting.dataJson, SimplePinpointInfo::class.java)
            when (pinpointInfo)
            {
                null -> loadWidgetData(context, setting)
                else -> updateAppWidget(context, setting, pinpointInfo)
            }
        }
    }

    override fun onAppWidgetSizeChanged(context: Context, appWidgetId: Int)
    {
        // Same cached-redraw rule as onRotationChanged, applied to the one resized widget.
        val setting = getSetting(context, appWidgetId) ?: return
        val pinpointInfo = getGson(context).fromJson(setting.dataJson, SimplePinpointInfo::class.java)

        if (pinpointInfo == null)
        {
            loadWidgetData(context, setting)
        }
        else
        {
            updateAppWidget(context, setting, pinpointInfo)
        }
    }

    private fun getSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting?
    {
        return ForecastWidgetSetting.loadSetting(context, appWidgetId, PREF_KEY)
    }

    /**
     * A null setting does nothing. Otherwise the spinner is pushed first, so the user sees loading
     * while the location or network work runs.
     */
    private fun loadWidgetData(context: Context, setting: ForecastWidgetSetting?)
    {
        when (setting)
        {
            null -> return
            else ->
            {
                val widgetViews = RemoteViews(context.packageName, getLayoutId())
                setLoadingIndicator(widgetViews, true, context, setting.widgetId)

                when (setting.widgetType)
                {
                    WidgetLocationSettingType.CURRENT_LOCATION ->
                    {
                        // If no location comes back, the coordinates already stored in the setting
                        // are kept and still used for the fetch.
                        getLocation(context) {
                            if (it != null)
                            {
                                setting.latitude = it.latitude
                                setting.longitude = it.longitude
                            }

                            loadWeather(context, setting)
                        }
                    }
                    WidgetLocationSettingType.SPECIFIED_POINT ->
                    {
                        loadWeather(context, setting)
                    }
                    // No fetch for a null type; the spinner pushed above is hidden again.
                    null ->
                    {
                        updateAppWidget(context, setting, null)
                    }
                }
            }
        }
    }

    private fun loadWeather(context: Context, setting: ForecastWidgetSetting)
    {
        Logger.d(this, "天気データ取得開始")

        val pref = getPreferences(context)
        val weatherApi = getGlobalContext(context).retrofit().create(WeatherApi::class.java)
        // Sends the stored coordinates with account and device fields from preferences and device
        // utilities; failed calls go through Rx.retryWithDelay(3, 1, SECONDS) before the error
        // handler runs.
        val simplePinpointInfoObservable = weatherApi.getSimplePinpointInfo(
            setting.latitude,
            setting.longitude,
            pref.get(PreferenceKey.AKEY, null),
            WxMyProfileData.getWuid(getGlobalContext(context)),
            Bool.of(pref.get(PreferenceKey.IS_PREMIUM, false)),
            Devices.getCarrier(context).toString(),
            Devices.getDeviceId(context)
        )
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())

        // Both handlers run on the main thread because of observeOn, where setting is changed and
        // views are pushed.
        simplePinpointInfoObservable.subscribe(
            {
                Logger.d(this, "天気データ取得終了")
                // The response is cached as JSON on the setting; it is persisted only when
                // updateAppWidget reaches saveSetting.
                setting.dataJson = getGson(context).toJson(it)
                updateAppWidget(context, setting, it)
            },
            {
                Logger.e(this, "天気データ取得失敗: ", it)
                // On failure the widget is redrawn with no data, which hides the spinner and keeps
                // the previous day views unset.
                updateAppWidget(context, setting, null)
            }
        )
    }

    private fun updateAppWidget(context: Context, setting: ForecastWidgetSetting, pinpointInfo: SimplePinpointInfo?)
    {
        Logger.v(this, "updateWidget")

        // An unknown size stores 0 for width and height, and the height of 0 dp later yields the
        // minimum text size.
        val widgetSize = getWidgetSize(context, setting.widgetId)
        setting.actualWidgetWidth = widgetSize?.width ?: 0
        setting.actualWidgetHeight = widgetSize?.height ?: 0

        val views = RemoteViews(context.packageName, getLayoutId())
        RemoteViewsUtil.setBackgroundResource(views, R.id.clickable_area, setting.colorType.backgroundColorRes)
        RemoteViewsUtil.setColorFilter(context, views, R.id.update_icon, setting.colorType.textColorType.titleColorRes)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            RemoteViewsUtil.setIndeterminateTintList(views, R.id.progressIcon, Views.getColorState(context, setting.colorType.textColorType.titleColorRes))
        }
        RemoteViewsUtil.setColorFilter(context, views, R.id.icon_my_location, setting.colorType.textColorType.titleColorRes)
        views.setViewVisibility(R.id.progress, View.GONE)
        views.setViewVisibility(R.id.contents_area, View.VISIBLE)
        views.setTextColor(R.id.text_location, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))

        //　ウィジェットサイズから文字サイズを調整する
        val widgetHeightDp = if (widgetSize != null) pxToDp(widgetSize.height, context) else 0
        // The height is converted to dp first because the thresholds and text sizes are in dp.
        val textSize = calcWidgetText(
            widgetHeightDp,
            TEXT_SIZE_MIN_ADJUST_HEIGHT_DP,
            TEXT_SIZE_MAX_ADJUST_HEIGHT_DP,
            MIN_TEXT_SIZE_DP,
            MAX_TEXT_SIZE_DP
        )

        // Click intents are attached before the no-data return, so the widget stays tappable and
        // refreshable even without weather.
        setOnClickPendingIntent(context, views, setting)
        setOnRefreshPendingIntent(context, views, setting)

        // With no data this pushes the styled frame and hides the spinner, without saving the
        // setting.
        if (pinpointInfo == null || pinpointInfo.getDailyWeathers().isEmpty())
        {
            setLoadingIndicator(views, false, context, setting.widgetId)
            return
        }

        val noDataString = context.getString(R.string.format_no_data_1)

        // Current-location widgets show the name returned by the API and the location icon; fixed
        // points show their saved name; a null type shows the no-data text.
        when (setting.widgetType)
        {
            WidgetLocationSettingType.CURRENT_LOCATION ->
            {
                views.setTextViewText(R.id.text_location, pinpointInfo.locationName)
                views.setViewVisibility(R.id.icon_my_location, View.VISIBLE)
            }
            WidgetLocationSettingType.SPECIFIED_POINT ->
            {
                views.setTextViewText(R.id.text_location, setting.locationName)
                views.setViewVisibility(R.id.icon_my_location, View.GONE)
            }
            else ->
            {
                views.setTextViewText(R.id.text_location, noDataString)
                views.setViewVisibility(R.id.icon_my_location, View.GONE)
            }
        }

        views.setTextViewTextSize(
            R.id.text_location,
            TypedValue.COMPLEX_UNIT_DIP,
            textSize
        )

        // viewIndex counts filled view sets separately from the loop so skipped days do not leave
        // gaps.
        var viewIndex = 0
        val now = Dates.now()
        val threshold1Day = now.withHour(0).withMinute(0).withSecond(0).withNano(0)
        // After 20:00, today's entry (dated at midnight) is skipped; at 21:30 with entries for
        // today and tomorrow, tomorrow fills slot 0, while at 19:00 today is shown.
        val threshold2Days = now.withHour(20).withMinute(0).withSecond(0).withNano(0)

        for (weather in pinpointInfo.getDailyWeathers())
        {
            if (now.isAfter(threshold2Days) && weather.time.isEqual(threshold1Day))
            {
                continue
            }

            val viewIdSet = getViewIdList()[viewIndex++]
            views.setTextViewText(
                viewIdSet.date,
                context.getString(R.string.formater_date, weather.time.dayOfMonth, weather.time.getDayOfWeekString())
            )
            views.setTextColor(viewIdSet.date, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))
            views.setTextViewTextSize(viewIdSet.date, TypedValue.COMPLEX_UNIT_DIP, textSize)
            views.setImageViewResource(viewIdSet.icon, weather.telop.roundedDailyIcon)
            // Each of probability, maximum and minimum falls back to the no-data text on its own
            // when it is null.
            views.setTextViewText(viewIdSet.prec, weather.probability?.let { context.getString(R.string.formater_percent2, it.toInt().toString()) } ?: noDataString)
            views.setTextColor(viewIdSet.prec, ContextCompat.getColor(context, setting.colorType.textColorType.titleColorRes))
            views.setTextViewTextSize(viewIdSet.prec, TypedValue.COMPLEX_UNIT_DIP, textSize)
            views.setTextViewText(viewIdSet.tempMax, weather.maxTemperature?.let { context.getString(R.string.formater_degrees_celsius2, it.asTemperatureInt().toString()) } ?: noDataString)
            views.setTextColor(viewIdSet.tempMax, ContextCompat.getColor(context, setting.colorType.textColorType.tempMaxColorRes))
            views.setTextViewTextSize(viewIdSet.tempMax, TypedValue.COMPLEX_UNIT_DIP, textSize)
            views.setTextViewText(viewIdSet.tempMin, weather.minTemperature?.let { context.getString(R.string.formater_degrees_celsius2, it.asTemperatureInt().toString()) } ?: noDataString)
            views.setTextColor(viewIdSet.tempMin, ContextCompat.getColor(context, setting.colorType.textColorType.tempMinColorRes))
            views.setTextViewTextSize(viewIdSet.tempMin, TypedValue.COMPLEX_UNIT_DIP, textSize)
            // Stops once every view set is used, so extra days in the response are ignored.
            if (viewIndex >= getViewIdList().count()) break
        }


        // Persists the size, coordinates and cached JSON before the final push, so later rotations
        // and resizes can redraw from it.
        ForecastWidgetSetting.saveSetting(context, setting.widgetId, setting, PREF_KEY)
        setLoadingIndicator(views, false, context, setting.widgetId)
    }

    private fun setOnClickPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting)
    {
        // Only SIZE_2X1 maps to the two-day origin; every other size, including null, uses the
        // one-day origin.
        val launchOrigin = when (setting.widgetSize)
        {
            WidgetSize.SIZE_1X1 -> LaunchOrigin.FORECAST_1DAY_WIDGET
            WidgetSize.SIZE_2X1 -> LaunchOrigin.FORECAST_2DAYS_WIDGET
            else -> LaunchOrigin.FORECAST_1DAY_WIDGET
        }

        val launchInfo = LaunchInfo()
        // A null widget type falls back to LaunchMode.DEFAULT.
        launchInfo.launchMode = setting.widgetType?.launchMode ?: LaunchMode.DEFAULT
        launchInfo.launchOrigin = launchOrigin
        launchInfo.title = setting.locationName
        launchInfo.latitude = setting.latitude
        launchInfo.longitude = setting.longitude

        // The widget id keeps one activity PendingIntent per widget, and FLAG_UPDATE_CURRENT
        // replaces its extras with the current coordinates and title.
        remoteViews.setOnClickPendingIntent(
            R.id.clickable_area,
            PendingIntent.getActivity(
                context,
                setting.widgetId,
                launchInfo.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * Shows either the spinner or the refresh icon, never both, and pushes the whole RemoteViews
     * to the widget at once.
     */
    private fun setLoadingIndicator(remoteViews: RemoteViews, isLoading: Boolean, context: Context, widgetId: Int)
    {
        remoteViews.setViewVisibility(R.id.progressIcon, if (isLoading) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.update_icon, if (isLoading) View.GONE else View.VISIBLE)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Resource ids of the views for one forecast day, filled in list order by updateAppWidget.
     */
    data class ViewIdSet(val date: Int, val icon: Int, val prec: Int, val tempMax: Int, val tempMin: Int)
}

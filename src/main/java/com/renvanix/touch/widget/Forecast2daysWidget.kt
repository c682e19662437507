/*
 * Supplies the two-day forecast widget's specifics to ForecastWidgetBase: the layout, one view-id
 * set per day, the refresh-button intent, and per-widget periodic updates. Both the refresh button
 * and the worker send the same explicit REFRESH_WIDGET broadcast with the widget id.
 */
package com.renvanix.touch.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.renvanix.touch.R
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.work.WidgetUpdateWorker

import java.util.concurrent.TimeUnit

/**
 * 2日間予報ウィジェットを実装したクラス。
 */
class Forecast2daysWidget : ForecastWidgetBase() {

    /**
     * The list order matches day 1 then day 2. Each set's ids are in constructor order: date,
     * icon, precipitation, maximum temperature, minimum temperature.
     */
    override fun getViewIdList(): List<ViewIdSet> {
        return listOf(
            ViewIdSet(R.id.text_date_1,
                R.id.image_icon_1,
                R.id.text_prec_1,
                R.id.text_temp_max_1,
                R.id.text_temp_min_1),
            ViewIdSet(R.id.text_date_2,
                R.id.image_icon_2,
                R.id.text_prec_2,
                R.id.text_temp_max_2,
                R.id.text_temp_min_2)
        )
    }

    /**
     * Each widget id gets its own periodic worker, with the interval read in minutes from a
     * resource; a null array does nothing.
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
                    Forecast2daysWidgetUpdateWorker::class.java,
                    context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(),
                    TimeUnit.MINUTES)
        }
    }

    /**
     * The widget id serves as both the extra and the request code, so each widget's refresh button
     * broadcasts its own id.
     */
    override fun setOnRefreshPendingIntent(
        context: Context,
        remoteViews: RemoteViews,
        setting: ForecastWidgetSetting
    ) {
        val intent = Intent(context, Forecast2daysWidget::class.java).apply {
            action = "com.renvanix.touch.action.REFRESH_WIDGET"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, setting.widgetId)
        }

        remoteViews.setOnClickPendingIntent(R.id.update_button_area,
            PendingIntent.getBroadcast(
                context,
                setting.widgetId,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_forecast_2days
    }

    /**
     * Sends the same broadcast as the refresh button, so scheduled updates and taps take the same
     * path.
     */
    class Forecast2daysWidgetUpdateWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : WidgetUpdateWorker(context, workerParameters) {

        override fun updateWidget(appWidgetId: Int) {
            val intent = Intent(context, Forecast2daysWidget::class.java).apply {
                action = "com.renvanix.touch.action.REFRESH_WIDGET"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            context.sendBroadcast(intent)
        }
    }

}

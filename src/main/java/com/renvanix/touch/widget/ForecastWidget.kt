/*
 * Draws a one-day forecast widget on top of ForecastWidgetBase, supplying its layout, a single set
 * of day views and a refresh button that broadcasts back to this receiver. When widgets are
 * initialised, one periodic worker per widget id is registered, with its interval taken from an
 * integer resource in minutes. Each worker run sends the same refresh action, with the same
 * widget-id extra, as the button does, so a timed refresh and a tapped refresh follow one path.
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

class ForecastWidget : ForecastWidgetBase()
{
    override fun getViewIdList(): List<ViewIdSet>
    {
        // Exactly one entry, so the base class fills one day and then stops its loop.
        return listOf<ViewIdSet>(
            ViewIdSet(
                date = R.id.text_date_1,
                icon = R.id.image_icon_1,
                prec = R.id.text_prec_1,
                tempMax = R.id.text_temp_max_1,
                tempMin = R.id.text_temp_min_1
            )
        )
    }

    override fun onInitialized(context: Context, appWidgetIds: IntArray?)
    {
        // A null id array schedules nothing; each id gets its own worker for
        // ForecastWidgetUpdateWorker.
        appWidgetIds?.forEach { id ->
            enableWorkManager(
                workManager = WorkManager.getInstance(context),
                appWidgetId = id,
                workerClass = ForecastWidgetUpdateWorker::class.java,
                interval = context.resources.getInteger(R.integer.widget_update_interval_minutes).toLong(),
                intervalTimeUnit = TimeUnit.MINUTES
            )
        }
    }

    override fun getLayoutId(): Int
    {
        return R.layout.widget_forecast
    }

    override fun setOnRefreshPendingIntent(context: Context, remoteViews: RemoteViews, setting: ForecastWidgetSetting)
    {
        val intent = Intent(context, ForecastWidget::class.java)
        intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, setting.widgetId)

        // The widget id is the request code, so each widget gets its own PendingIntent instead of
        // sharing one that carries another widget's id.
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
     * Worker run on the schedule set in onInitialized; it does no drawing itself and only triggers
     * a widget refresh.
     */
    class ForecastWidgetUpdateWorker(context: Context, workerParameters: WorkerParameters) : WidgetUpdateWorker(context, workerParameters)
    {
        /**
         * Sends an explicit broadcast to ForecastWidget carrying the refresh action and
         * appWidgetId, matching the intent built in setOnRefreshPendingIntent.
         */
        override fun updateWidget(appWidgetId: Int)
        {
            val intent = Intent(context, ForecastWidget::class.java)
            intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.sendBroadcast(intent)
        }
    }
}

/*
 * Refreshes one curation widget per start command with data fetched from the curation widget API.
 * On Android O and later, each start first puts the service in the foreground with an
 * indeterminate progress notification. The fetch result is written into the widget, and
 * `stopService` ends that request. `mStarted` and `mPending` are shared by all requests, so the
 * service stops only after the last pending load has finished.
 */
package com.renvanix.touch.service

import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.widget.CurationWidgetSetting
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.CurationWidget
import com.renvanix.util.Logger
import wni.RenvanixTouch.jp.R

class CurationWidgetService : ServiceBase() {

    /**
     * Set only when `startForeground` ran, so `stopService` leaves foreground only if it actually
     * entered it.
     */
    private var mStarted = false

    /**
     * Number of loads started but not yet finished; incremented before `loadApi` and decremented
     * once per completion in `stopService`.
     */
    private var mPending = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // `getIntExtra` always yields an Int, so any non-null intent starts a load, using -1 when
        // the extra is absent.
        intent?.getIntExtra("key_widget_id", -1)?.let {
            startForegroundService(it)
            mPending++
            loadApi(it)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundService(widgetId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val category = NotificationCategory.DATA_SYNC_SERVICE
            val notification = NotificationCompat.Builder(this, category.id)
                .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                .setContentTitle(getString(R.string.service_name_widget_curation))
                .setContentText(getString(R.string.updating))
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setGroup(category.id)
                .setProgress(0, 100, true)
                .build()

            // The widget id doubles as the notification id, so each widget's request posts under
            // its own id.
            startForeground(widgetId, notification)
            mStarted = true
        }
    }

    private fun loadApi(widgetId: Int) {
        Logger.d(this, "キュレーションウィジェット情報取得開始")
        action().onApi(WidgetApi::class.java)
            .getCurationWidgetInfo(Devices.getDeviceId(this))
            .subscribe(
                { info ->
                    when (info.isValid) {
                        // A valid response is wrapped in a fresh setting and pushed to the widget
                        // with the given id before this request is counted as done.
                        true -> {
                            CurationWidgetSetting().also {
                                it.widgetInfo = info
                                CurationWidget.updateWidget(this, it, widgetId, true)
                            }
                            stopService()
                        }
                        false -> {
                            throw IllegalStateException("キュレーションウィジェット取得APIが異常です: $info")
                        }
                    }
                },
                {
                    // On failure the widget is left unchanged, but the request is still counted
                    // down so the service can stop.
                    Logger.e(this, it)
                    stopService()
                }
            )
    }

    private fun stopService() {
        // With two loads pending, the first completion drops the count to 1 and returns; the
        // second drops it to 0 and stops the service.
        mPending--
        if (mPending > 0) return
        if (mStarted) stopForeground(true)
        mStarted = false
        // Reached only once no load is pending, so stopSelf() without an id cuts no other
        // widget's update short.
        stopSelf()
    }

    companion object {
    }
}

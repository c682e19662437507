/*
 * Keeps a home-screen topics widget up to date. When started with a widget id, it shows an ongoing
 * progress notification in the foreground on Android O and later, then fetches the topics widget
 * info for this device. The result is wrapped in a TopicsWidgetSetting, or null is passed on
 * failure, and handed to TopicsWidget.updateWidget. The update callback calls stopService, which
 * uses mStarted to decide whether to leave the foreground.
 */
package com.renvanix.touch.service

import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.widget.TopicsWidgetSetting
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.TopicsWidget
import com.renvanix.util.Logger

import wni.RenvanixTouch.jp.R

class TopicsWidgetService : ServiceBase() {
    /**
     * True only after startForeground has run, which happens only on Android O and later.
     */
    private var mStarted: Boolean = false

    companion object {
        const val KEY_WIDGET_ID = "key_widget_id"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gives null and skips all work; a missing extra gives -1, which still
        // passes the check and is used as both ids.
        val id = intent?.getIntExtra(KEY_WIDGET_ID, -1)
        if (id != null) {
            startForegroundService(id)
            loadApi(id)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundService(widgetId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val category = NotificationCategory.DATA_SYNC_SERVICE
            val notification = NotificationCompat.Builder(this, category.id)
                .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                .setContentTitle(getString(R.string.widget_topics))
                .setContentText(getString(R.string.updating))
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setGroup(category.id)
                .setProgress(0, 100, true)
                .build()
            // The widget id doubles as the notification id.
            startForeground(widgetId, notification)
            mStarted = true
        }
    }

    private fun loadApi(widgetId: Int) {
        Logger.d(this, "お天気ニュースウィジェット情報取得開始")
        action().onApi(WidgetApi::class.java).getTopicsWidgetInfo(Devices.getDeviceId(this)).subscribe({
            Logger.d(this, "お天気ニュースウィジェット情報取得終了 [成功]")
            val setting = TopicsWidgetSetting().apply { widgetInfo = it }
            TopicsWidget.updateWidget(this, setting, widgetId) { stopService() }
        }, {
            Logger.e(this, "お天気ニュースウィジェット情報取得終了 [失敗]", it)
            TopicsWidget.updateWidget(this, null, widgetId) { stopService() }
        })
    }

    fun stopService() {
        if (mStarted) {
            stopForeground(true)
        }
        mStarted = false
        stopSelf()
    }
}

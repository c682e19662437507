/*
 * Base worker that reads the widget id from input key "arg_widget_id" and fails when it is absent,
 * where the default -1 marks the absence. Otherwise it calls the subclass's updateWidget
 * synchronously and reports success.
 */
package com.renvanix.touch.work

import android.content.Context
import androidx.work.WorkerParameters
import com.renvanix.touch.base.WorkerBase
import com.renvanix.util.Logger

/**
 * ウィジェットを非同期で更新するWorkerの基底クラス
 */
abstract class WidgetUpdateWorker(context: Context, val params: WorkerParameters): WorkerBase(context, params) {

    override fun doWork(): Result {
        val widgetId: Int = inputData.getInt("arg_widget_id", -1)

        Logger.d(this, "doWork---> widgetId: %d", widgetId)

        if (widgetId == -1)
            return Result.failure()

        // ウィジェット更新
        updateWidget(widgetId)

        return Result.success()
    }

    /**
     * ウィジェット更新処理
     */
    abstract fun updateWidget(appWidgetId: Int)
}

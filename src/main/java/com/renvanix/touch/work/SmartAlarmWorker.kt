/*
 * A WorkManager worker that takes one current location fix, reports it to analytics and tracking
 * unless it is mocked, runs the location update tasks and caches the fix in preferences. The
 * companion schedules it: startWork enqueues a unique 15-minute periodic request when that work is
 * neither running nor enqueued, and otherwise may add a one-time request flagged through input
 * data. A run that is not forced is throttled by a timestamp kept in preferences.
 * IS_SHOWN_LOCATION_ERROR_MESSAGE is also kept in preferences: the worker clears it when
 * permission is missing, and preCheck forces a run when it is set. doWork blocks its background
 * thread on a latch until the asynchronous location request finishes.
 */
package com.renvanix.touch.work

import android.content.Context
import android.location.Location
import android.os.Build
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.model.LocationRequestArgs
import com.renvanix.model.LocationMode
import com.renvanix.touch.App
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.SwitchStatus
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.LocationUpdateTaskUtil
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.isMockedLocation
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SmartAlarmWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Without an App from applicationContext the run ends with failure, which WorkManager does
        // not retry.
        val app = app() ?: return Result.failure()

        Logger.d(this, ">>>>>>>>>> doWork >>>>>>>>>>")

        // バックグラウンド位置情報の権限を確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, background location is a separate permission. When it is missing,
            // the error flag is cleared, an error notification is shown and the run fails before
            // any location is requested.
            if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(app)) {
                val prefs = app.preferences()
                prefs.set(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false)
                SmartAlarmNotificationUtil.showErrorNotification(app, SmartAlarmError.BACKGROUND_LOCATION_NO_PROVIDER)
                Logger.d(this, "権限がない END")
                return Result.failure()
            }
        }

        val oneTimeWork: Boolean = inputData.getBoolean(ONETIME_WORK_KEY, false)
        // A forced run skips the throttle below and leaves the stored timestamp unchanged.
        val forceUpdate: Boolean = preCheck(app, oneTimeWork)
        if (!forceUpdate) {
            val preferences = app.preferences()
            val startTime = preferences.get(PreferenceKey.SMARTALARM_UPDATE_TIME, 0L)
            val endTime = Dates.currentTimeMillis()
            val intervalTime = endTime - startTime!!
            // A startTime of 0 means no update was ever recorded, so the run continues. For
            // example, a run 7 minutes after the stored time gives 7 < 10 and fails, while one 12
            // minutes after continues.
            if (startTime != 0L && intervalTime < TimeUnit.MINUTES.toMillis(10)) {
                Logger.d(this, "doWorkが短時間で叩かれすぎ END")
                return Result.failure()
            }
            // The timestamp is written before the location request, so a run whose fetch later
            // fails still counts toward the ten-minute throttle.
            preferences.set(PreferenceKey.SMARTALARM_UPDATE_TIME, Dates.currentTimeMillis())
        }

        Logger.d(this, "位置情報取得開始")
        val single = LocationUtil.newLocationSingle(app, LocationRequestArgs(LocationMode.CURRENT_LOCATION))
        // The latch turns the asynchronous single into a blocking wait. doFinally counts it down
        // after success, after error or on disposal, so await returns in each of those cases.
        val latch = CountDownLatch(1)
        val disposable = single.doFinally { latch.countDown() }.subscribe({ location, error ->
            val newLocation: Location? = location?.takeIf { error == null } // errorがあるならerrorを見るためにlocationは使わない
            if (newLocation == null) {
                Logger.d(this, "位置情報取得NG")
                return@subscribe
            }
            Logger.d(this, "位置情報取得OK lat=%f/lon=%f", newLocation.latitude, newLocation.longitude)

            // A mocked fix is kept out of analytics and tracking but still drives tryUpdate and is
            // still cached.
            if (newLocation.isMockedLocation()) {
                Logger.w(this, "位置情報が偽造されているためAnalyticsに位置情報を送信しません")
            } else {
                Analytics.logCurrentLocation(
                        newLocation,
                        false,
                        PermissionRequestType.isOnlyApproximatePermissionEnabled(app),
                        "autogps"
                )

                app.track(
                    "current_location",
                    Params()
                        .put("lat", location.latitude)
                        .put("lon", location.longitude)
                        .put("foreground", app.isForeground())
                        .put("gps_incorrect", PermissionRequestType.isOnlyApproximatePermissionEnabled(app))
                        .put("from", "autogps")
                )
            }

            // The preCheck result is passed on to the update tasks.
            tryUpdate(newLocation, forceUpdate)

            app.preferences().set(PreferenceKey.LOCATION, location)
            Logger.d(this, "位置情報をキャッシュに保存[%f, %f]", location.latitude, location.longitude)
        })
        try {
            // There is no timeout here, so the worker thread waits until the single terminates.
            latch.await()
        } finally {
            // Disposing in finally also releases the subscription if await is interrupted.
            disposable.dispose()
        }

        // Success is returned once the callback has finished. What the callback receives does
        // not change this result.
        return Result.success()
    }

    /**
     * The checks run in order and the first match returns true: a one-time run, a previous
     * location error, or a notification that is enabled in settings but not shown. Only when all
     * three fail does the throttle apply.
     */
    private fun preCheck(app: App, oneTimeWork: Boolean): Boolean {
        // 単発起動は優先解除
        if (oneTimeWork) {
            Logger.d(this, "単発起動なので送信")
            return true
        }

        // 前回エラーだった場合
        val isShownLocationError = app.preferences().get(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false)
        if (isShownLocationError) {
            Logger.d(this, "前回エラーだったので送信")
            return true
        }

        // 通知表示設定なのに表示されていないのを解除
        if (shouldShowNotification(app, app)) {
            Logger.d(this, "通知表示設定なのに表示されていないので送信")
            return true
        }

        return false
    }

    private fun tryUpdate(location: Location, forceUpdate: Boolean) {
        // The App is resolved again from applicationContext; if it is null, the update tasks are
        // silently skipped.
        val app = app() ?: return
        LocationUpdateTaskUtil.executeTasks(app, location, forceUpdate)
    }

    private fun app(): App? = App.fromContext(applicationContext)

    companion object {
        private const val ONETIME_WORK_KEY = "SmartAlarmOneTimeWork" // 単発実行Workの入力データキー
        private const val WORK_INTERVAL_MINUTES = 10L
        // WorkManager does not allow a periodic interval shorter than 15 minutes.
        private const val PERIODIC_INTERVAL_MINUTES = 15L // Worker定期実行間隔[分]
        private const val PERIODIC_WORK_NAME = "SmartAlarmPeriodicWork" // ユニーク一定間隔で繰り返し処理をするWorker

        // 位置情報取得と現在地天気更新開始
        @JvmStatic
        fun startWork(globalContext: GlobalContext, context: Context, forceUpdate: Boolean = false) {
            Logger.d(this, "|||||||||| startWork() START ||||||||||")

            val workManager = WorkManager.getInstance(context)
            // Only the unique periodic work is checked. Once it is scheduled, later calls add at
            // most a one-time run and never reschedule it.
            if (isWorking(workManager)) { // 起動済み
                val shouldShowNotification = shouldShowNotification(globalContext, context)
                if (forceUpdate || shouldShowNotification) {
                    Logger.d(this, "単発実行を開始")
                    // The request carries ONETIME_WORK_KEY=true, so preCheck treats that run as
                    // forced and bypasses the throttle.
                    startOneTimeWork(workManager)
                } else {
                    Logger.d(this, "なにもしない")
                }
            } else { // 未起動
                globalContext.preferences().remove(PreferenceKey.SMART_ALARM_WORK_RECORD)
                // The before and after states are computed only for the log line, to show the
                // switch from stopped to working.
                val before = SwitchStatus.of(isWorking(workManager))
                Logger.d(this, "定期実行を開始")
                startPeriodicWork(workManager)
                Logger.d(this, "%s => %s", before, SwitchStatus.of(isWorking(workManager)))
            }

            Logger.d(this, "|||||||||| startWork() END ||||||||||")
        }

        // 位置情報取得と現在地天気更新停止
        @JvmStatic
        fun stopWork(context: Context) {
            Logger.d(this, "\n|||||||||| stopWork() START ||||||||||")

            val workManager = WorkManager.getInstance(context)
            if (isWorking(workManager)) {
                val before = SwitchStatus.of(isWorking(workManager))
                // result is a future that is logged, not awaited, so the "after" state on the next
                // line may still show the work as active.
                Logger.d(this, "cancelUniqueWork: %s", workManager.cancelUniqueWork(PERIODIC_WORK_NAME).result)
                Logger.d(this, "%s => %s", before, SwitchStatus.of(isWorking(workManager)))
            } else {
                Logger.d(this, "定期実行していない")
            }

            Logger.d(this, "|||||||||| stopWork() END ||||||||||")
        }

        // 通知キャンセル
        @JvmStatic
        fun cancelNotification(context: Context) {
            SmartAlarmNotificationUtil.cancelNotification(context)
        }

        // 一度だけWorkを実行
        private fun startOneTimeWork(workManager: WorkManager) {
            val inputData = Data.Builder().let {
                it.putBoolean(ONETIME_WORK_KEY, true)
                it.build()
            }
            workManager.enqueue(
                OneTimeWorkRequest.Builder(SmartAlarmWorker::class.java).setInputData(inputData).build()
            )
        }

        // 定期的にWorkを実行
        private fun startPeriodicWork(workManager: WorkManager) {
            val workRequest = PeriodicWorkRequest.Builder(SmartAlarmWorker::class.java, PERIODIC_INTERVAL_MINUTES, TimeUnit.MINUTES).build()
            // REPLACE cancels any existing work of the same name. This path is reached only when
            // isWorking found nothing running or enqueued.
            workManager.enqueueUniquePeriodicWork(PERIODIC_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }

        // 位置情報取得と現在地天気更新中かチェック
        private fun isWorking(workManager: WorkManager) : Boolean {
            // get() blocks the calling thread until WorkManager returns the infos, so startWork
            // and stopWork are both blocking calls.
            val statuses = workManager.getWorkInfosForUniqueWork(PERIODIC_WORK_NAME).get()
            for (status in statuses) {
                // Only RUNNING and ENQUEUED count as working. Blocked, succeeded, failed and
                // cancelled entries are treated as stopped.
                if (status.state == WorkInfo.State.RUNNING || status.state == WorkInfo.State.ENQUEUED) {
                    return true
                }
            }

            return false
        }

        // 現在地の天気情報を表示するかチェック
        private fun shouldShowNotification(globalContext: GlobalContext, context: Context): Boolean {
            // Disabled notifications and an already visible notification both return false before
            // the status bar setting is read. True results only when the setting is on and nothing
            // is shown.
            if (!SmartAlarmNotificationUtil.isNotificationEnabled(context)) {
                Logger.d(this, "現在地の天気通知の表示が許可されていない")
                return false
            }

            if (SmartAlarmNotificationUtil.isNotificationActive(context)) {
                Logger.d(this, "現在地の天気通知は表示済み")
                return false
            }

            if (LocationUpdateTaskUtil.isShowStatusBarWeather(globalContext)) {
                Logger.d(this, "現在地の天気通知が表示設定なのに表示されていない")
                return true
            }

            return false
        }
    }
}

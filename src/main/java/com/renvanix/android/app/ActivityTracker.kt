/*
 * Turns activity lifecycle callbacks into app-level launched, foreground, background and finished
 * events. start() registers the inner callback with the Application. From then on, created,
 * started and resumed activity counters are kept up to date, and each event fires when a counter
 * crosses zero. Background also needs a check of the app's task through ActivityManager before it
 * fires. Each listener list is guarded by its own lock and copied before dispatch, so listeners
 * may add or remove listeners while they are being notified.
 */
package com.renvanix.android.app

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RecentTaskInfo
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.renvanix.model.Lazily
import com.renvanix.util.Logger

/**
 * アプリの状態を監視しイベントを発するクラスです。
 *
 * - 起動：最初のアクティビティが生成された時
 * - フォアグラウンド：アプリが前面になった時
 * - バックグラウンド：アプリが背面になった時
 * - 終了：すべてのアクティビティが破棄された時
 */
class ActivityTracker(private val application: Application) {

    private companion object {
        @Suppress("MemberVisibilityCanBePrivate", "unused")
        const val TAG = "ActivityTracker"

        /**
         * Returns taskId on API 29+ and the deprecated id before it, so the value can be compared
         * with Activity.taskId on any version.
         */
        private fun RecentTaskInfo.getIdCompat(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.taskId
            } else {
                @Suppress("DEPRECATION")
                this.id
            }
        }

        private fun ActivityManager.AppTask.getId(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.taskInfo.taskId
            } else {
                @Suppress("DEPRECATION")
                this.taskInfo.id
            }
        }
    }

    // アクティビティ生成数
    var createdActivityCount: Int = 0
        /**
         * Incremented in onActivityCreated and decremented in onActivityDestroyed; launched fires
         * when it leaves 0 and finished fires when it returns to 0.
         */
        private set

    // アクティビティ起動数
    var startedActivityCount: Int = 0
        /**
         * Counts activities between onStart and onStop; the background check runs only when this
         * reaches 0.
         */
        private set

    // アクティビティ前面表示数
    var resumedActivityCount: Int = 0
        /**
         * Goes up on resume and down on pause; it is only counted and never fires an event.
         */
        private set

    // 前面アクティビティ
    var foregroundActivity: Activity? = null
        /**
         * Holds the most recently started activity and is cleared when that same activity stops.
         */
        private set

    // アプリがフォアグラウンドにあるか
    var isForeground: Boolean = false
        private set

    /**
     * アクティビティのライフサイクルコールバックです。
     */
    private val callbackImpl = CallbackImpl()

    // 遅延取得するActivityManager
    private val activityManager = Lazily.by {
        application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    // アプリイベント通知リスナー
    private val onAppLaunchedListeners = ArrayList<OnAppLaunchedListener>()
    private val onAppFinishedListeners = ArrayList<OnAppFinishedListener>()
    private val onAppForegroundListeners = ArrayList<OnAppForegroundListener>()
    private val onAppBackgroundListeners = ArrayList<OnAppBackgroundListener>()

    /**
     * 状態監視を開始します。
     */
    fun start() {
        // Registering twice would deliver every callback twice and double each counter, so the
        // flag keeps registration to a single time.
        if (!callbackImpl.isAttached) {
            application.registerActivityLifecycleCallbacks(callbackImpl)
            callbackImpl.isAttached = true
        }
    }

    /**
     * 状態監視を停止します。
     */
    fun stop() {
        application.unregisterActivityLifecycleCallbacks(callbackImpl)
        callbackImpl.isAttached = false
        // Called after unregistering so the ActivityManager held by the lazy holder is not kept
        // between stop() and a later start().
        activityManager.clear()
    }

    /**
     * アプリ起動リスナーを追加します。
     */
    fun addOnAppLaunchedListener(listener: OnAppLaunchedListener) {
        synchronized(onAppLaunchedListeners) {
            // Duplicates are skipped, so adding the same listener again does not make it fire
            // twice.
            if (!onAppLaunchedListeners.contains(listener)) {
                onAppLaunchedListeners.add(listener)
            }
        }
    }

    /**
     * アプリ起動リスナーを削除します。
     */
    fun removeOnAppLaunchedListener(listener: OnAppLaunchedListener) {
        synchronized(onAppLaunchedListeners) {
            onAppLaunchedListeners.remove(listener)
        }
    }

    /**
     * アプリ終了リスナーを追加します。
     */
    fun addOnAppFinishedListener(listener: OnAppFinishedListener) {
        synchronized(onAppFinishedListeners) {
            if (!onAppFinishedListeners.contains(listener)) {
                onAppFinishedListeners.add(listener)
            }
        }
    }

    /**
     * アプリ終了リスナーを削除します。
     */
    fun removeOnAppFinishedListener(listener: OnAppFinishedListener) {
        synchronized(onAppFinishedListeners) {
            onAppFinishedListeners.remove(listener)
        }
    }

    /**
     * アプリor画面がフォアグランドになったリスナーを追加します。
     */
    fun addOnAppForegroundListener(listener: OnAppForegroundListener) {
        synchronized(onAppForegroundListeners) {
            if (!onAppForegroundListeners.contains(listener)) {
                onAppForegroundListeners.add(listener)
            }
        }
    }

    /**
     * アプリor画面がフォアグランドになったリスナーを削除します。
     */
    fun removeOnAppForegroundListener(listener: OnAppForegroundListener) {
        synchronized(onAppForegroundListeners) {
            onAppForegroundListeners.remove(listener)
        }
    }

    /**
     * アプリor画面がバックグランドになったリスナーを追加します。
     */
    fun addOnAppBackgroundListener(listener: OnAppBackgroundListener) {
        synchronized(onAppBackgroundListeners) {
            if (!onAppBackgroundListeners.contains(listener)) {
                onAppBackgroundListeners.add(listener)
            }
        }
    }

    /**
     * アプリor画面がバックグランドになったリスナーを削除します。
     */
    fun removeOnAppBackgroundListener(listener: OnAppBackgroundListener) {
        synchronized(onAppBackgroundListeners) {
            onAppBackgroundListeners.remove(listener)
        }
    }

    /**
     * アプリ起動リスナー
     */
    interface OnAppLaunchedListener {
        fun onAppLaunched()
    }

    /**
     * アプリ終了リスナー
     */
    interface OnAppFinishedListener {
        fun onAppFinished()
    }

    /**
     * アプリor画面がフォアグランドになったリスナー
     */
    interface OnAppForegroundListener {
        /**
         * fromBackground is false on the first foreground after a launch and true after a
         * background event has fired.
         */
        fun onAppForeground(fromBackground: Boolean)
    }

    /**
     * アプリor画面がバックグランドになったリスナー
     */
    interface OnAppBackgroundListener {
        fun onAppBackground()
    }

    /**
     * アクティビティ状態を監視するだけの実装です。
     */
    private inner class CallbackImpl : Application.ActivityLifecycleCallbacks {

        var isAttached = false
        /**
         * Set to false on launch and to true when background fires, then passed to the next
         * foreground event.
         */
        private var fromBackground = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // The count is read before it is incremented, so only the creation that takes the
            // count from 0 to 1 reports a launch.
            val isFirstActivity = createdActivityCount == 0
            createdActivityCount++
            if (isFirstActivity) {
                Logger.i(TAG, "アプリが起動されました")
                fromBackground = false
                // The snapshot is taken under the lock and listeners run outside it, so a listener
                // can remove itself without a ConcurrentModificationException.
                synchronized(onAppLaunchedListeners) { onAppLaunchedListeners.toList() }.forEach { it.onAppLaunched() }
            }
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
            foregroundActivity = activity
            // Foreground fires only on a false-to-true change of isForeground. Example: launch,
            // then A starts gives foreground(false); A stops and background fires; A starts again
            // gives foreground(true).
            if (!isForeground) {
                Logger.i(TAG, "アプリがフォアグラウンドになりました: fromBackground = %s", fromBackground)
                isForeground = true
                synchronized(onAppForegroundListeners) { onAppForegroundListeners.toList() }.forEach { it.onAppForeground(fromBackground) }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            resumedActivityCount++
        }

        override fun onActivityPaused(activity: Activity) {
            resumedActivityCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // 何もしない
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivityCount--
            if (activity == foregroundActivity) {
                foregroundActivity = null
            }
            // When moving between the app's own activities, the next one starts before the
            // previous one stops, so this count does not reach 0 on an in-app transition.
            if (startedActivityCount == 0 && isForeground) {

                // 停止されたのが自身のアクティビティであることをアプリのタスクの最前面アクティビティで判断
                val tid = activity.taskId
                // Gets the app's own task entries, which are searched for the stopped activity's
                // task id.
                val recentTasks = activityManager.get().appTasks
                    .map { it.taskInfo }
                val myTask = recentTasks.find {
                    val id = it.getIdCompat()
                    Logger.v(TAG, "onActivityStopped() tid = %d my = %d", id, tid)
                    id == tid
                }
                // When no matching task is found, count is 0, and that alone is enough to report
                // background.
                val count = myTask?.numActivities ?: 0
                val name = myTask?.topActivity?.className ?: ""
                // Background is reported when the task has no activities left or this stopped one
                // is still its top. If another app's activity is on top of the task, nothing fires
                // and isForeground stays true.
                if (count == 0 || name == activity.javaClass.name) {
                    Logger.i(TAG, "アプリがバックグラウンドになりました")
                    // Brings foregroundActivity in line with isForeground becoming false.
                    if (foregroundActivity != null) {
                        Logger.w(TAG, "ForegroundActivityの整合性が取れていないため修正します")
                        foregroundActivity = null
                    }
                    isForeground = false
                    fromBackground = true
                    synchronized(onAppBackgroundListeners) { onAppBackgroundListeners.toList() }.forEach { it.onAppBackground() }
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Once this returns to 0, a later onActivityCreated sees 0 again, so it reports a new
            // launch and resets fromBackground.
            createdActivityCount--
            if (createdActivityCount == 0) {
                Logger.i(TAG, "アプリが終了しました")
                synchronized(onAppFinishedListeners) { onAppFinishedListeners.toList() }.forEach { it.onAppFinished() }
            }
        }
    }
}

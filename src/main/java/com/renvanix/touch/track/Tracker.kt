/*
 * Buffers analytics events and hands them to the upload worker in batches. track adds the session
 * id and a property snapshot to each event, drops repeats of once-only events and notifies
 * listeners. With no session running, track also uploads at once. start opens a session and a
 * timer that calls upload every 30 seconds on its own thread, which is why the buffers are
 * synchronized lists. stop ends the session and forgets the once-only records. upload sends
 * nothing unless consent is on, a user id exists and sat mode is off.
 */
package com.renvanix.touch.track

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.track.model.Data
import com.renvanix.touch.track.model.Event
import com.renvanix.touch.track.model.EventUpload
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.track.model.UserPropertyCollector
import com.renvanix.touch.track.model.put
import com.renvanix.util.Logger
import com.renvanix.util.Timers

import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.TimeUnit

private const val TAG = "Tracker"

private const val UPLOAD_DURATION_SEC = 30L

class Tracker(globalContext: GlobalContext) {
    private val eventUploadManager = EventUploadWorker.Manager(globalContext)
    private val collector = UserPropertyCollector(globalContext)
    private val events = Collections.synchronizedList(mutableListOf<Event>())
    /**
     * Controls for once-only events tracked since the last stop; only stop clears them.
     */
    private val onceSessionControl = Collections.synchronizedList(mutableListOf<TrackingControl>())
    private var sessionId = ""

    /**
     * Starts from the stored privacy-policy consent, defaulting to false; upload checks it on
     * every call.
     */
    var isUploadEnabled: Boolean = globalContext.preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false)!!
    /**
     * A session is running exactly when sessionId is non-empty; stop resets it to empty.
     */
    val isStarted get() = sessionId.isNotEmpty()
    private var screenSize: String? = null
    private var isSatMode = false

    fun setDisplaySize(width: Int, height: Int) {
        // For example 1080 and 1920 give "1080x1920"; a zero or negative side leaves the size
        // null. The value is sent with each upload batch.
        screenSize = if (width > 0 && height > 0) "${width}x${height}" else null
    }

    fun setSatMode(value: Boolean) {
        isSatMode = value
    }

    private val onTrackListeners = mutableListOf<OnTrackListener>()

    fun addOnTrackListener(listener: OnTrackListener) {
        synchronized(onTrackListeners) {
            if (!onTrackListeners.contains(listener)) {
                onTrackListeners.add(listener)
            }
        }
    }

    fun removeOnTrackListener(listener: OnTrackListener) {
        synchronized(onTrackListeners) {
            onTrackListeners.remove(listener)
        }
    }

    @JvmOverloads
    fun track(sender: TrackerHost, eventName: String, params: Params, once: Boolean = false) {
        if (isSatMode) {
            Logger.i(TAG, "計測しません: [%s] \"%s\" %s", sender::class.java.simpleName, eventName, params)
            return
        }

        // Without a session the collector is refreshed before every event, so the snapshot below
        // follows the latest properties.
        if (!isStarted) {
            collector.update()
        }

        val event = synchronized(events) {
            val event = Event(eventName, withCommonParams(params), collector.snapshot())

            synchronized(onceSessionControl) {
                // A once-only event is kept only if no control recorded so far matches it. The
                // control stores the caller's params, without session_id.
                if (once) {
                    for (control in onceSessionControl) {
                        if (control.matches(event)) {
                            // This return leaves track itself, so a repeated once-only event is
                            // not buffered, not passed to listeners and not uploaded.
                            return
                        }
                    }

                    onceSessionControl.add(TrackingControl(eventName, params))
                }
            }

            Logger.i(TAG, "[%s] \"%s\" %s", sender::class.java.simpleName, eventName, params)
            events.add(event)
            event
        }

        // Listeners run after the events lock is released, while the listeners lock is held.
        synchronized(onTrackListeners) {
            onTrackListeners.forEach { listener -> listener.onTrack(event) }
        }

        // Without a session no timer runs, so each event is uploaded straight away.
        if (!isStarted) {
            upload()
        }
    }

    private fun withCommonParams(source: Params): Map<String, Data> {
        return when {
            // Example: params {a=1} during session S become {a=1, session_id=S}; outside a session
            // they pass through unchanged.
            isStarted -> source.toMap()
                .toMutableMap()
                .apply { put("session_id", sessionId) }
            else -> source.toMap()
        }
    }

    fun start() {
        if (isStarted) {
            Logger.e(TAG, IllegalStateException("セッションは既に開始しています"))
            return
        }

        sessionId = UUID.randomUUID().toString()
        Logger.i(TAG, "セッション開始: %s", sessionId)
        // Any timer left in the field is cancelled before it is replaced; the first run comes
        // after 30 seconds, then every 30.
        Timers.cancel(timer)
        timer = Timer().apply {
            schedule(UploadTask(), TimeUnit.SECONDS.toMillis(UPLOAD_DURATION_SEC), TimeUnit.SECONDS.toMillis(UPLOAD_DURATION_SEC))
        }
        collector.update()
    }

    fun stop() {
        synchronized(events) {
            // Locks are taken in the same order as in track, so the two methods cannot deadlock
            // against each other.
            synchronized(onceSessionControl) {
                Logger.i(TAG, "セッション終了: %s", sessionId)
                Timers.cancel(timer)
                timer = null
                sessionId = ""

                onceSessionControl.clear()
            }
        }
    }

    fun upload() {
        when {
            !isUploadEnabled -> {
                Logger.w(TAG, "ユーザーが利用規約に同意していないためアップロードを中断します")
                return
            }
        }
        val userId = collector.getUserId()

        when {
            userId.isNullOrEmpty() -> {
                Logger.w(TAG, "ユーザーIDがないためアップロードを中断しました")
                return
            }
        }

        val events = synchronized(events) {
            // The buffer is copied and emptied in one locked step, so events tracked meanwhile go
            // into the next batch.
            events.toList().also { events.clear() }
        }

        when {
            events.isEmpty() -> return
            isSatMode -> {
                Logger.w(TAG, "衛星モード中はアップロードしません")
                return
            }
            else -> eventUploadManager.enqueue(EventUpload(userId, events, screenSize))
        }
    }

    private var timer: Timer? = null
    /**
     * Runs upload on the Timer's background thread.
     */
    private inner class UploadTask : TimerTask() {
        override fun run() {
            upload()
        }
    }
}

/*
 * Turns tracked analytics events into in-app overlays shown through the attached OverlayManager.
 * fetch sets the state to WAIT, downloads the triggers for this device, keeps the unexpired ones
 * in memory and in the Room database, and then sets the state to READY. Events that arrive while
 * the state is WAIT or while processing is paused are queued, then replayed through onTrack by
 * processPendingEvents. On each event, every trigger is compared at its saved step index. The
 * first trigger that completes picks the overlay type, and the show request is posted to the main
 * looper with overlay set only for that call.
 */
package com.renvanix.touch.overlay.inapp

import android.os.Handler
import androidx.room.Room
import com.renvanix.android.rx.retryWithDelay
import com.renvanix.touch.MainActivity
import com.renvanix.touch.api.InAppMessageApi
import com.renvanix.touch.overlay.OverlayManager
import com.renvanix.touch.overlay.inapp.model.EventTrigger
import com.renvanix.touch.overlay.inapp.model.InAppDisplayType
import com.renvanix.touch.overlay.model.Overlay
import com.renvanix.touch.overlay.model.OverlaySource
import com.renvanix.touch.overlay.model.OverlaySource.State
import com.renvanix.touch.track.OnTrackListener
import com.renvanix.touch.track.model.Event
import com.renvanix.touch.track.model.zonedDateTime
import com.renvanix.touch.util.Devices
import com.renvanix.util.Dates
import com.renvanix.util.DoNotDump
import com.renvanix.util.Logger
import java.time.ZonedDateTime

/**
 * in-appメッセージ機能のマネージャー
 */
class InAppMessageManager(
    private val activity: MainActivity,
) : OnTrackListener,
    OverlaySource {
    /** オーバーレイ管理オブジェクト */
    private var overlayManager: OverlayManager? = null

    /**
     * allowMainThreadQueries lets onTrack and the fetch callback read and write trigger history
     * synchronously without Room rejecting main-thread access.
     */
    @DoNotDump
    private val eventTriggerDb = Room.databaseBuilder(
        activity.applicationContext,
        EventTriggerDb::class.java,
        "event_trigger.db",
    ).allowMainThreadQueries().build()

    @DoNotDump
    private val inAppMessageApi = activity.retrofit().create(InAppMessageApi::class.java)

    /**
     * Show requests are posted through this handler so they run on the activity's main looper.
     */
    @DoNotDump
    private val mainHandler = Handler(activity.mainLooper)

    /** 実行待ちイベント一覧 */
    private val pendingEvents = ArrayList<Event>()

    /** 発生イベントとトリガーの比較が一時停止されているか */
    private var isEventProcessingPaused = false

    /** 表示中のin-appオーバーレイ */
    private var currentInAppOverlay: Overlay? = null

    /**
     * 機能有効フラグ
     *
     * [OverlayManager]のオーバーレイ表示は、このフラグがtrueの場合のみ実施されます。
     */
    var isEnabled: Boolean = true

    /** イベントトリガー一覧 */
    private val eventTriggers = ArrayList<EventTrigger>()

    /** 各イベントトリガーの次に処理すべきステート */
    private val eventTriggerStepIndexMap = LinkedHashMap<String, Int>()

    /** 読み込み状態 */
    private var internalState: State = State.DISABLED

    /**
     * isEnabled overrides the loading state: a READY manager with isEnabled false reports
     * DISABLED.
     */
    override val state: State
        get() = if (isEnabled) internalState else State.DISABLED

    /** @see OverlaySource.overlay */
    override var overlay: Overlay? = null

    /** 設定を最新に更新 */
    fun fetch() {
        // A second fetch while one is in flight is ignored, so only one request runs at a time.
        if (internalState == State.WAIT) return
        Logger.i(TAG, "in-appメッセージ読み込み中...")

        internalState = State.WAIT
        // The visible overlay is hidden with cancel true before its trigger list is discarded.
        currentInAppOverlay?.hide(true)
        eventTriggers.clear()
        // Step progress is reset too, so partly matched triggers start again from step 0 with the
        // new list.
        eventTriggerStepIndexMap.clear()
        inAppMessageApi.getEventTriggers(Devices.getDeviceId(activity)).retryWithDelay()
            .subscribe { response, e ->
                when {
                    // 設定の読み込み完了時
                    response?.isValid() == true -> {
                        Logger.i(TAG, "in-appメッセージ読み込み完了: %s", response)
                        val now = Dates.now()
                        // For example, a trigger whose expire is earlier than now is dropped and
                        // never reaches memory or the database.
                        val triggers = response.triggers.filter {
                            // 期限チェック - 期限切れのものは除外
                            now < it.expire
                        }
                        eventTriggers.addAll(triggers)
                        // The database gets the same filtered list that is kept in memory.
                        eventTriggerDb.setTriggers(triggers)
                        internalState = State.READY
                        // Events queued during WAIT are replayed now that triggers are loaded.
                        processPendingEvents()
                    }
                    // エラー発生時
                    else -> {
                        if (e != null) Logger.e(TAG, "in-appメッセージ読み込み失敗", e)
                        // After a failure, onTrack ignores all events until a later fetch
                        // succeeds, and queued events are dropped, not replayed.
                        internalState = State.DISABLED
                        pendingEvents.clear()
                    }
                }
            }
    }

    /** イベントの比較を一時停止 */
    fun pause() {
        if (isEventProcessingPaused) return
        Logger.i(TAG, "イベント処理を一時停止...")
        isEventProcessingPaused = true
    }

    /** イベントの比較を再開 */
    fun resume() {
        if (!isEventProcessingPaused) return
        Logger.i(TAG, "イベント処理を再開")
        isEventProcessingPaused = false
        processPendingEvents()
    }

    /** 実行待ちのイベントを処理 */
    private fun processPendingEvents() {
        // While paused or loading, the queue is left untouched, so resume or a finished fetch
        // replays it later.
        if (isEventProcessingPaused || internalState == State.WAIT) return
        synchronized(pendingEvents) {
            pendingEvents.forEach { event ->
                onTrack(event)
            }
            pendingEvents.clear()
        }
    }

    /**
     * 分析イベント発生時のイベントハンドラー
     *
     * 分析イベントが発生した場合、必要に応じてオーバーレイ表示のリクエストを行います。
     */
    override fun onTrack(e: Event) {
        // 取得状態がdisabled（in-appメッセージの取得・配信自体が無効）の場合は何もしない
        if (internalState == State.DISABLED) return

        // 機能が有効化されていない場合は何もしない
        if (!isEnabled) return

        // まだ取得中・イベントの比較処理が一時停止 場合は処理遅延リストに格納する
        if (internalState == State.WAIT || isEventProcessingPaused) {
            // Queued events keep their arrival order and later go through onTrack again unchanged.
            pendingEvents.add(e)
            return
        }

        // イベント発生に関連するトリガー一覧を取得 - -1が返ったものが対象
        val matchTriggers = eventTriggers.filter { trigger ->
            // 現在のステップインデックスで比較にかける
            val stepIndex = trigger.matches(
                e,
                eventTriggerDb.getEventTriggerHistory(trigger, e.zonedDateTime),
                eventTriggerStepIndexMap.getOrDefault(trigger.id, 0),
            )
            // -1でマッチしたので0にリセット、それ以外は次のインデックスを保持
            if (stepIndex == -1) {
                // A result of -1 means the trigger matched fully, so its progress restarts at step
                // 0 for the next sequence.
                eventTriggerStepIndexMap[trigger.id] = 0
                return@filter true
            } else {
                // Any other result is saved and passed back to matches as the starting step for
                // the next event on this trigger.
                eventTriggerStepIndexMap[trigger.id] = stepIndex
                return@filter false
            }
        }

        // Only the first completed trigger in list order is shown, but every completed trigger has
        // already been reset to step 0.
        val matchTrigger = matchTriggers.firstOrNull()
        if (matchTrigger == null) return

        var navigatorHost: InAppMessageNavigatorHost?
        try {
            // If the host cannot be built, nothing is shown, yet the matched triggers have still
            // had their progress reset.
            navigatorHost = InAppMessageNavigatorHost(activity)
        } catch (ex: Exception) {
            navigatorHost = null
        }

        if (navigatorHost == null) return

        val config = matchTrigger.toInAppMessageInfo()
        lateinit var inAppOverlay: Overlay
        // Each display type maps to one overlay class: top heads-up, bottom heads-up or
        // full-screen popup.
        inAppOverlay = when (config.type) {
            InAppDisplayType.HEADS_UP_TOP -> {
                InAppTopHeadsUpOverlay(config, navigatorHost, activity)
            }
            InAppDisplayType.HEADS_UP_BOTTOM -> {
                InAppBottomHeadsUpOverlay(config, navigatorHost, activity)
            }
            InAppDisplayType.FULLSCREEN -> {
                InAppPopupOverlay(config, navigatorHost, activity)
            }
        }

        // ユーザーがNavigatorを通じてdestination view内からcloseリクエストを送る場合がある
        // (closeメッセージの配信とか)
        navigatorHost.navigator.addOnUriDestinationHandledListener { handler, _ ->
            val cancel =
                if (handler is InAppDestinationHandlerFactory.CloseUriHandler) {
                    Logger.i(
                        TAG,
                        "in-appメッセージ閉じスキーム: from = %s",
                        handler.from,
                    )
                    true
                } else {
                    false
                }
            // Any handled URI destination closes the overlay, and only the close scheme hides it
            // with cancel set to true.
            inAppOverlay.hide(cancel)
        }

        // in-appオーバーレイの生存と状態に合わせた制御
        inAppOverlay.addListener(
            object : Overlay.Listener {
                override fun onShow(overlay: Overlay) {
                    // Remembered so that a later fetch can hide the overlay on screen.
                    currentInAppOverlay = inAppOverlay
                }

                override fun onVisible(overlay: Overlay) {
                    // 正常に表示された場合 - トリガーの実行履歴を記録する
                    Logger.i(TAG, "トリガーが実行されました: %s", matchTrigger.id)
                    // History is written only once the overlay becomes visible, so a show that
                    // never appears does not count in the history given to matches.
                    eventTriggerDb.record(matchTrigger)
                }

                override fun onHidden(
                    overlay: Overlay,
                    cancel: Boolean,
                ) {
                    currentInAppOverlay = null
                }
            },
        )

        Logger.i(TAG, "合致するin-appトリガーが見つかったので表示をリクエスト: %s", matchTrigger)

        // overlay is non-null only while showOverlay runs and is null again right after, so the
        // manager sees it only during this request.
        mainHandler.post {
            // 表示リクエストの間だけoverlayをセットし、終わったらクリアする
            this.overlay = inAppOverlay
            // If no manager is attached, the request is silently dropped.
            overlayManager?.showOverlay()
            this.overlay = null
        }
    }

    override fun onAttach(manager: OverlayManager) {
        this.overlayManager = manager
    }

    override fun onDetach(manager: OverlayManager) {
        this.overlayManager = null
    }
}

private const val TAG = "InAppMessageManager"

/**
 * Converts the stored UTC epoch value into a ZonedDateTime.
 */
private val TriggerHistory.triggered: ZonedDateTime
    get() = Dates.fromUtcEpoch(rawTriggered)

/**
 * Converts the raw UTC epoch expiry value, which fetch compares against the current time.
 */
private val TriggerMaster.expire: ZonedDateTime
    get() = Dates.fromUtcEpoch(rawExpire)

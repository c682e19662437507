/*
 * Keeps a registry of overlay sources, each tied to the HostedOverlayManager that registered it,
 * and shows at most one new overlay per showOverlay run, choosing the highest-ranked ready one by
 * the Overlay ordering. showOverlay checks the lifecycle and a pending-run flag, then
 * showOverlayInternal runs on the main looper. It polls every DELAY_TIME while any resumed source
 * is still WAIT, up to WAIT_TIME. Shown overlays stay in shownOverlayEntries until the shared
 * listener's onHidden removes them, and this list drives priority checks and back-press routing.
 * The instance observes the activity lifecycle and clears its own sources on destroy.
 */
package com.renvanix.touch.overlay

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.overlay.model.Overlay
import com.renvanix.touch.overlay.model.OverlaySource
import com.renvanix.util.Logger

///////////////////////////////////////////////////////////////////////////////
// RootOverlayManager
// タグ   : OverlayManager
///////////////////////////////////////////////////////////////////////////////
internal class RootOverlayManager(private val activity: ActivityBase)
    : HostedOverlayManager, DefaultLifecycleObserver {

    override val host = activity
    /**
     * Gives the activity's current lifecycle state; showOverlay compares it with STARTED, and
     * showOverlayInternal compares each source's manager state with RESUMED.
     */
    override val lifecycle
        get() = activity.lifecycle.currentState


    /**
     * Guarded by its own monitor and holds at most one entry per source, since registration skips
     * a source already present under any manager.
     */
    private val overlaySourceEntries: MutableSet<SourceEntry>
    /**
     * Bound to the activity's main looper, so posted and delayed show runs happen on the UI
     * thread.
     */
    private val handler: Handler

    // 待機状態の OverlaySource とオーバーレイが表示されるまでの時間
    // -1 の場合は待機中ではない
    private var totalWaitForShowOverlay: Long

    // 表示中のオーバーレイ
    // ここに含まれているオーバーレイは未だ表示中（フェードアウトによる消滅を含む）
    private val shownOverlayEntries: MutableList<OverlayEntry>

    // 現在表示されているオーバーレイのうち最も優先順位の高いもの
    override fun getCurrentOverlay(): Overlay? =
        shownOverlayEntries.maxWithOrNull(compareBy { it.overlay })?.overlay

    /**
     * Pairs a shown overlay with its source and manager, so hiding and back-press handling can
     * filter by either.
     */
    class OverlayEntry(
        val manager: HostedOverlayManager,
        val source: OverlaySource,
        val overlay: Overlay
    ) {
        override fun toString() = overlay.javaClass.simpleName
    }

    /**
     * Registration record; toString gives the source type and the host type of its manager for
     * logging.
     */
    class SourceEntry(
        val manager: HostedOverlayManager,
        val source: OverlaySource
    ) {
        override fun toString() = "${source.javaClass.simpleName}@${manager.host?.javaClass?.simpleName}"
    }

    // コンストラクタ
    init {
        overlaySourceEntries = mutableSetOf()
        handler = Handler(activity.mainLooper)
        totalWaitForShowOverlay = -1
        shownOverlayEntries = mutableListOf()

        // Registered last, after every field is set, because lifecycle callbacks use those fields.
        activity.lifecycle.addObserver(this)
    }

    // vvv DefaultLifecycleObserver ここから vvv
    override fun onDestroy(owner: LifecycleOwner) {
        activity.lifecycle.removeObserver(this)
        // Hides and detaches only the sources registered with this root as their manager; sources
        // under other managers remain.
        clearOverlaySource(this)
    }
    // ^^^ DefaultLifecycleObserver ここまで ^^^

    // vvv OverlayManager ここから vvv
    override fun registerOverlaySource(source: OverlaySource) {
        registerOverlaySource(this, source)
    }

    override fun unregisterOverlaySource(source: OverlaySource) {
        removeOverlaySource(this, source)
    }

    override fun showOverlay() {
        showOverlay(this)
    }

    /**
     * Returns false when this manager has no visible overlay.
     */
    override fun onBackPressed() = onBackPressed(this)
    // ^^^ OverlayManager ここまで ^^^

    // 指定の OverlaySource を登録する
    // @param OverlaySource source
    fun registerOverlaySource(manager: HostedOverlayManager, source: OverlaySource) {
        Logger.v(TAG, "registerOverlaySource(): manager = %s, source = %s", manager, source)

        synchronized(overlaySourceEntries) {
            // 既に登録済みならば何もしない
            if (overlaySourceEntries.any { it.source == source }) return

            // The entry is added before onAttach, and onAttach runs while the lock is still held.
            overlaySourceEntries.add(SourceEntry(manager, source))
            source.onAttach(manager)
        }
    }

    // 指定の OverlaySource を登録から削除する
    // @param OverlaySource source
    fun removeOverlaySource(manager: HostedOverlayManager, source: OverlaySource) {
        Logger.v(TAG, "removeOverlaySource(): manager = %s, source = %s", manager, source)

        synchronized(overlaySourceEntries) {
            // 既に存在し表示されている OverlaySource ならばそれをキャンセルする
            synchronized(shownOverlayEntries) {
                // This only starts hiding; the entries leave shownOverlayEntries later, when the
                // listener receives onHidden.
                shownOverlayEntries.filter { it.source == source }.forEach { it.overlay.hide(true) }
            }

            // Removes the source under every manager, not only the one passed in.
            overlaySourceEntries.removeAll { it.source == source }
            source.onDetach(manager)
        }
    }

    // manager に含まれるすべての OverlaySource を登録から削除する
    fun clearOverlaySource(manager: HostedOverlayManager) {
        Logger.v(TAG, "clearOverlaySource(): manager = %s", manager)

        synchronized(overlaySourceEntries) {
            // 既に存在し OverlaySource ならばそれらをキャンセルする
            synchronized(shownOverlayEntries) {
                shownOverlayEntries.filter { it.manager == manager }.forEach { it.overlay.hide(true) }
            }

            // 表示する可能性のある OverlaySource を削除する
            val sources = overlaySourceEntries.filter { it.manager == manager }
            // Filtered into a list first so the set is not changed while being iterated, and
            // onDetach runs only after all entries are removed.
            overlaySourceEntries.removeAll(sources.toSet())
            sources.forEach { it.source.onDetach(manager) }
        }
    }


    // 次のオーバーレイを表示する
    fun showOverlay(manager: HostedOverlayManager) {
        // オーバーレイ表示は STARTED 以降の状態で行う
        val lifecycle = manager.lifecycle
        // For example, a stopped activity in CREATED returns here without marking a run as
        // pending.
        if (!lifecycle.isAtLeast(Lifecycle.State.STARTED)) {
            Logger.w(TAG, "このOverlayManagerは動作を停止しています: manager = %s, lifecycle = %s", manager, lifecycle)
            return
        }

        // すでに延長実行待ちの場合
        if (totalWaitForShowOverlay != -1L) {
            Logger.v(TAG, "遅延実行待ちです")
            return
        }

        // A value of 0 marks a run as pending; further calls return early until
        // showOverlayInternal resets it to -1.
        totalWaitForShowOverlay = 0L

        // UI スレッド上で実行されているならばそのまま実行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOverlayInternal()
            return
        }

        // UI スレッド上で実行
        handler.post { showOverlayInternal() }
    }

    /**
     * Each delayed run adds DELAY_TIME to the wait total before checking again.
     */
    private val showOverlayDelayedTask = Runnable {
        // For example, after 20 delayed runs the total reaches 10000, which is no longer below
        // WAIT_TIME, so an overlay is chosen even if a source is still WAIT.
        totalWaitForShowOverlay += DELAY_TIME
        showOverlayInternal()
    }

    private fun showOverlayInternal() {
        // 待ち時間の処理
        val entries = synchronized(overlaySourceEntries) {
            // Copied under the lock; only sources whose manager is RESUMED take part, so sources
            // of a manager that is only STARTED neither block nor show.
            overlaySourceEntries.filter { it.manager.lifecycle.isAtLeast(Lifecycle.State.RESUMED) }
        }
        // Any source still in WAIT delays the whole run, even when other sources are already
        // READY.
        if (entries.any { it.source.state == OverlaySource.State.WAIT }) {
            // 待機時間が WAIT_TIME 未満ならばもう少し待機する
            if (totalWaitForShowOverlay < WAIT_TIME) {
                handler.postDelayed(showOverlayDelayedTask, DELAY_TIME)
                return
            }
        }

        Logger.v(TAG, "showOverlay()")
        // Cleared before choosing, so every return below leaves showOverlay free to schedule the
        // next run.
        totalWaitForShowOverlay = -1L

        // 表示可能なオーバーレイを取得
        val overlays = entries.filter { it.source.state == OverlaySource.State.READY }
            .mapNotNull { entry -> OverlayEntry(entry.manager, entry.source, entry.source.overlay ?: return@mapNotNull null) }
            .filter { entry -> shownOverlayEntries.none { it.overlay == entry.overlay } }

        // 最優先のオーバーレイを取得
        // オーバーレイが無い場合は表示しない
        val overlay = overlays.maxWithOrNull(compareBy { it.overlay }) ?: run {
            // A READY source with a null overlay, or one whose overlay is already shown, is not a
            // candidate.
            Logger.d(TAG, "表示すべきオーバーレイはありませんでした")
            return
        }

        // 表示されるオーバーレイを隠すオーバーレイがあるかを確認
        // これに該当する場合、このサイクルではオーバーレイは表示されない
        var waitHidden = false
        // For each shown overlay, one ranked above the candidate aborts this cycle, one the
        // candidate cannot overlap is collected to be hidden, and any other stays alongside it.
        val hiddenOverlays = shownOverlayEntries.mapNotNull {
            when {
                // 既に表示しているオーバーレイの方が優先順位が高い
                it.overlay > overlay.overlay -> {
                    waitHidden = true
                    null
                }
                // オーバーレイは共存できない
                !overlay.overlay.canOverlapTo(it.overlay) -> it
                else -> null
            }
        }

        // 優先されるべき既存のオーバーレイがあったので中断
        if (waitHidden) {
            Logger.d(TAG, "現在表示されているオーバーレイが優先されました: %s", overlay.overlay)
            return
        }
        // このオーバーレイより下位のオーバーレイはキャンセルする
        hiddenOverlays.forEach { it.overlay.hide(true) }

        // オーバーレイを表示する
        Logger.i(TAG, "オーバーレイを表示: %s", overlay.overlay)
        // The listener removes the entry from shownOverlayEntries on onHidden and then detaches
        // itself.
        overlay.overlay.addListener(overlayListener)
        overlay.overlay.show()
        // Added after show(), so from now on the entry counts in later priority checks until
        // onHidden.
        shownOverlayEntries.add(overlay)
    }

    fun onBackPressed(manager: HostedOverlayManager): Boolean {
        // Only visible overlays of the given manager are considered; the highest-ranked one
        // handles the back press, and its result is returned.
        val overlay = shownOverlayEntries.filter { it.manager == manager && it.overlay.isVisible }
                .maxWithOrNull(compareBy { it.overlay })
                ?.overlay ?: return false
        return overlay.onBackPressed()
    }

    private val overlayListener = object : Overlay.Listener {
        override fun onShow(overlay: Overlay) {
            Logger.v(TAG, "onShow() overlay = %s", overlay)
        }
        override fun onVisible(overlay: Overlay) {
            Logger.v(TAG, "onVisible() overlay = %s", overlay)
        }
        override fun onGone(overlay: Overlay) {
            Logger.v(TAG, "onGone() overlay = %s", overlay)
        }
        override fun onHidden(overlay: Overlay, cancel: Boolean) {
            Logger.v(TAG, "onHidden() overlay = %s, cancel = %s", overlay, cancel)
            // Removes every entry for this overlay, whatever the cancel flag is.
            shownOverlayEntries.removeAll { it.overlay == overlay }
            // Removed here so that showing the same overlay again adds the listener only once.
            overlay.removeListener(this)
        }
    }

////////////////////////////////////////////////////////////////////////////////
// オブジェクト
////////////////////////////////////////////////////////////////////////////////
    override fun toString() = "RootOverlayManager { " +
                "host = ${Logger.dump(host)}, " +
                "sources = $overlaySourceEntries, " +
                "overlay = $shownOverlayEntries" +
                " }"

////////////////////////////////////////////////////////////////////////////////
// 定数
////////////////////////////////////////////////////////////////////////////////
    companion object {
        // ログ出力時のタグ
        private const val TAG = "OverlayManager"

        // オーバーレイ表示の遅延実行時間
        private const val DELAY_TIME = 500L

        // WAIT 状態の OverlaySource を待機する最大時間
        private const val WAIT_TIME = 10000L
    }
}

/*
 * Shows an in-app message as a transparent web view over the activity's content, and fades it in
 * only once the configured delay has passed and the page has finished loading. onShow builds the
 * Browser and its behaviour, adds the view, starts the load, and either marks the delay as done or
 * posts a cancellable delayed task. Each of those two events sets its flag and calls tryShow,
 * which shows the view only when both flags are set and the overlay has not been hidden. onHide
 * blocks any later showing and removes the view, with a fade-out and tracking only if it had
 * become visible.
 */
package com.renvanix.touch.overlay.inapp

import android.os.Handler
import com.renvanix.android.util.animate
import com.renvanix.android.util.children
import com.renvanix.android.util.setVisible
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.navi.NavigatorHost
import com.renvanix.touch.overlay.inapp.model.InAppMessageInfo
import com.renvanix.touch.overlay.model.Overlay
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.web.Browser
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger
import kotlin.time.Duration

private const val TAG = "InAppPopupOverlay"

/**
 * アプリ内メッセージのポップアップ表示用のオーバーレイ
 */
internal class InAppPopupOverlay(
    private val inAppMessageInfo: InAppMessageInfo,
    @Transient private val navigatorHost: NavigatorHost,
    @Transient private val activity: MainActivity
) : Overlay(inAppMessageInfo.type.overlayType) {

    /**
     * Assigned in onShow and read in onHide, so onShow must run first or the lateinit access
     * throws.
     */
    @Transient
    private lateinit var browser: Browser
    @Transient
    private lateinit var behaviour: BrowserBehaviour
    private var delayedShowTask: CancellableRunnable? = null
    /**
     * The two readiness flags are set independently, and hidden is never cleared, so once hidden
     * the overlay can never be shown.
     */
    private var webContentLoadFinished = false
    private var delayFinished = false
    private var hidden = false

    override fun onShow() {
        Logger.v(TAG, "onShow()")

        browser = Browser(activity).apply {
            isSwipeRefreshEnabled = false
            isShowProgress = false
            isTransparentContent = true

            // 一応アニメーション用にインスタンス生成時から常に不可視にして、本当に表示するとき（アニメーション開始）に可視にする
            this.setVisible(false)
        }

        behaviour = BrowserBehaviour(activity, browser).apply {
            setOnLoadFinishedListener {
                // If the listener fires again, this guard stops a second tryShow and a second view
                // event.
                if (webContentLoadFinished) {
                    return@setOnLoadFinishedListener
                }

                Logger.i(TAG, "コンテンツ読み込み完了: %s", browser.uri)
                webContentLoadFinished = true
                tryShow()
            }
        }

        browser.setNavigatorHost(navigatorHost)

        // コンテンツViewの子Viewの中で最も高いelevationより上に表示する
        browser.elevation = activity.contentView.children.maxOf { it.elevation } + 1f
        // -1 for width and height is MATCH_PARENT, so the browser covers the whole content view.
        activity.contentView.addView(browser, -1, -1)

        behaviour.load(inAppMessageInfo.contentUri)

        // Only an exact zero skips the handler. For example, a 1500 ms delay posts the task to run
        // after 1500 ms.
        if (inAppMessageInfo.delay == Duration.ZERO) {
            delayFinished = true
            tryShow()
        } else {
            delayedShowTask = CancellableRunnable.create {
                Logger.i(TAG, "遅延時間経過: %s", inAppMessageInfo.delay)
                delayFinished = true
                tryShow()
            }.also {
                // onHide cancels this task, so it cannot set the flag after the overlay is hidden.
                Handler(activity.mainLooper).postDelayed(it, inAppMessageInfo.delay.inWholeMilliseconds)
            }
        }
    }

    private fun tryShow() {
        if (hidden) {
            Logger.d(TAG, "tryShow(): 非表示済み: %s", inAppMessageInfo.triggerId)
            return
        } else if (!delayFinished) {
            Logger.d(TAG, "tryShow(): 遅延時間経過待ち: %s", inAppMessageInfo.triggerId)
            return
        } else if (!webContentLoadFinished) {
            Logger.d(TAG, "tryShow(): コンテンツ読み込み完了待ち: %s", inAppMessageInfo.triggerId)
            return
        }

        Logger.i(TAG, "コンテンツを表示します: %s", inAppMessageInfo.triggerId)
        // hidden is checked again inside the callback because onHide may run between this call and
        // the callback.
        browser.animate(R.anim.fade_in) { i, _ ->
            if (hidden) {
                Logger.w(TAG, "アニメーション開始前にhideされました")
                return@animate
            }

            when (i) {
                0 -> {
                    Logger.v(TAG, "表示アニメーション開始")

                    // Marking the overlay visible here is what makes onHide choose the fade-out
                    // and tracking branch.
                    this.setVisible(true)
                    browser.setVisible(true)

                    activity.track("in_app_message", Params("action", "view")
                        .put("id", inAppMessageInfo.triggerId)
                        .put("type", "popup")
                        .put("content", inAppMessageInfo.contentUri.toString()))

                    Analytics.logInAppMessageView(inAppMessageInfo)
                }

                1 -> {
                    Logger.v(TAG, "表示アニメーション完了")
                }
            }
        }
    }

    override fun onHide(cancel: Boolean) {
        Logger.v(TAG, "onHide() cancel = %s", cancel)

        delayedShowTask?.cancel()
        delayedShowTask = null

        hidden = true
        browser.stopLoading()

        // False when the fade-in never started, for example when hidden during the delay or the
        // load.
        if (isVisible) {
            this.setVisible(false)
            // Stops any fade-in still running so that the fade-out starts from the current state.
            browser.animation?.cancel()
            browser.animate(R.anim.fade_out) { i, _ ->
                when (i) {
                    0 -> Logger.v(TAG, "非表示アニメーション開始")
                    1 -> {
                        Logger.v(TAG, "非表示アニメーション完了")
                        // The view is removed only when the fade-out ends, so it stays on screen
                        // while fading.
                        activity.contentView.removeView(browser)
                    }
                }
            }

            // cancel true is recorded as a close and false as a tap, in both tracking and
            // Analytics.
            activity.track("in_app_message", Params("action", if (cancel) "close" else "tap")
                .put("id", inAppMessageInfo.triggerId)
                .put("type", "popup")
                .put("content", inAppMessageInfo.contentUri.toString()))

            if (cancel) {
                Analytics.logInAppMessageClose(inAppMessageInfo)
            } else {
                Analytics.logInAppMessageTap(inAppMessageInfo)
            }
        } else {
            Logger.v(TAG, "Browserを破棄")
            activity.contentView.removeView(browser)
        }
    }

    /**
     * Two overlays with the same trigger id are equal and share a hash, whatever their other
     * fields.
     */
    override fun hashCode(): Int {
        return inAppMessageInfo.triggerId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return inAppMessageInfo.triggerId == (other as? InAppPopupOverlay)?.inAppMessageInfo?.triggerId
    }

    override fun toString(): String {
        return "InAppPopupOverlay { id = ${inAppMessageInfo.triggerId} }"
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}

/*
 * Shows an in-app message as a web page that slides down from the top of the activity's content,
 * in the style of a heads-up notification. onShow builds the Browser, adds it to the content view,
 * starts loading and either marks the delay as passed or posts a delayed task. The load-finished
 * callback, the first content-size callback and the delay each set their own flag and call
 * tryShow, which slides the view in only once all three are set and the overlay has not been
 * hidden. onHide sets hidden, cancels any pending delay and stops loading. It then either slides a
 * shown message out and records a close or tap, or removes the view at once.
 */
package com.renvanix.touch.overlay.inapp

import android.os.Handler
import android.view.View
import com.renvanix.android.util.animate
import com.renvanix.android.util.getChildren
import com.renvanix.android.util.marginTop
import com.renvanix.android.util.setVisible
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.navi.NavigatorHost
import com.renvanix.touch.overlay.inapp.model.InAppMessageInfo
import com.renvanix.touch.overlay.model.Overlay
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.FlingGestureDetector
import com.renvanix.touch.view.web.Browser
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger
import kotlin.time.Duration

private const val TAG = "InAppTopHeadsUpOverlay"

/** プッシュ通知のHeads-upっぽく画面上部から降りてくるInApp */
internal class InAppTopHeadsUpOverlay(
        private val inAppMessageInfo: InAppMessageInfo,
        private val navigatorHost: NavigatorHost,
        private val activity: MainActivity) : Overlay(inAppMessageInfo.type.overlayType) {

    /**
     * Set in onShow; onHide reads browser, so calling onHide before onShow throws because the
     * lateinit property is not yet initialized.
     */
    private lateinit var browser: Browser
    private lateinit var behaviour: BrowserBehaviour
    private lateinit var flingGestureDetector: FlingGestureDetector
    /**
     * Set only when the delay is non-zero, so that onHide can cancel a pending show.
     */
    private var delayedShowTask: CancellableRunnable? = null

    /** 再表示防止フラグ */
    private var hidden: Boolean = false

    /**
     * Each of these three gates is set once and never reset, so tryShow can pass its checks at
     * most once per instance.
     */
    private var webContentLoadFinished: Boolean = false
    private var webContentSizeFixed: Boolean = false
    private var delayFinished: Boolean = false

    override fun onShow() {
        Logger.v(TAG, "onShow()")

        Browser(activity).apply {
            isSwipeRefreshEnabled = false
            isShowProgress = false
            isTransparentContent = true
            this.setVisible(false)
            browser = this
        }

        val behaviour = BrowserBehaviour(activity as ActivityBase, browser)
        // The flag guard means only the first load-finished event counts; later page loads are
        // ignored.
        behaviour.setOnLoadFinishedListener { _ ->
            if (webContentLoadFinished) return@setOnLoadFinishedListener

            Logger.i(TAG, "コンテンツ読み込み完了: %s", browser.uri)
            webContentLoadFinished = true
            browser.visibility = View.INVISIBLE
            tryShow()
        }
        // Only the first reported content size counts; later size changes do not call tryShow
        // again.
        browser.setOnContentSizeChangedListener { size ->
            if (webContentSizeFixed) return@setOnContentSizeChangedListener

            Logger.i(TAG, "コンテンツサイズ確定: %s", size)
            webContentSizeFixed = true
            tryShow()
        }
        browser.setNavigatorHost(navigatorHost)


        flingGestureDetector = FlingGestureDetector(activity)
        flingGestureDetector.addFlingListener {
            // An upward fling hides with cancel = true, which onHide records as "close".
            if (it == FlingGestureDetector.Orientation.FLICK_UP) {
                hide(true)
            }
        }
        // Returning false leaves the touch unconsumed, so the page still scrolls and handles taps
        // while the detector watches for flings.
        browser.setOnTouchListener { _, event ->
            flingGestureDetector.onTouchEvent(event)
            false
        }

        this.behaviour = behaviour
        browser.setVisible(false)
        // 既存のViewより手前に表示する
        browser.elevation = activity.contentView.getChildren().maxOf { it.elevation } + 1f
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the height follows the page
        // content.
        activity.contentView.addView(browser, -1, -2)

        // With dontHideAppUi the view sits below the toolbar (0 if there is none); otherwise it
        // sits below the status bar.
        val margin = if (inAppMessageInfo.dontHideAppUi) activity.toolbar?.height ?: 0 else activity.statusBarHeight
        browser.marginTop(margin)

        behaviour.load(inAppMessageInfo.contentUri)

        if (inAppMessageInfo.delay == Duration.ZERO) {
            delayFinished = true
            tryShow()
        } else {
            val runnable = CancellableRunnable.create {
                Logger.i(TAG, "遅延時間経過: %s", inAppMessageInfo.delay)
                delayFinished = true
                tryShow()
            }
            delayedShowTask = runnable
            // The delay is posted in whole milliseconds, e.g. 3 seconds becomes 3000.
            Handler(activity.mainLooper).postDelayed(
                    runnable,
                    inAppMessageInfo.delay.inWholeMilliseconds)
        }
    }

    /**
     * Called by each of the three callbacks in any order; only the call that finds every flag set
     * and hidden still false starts the slide-in.
     */
    private fun tryShow() {
        if (hidden) {
            Logger.d(TAG, "tryShow(): 非表示済み: %s", inAppMessageInfo.triggerId)
            return
        }

        if (!delayFinished) {
            Logger.d(TAG, "tryShow(): 遅延時間経過待ち: %s", inAppMessageInfo.triggerId)
            return
        }

        if (!webContentLoadFinished) {
            Logger.d(TAG, "tryShow(): コンテンツ読み込み完了待ち: %s", inAppMessageInfo.triggerId)
            return
        }

        if (!webContentSizeFixed) {
            Logger.d(TAG, "tryShow(): コンテンツサイズ確定待ち: %s", inAppMessageInfo.triggerId)
            return
        }

        Logger.i(TAG, "コンテンツを表示します: %s", inAppMessageInfo.triggerId)
        browser.animate(R.anim.slide_in_down) { state, _ ->
            if (hidden) {
                Logger.w(TAG, "アニメーション開始前にhideされました")
                return@animate
            }

            // 0: アニメーション開始, 1: アニメーション完了
            when (state.toInt()) {
                0 -> {
                    Logger.v(TAG, "表示アニメーション開始")
                    // Marks the Overlay as visible; onHide reads this through isVisible to choose
                    // between sliding out and removing at once.
                    setVisible(true)
                    browser.setVisible(true)
                    activity.track("in_app_message", Params("action", "view")
                            .put("id", inAppMessageInfo.triggerId)
                            .put("type", "headsup_top")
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
        browser.setOnClickListener(null)
        // Cancelling the delayed task keeps it from calling tryShow later; hidden also blocks any
        // show that is already queued.
        delayedShowTask?.cancel()
        delayedShowTask = null
        hidden = true

        browser.stopLoading()

        if (isVisible) {
            setVisible(false)
            // Stops a slide-in that may still be running before the slide-out starts.
            browser.animation?.cancel()
            // 0: アニメーション開始, 1: アニメーション完了
            browser.animate(R.anim.slide_out_up) { m, _ ->
                when (m.toInt()) {
                    0 -> {
                        Logger.v(TAG, "非表示アニメーション開始")
                    }
                    1 -> {
                        Logger.v(TAG, "非表示アニメーション完了")
                        // The view is removed only after the slide-out finishes, so the animation
                        // stays on screen.
                        activity.contentView.removeView(browser)
                    }
                }
            }

            // Recorded only for a message that was shown: cancel means the user closed it,
            // otherwise it was tapped.
            activity.track("in_app_message", Params("action", if (cancel) "close" else "tap")
                    .put("id", inAppMessageInfo.triggerId)
                    .put("type", "headsup_top")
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
     * hashCode and equals both use only triggerId, so two overlays for the same trigger count as
     * equal.
     */
    override fun hashCode(): Int {
        return inAppMessageInfo.triggerId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return inAppMessageInfo.triggerId == (other as? InAppTopHeadsUpOverlay)?.inAppMessageInfo?.triggerId
    }

    override fun toString(): String {
        return "InAppTopHeadsUpOverlay { id = ${inAppMessageInfo.triggerId} }"
    }
}

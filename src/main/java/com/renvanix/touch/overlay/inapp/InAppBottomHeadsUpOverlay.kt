/*
 * Shows an in-app message as web content that slides up from the bottom of the activity, above the
 * other children of its content view. onShow builds a full-screen FrameLayout that holds a
 * Browser, starts loading the content at once and arms an optional delay. Three events (delay
 * elapsed, load finished, content size reported) each set a flag and call tryShow, which slides
 * the browser in only when all three flags are set and the overlay has not been hidden. onHide
 * sets hidden, cancels pending work and either slides the browser out before removing the overlay,
 * or removes it at once. A downward fling on the browser calls hide(true).
 */
package com.renvanix.touch.overlay.inapp

import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvanix.android.util.animate
import com.renvanix.android.util.children
import com.renvanix.android.util.marginBottom
import com.renvanix.android.util.visible
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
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

private const val TAG = "InAppBottomHeadsUpOverlay"

internal class InAppBottomHeadsUpOverlay(
    private val inAppMessageInfo: InAppMessageInfo,
    @Transient private val navigatorHost: NavigatorHost,
    @Transient private val activity: MainActivity
) : Overlay(inAppMessageInfo.type.overlayType) {
    @Transient private lateinit var overlay: FrameLayout
    @Transient private lateinit var browser: Browser
    @Transient private lateinit var behaviour: BrowserBehaviour
    @Transient private lateinit var flingGestureDetector: FlingGestureDetector
    private var delayedShowTask: CancellableRunnable? = null
    /**
     * Show gates: each is set once by its own event and never reset, so tryShow passes only after
     * the delay, the page load and the size report have all happened, in any order.
     */
    private var delayFinished = false
    private var webContentLoadFinished = false
    private var webContentSizeFixed = false
    /**
     * Set by onHide, after which tryShow and the show animation callback do nothing.
     */
    private var hidden = false

    override fun onShow() {
        Logger.v(TAG, "onShow()")

        // 最前面のオーバーレイ
        overlay = FrameLayout(activity)

        // コンテンツ表示用ブラウザ
        browser = Browser(activity).apply {
            isSwipeRefreshEnabled = false
            isShowProgress = false
            isTransparentContent = true
            visible = false

            behaviour = BrowserBehaviour(activity, browser = this@apply)
            // Only the first load-finished event counts, so later loads in the same browser do not
            // show the message again.
            behaviour.setOnLoadFinishedListener { _ ->
                        if (!webContentLoadFinished) {
                            Logger.i(TAG, "コンテンツ読み込み完了: %s", uri)
                            webContentLoadFinished = true
                            // INVISIBLE still takes part in layout, so the content can be measured
                            // and the size listener can fire while nothing is visible yet.
                            visibility = View.INVISIBLE  // コンテンツサイズが確定するまで表示しない
                            tryShow()
                        }
                    }

            // コンテンツサイズ確定の検知
            setOnContentSizeChangedListener { contentSize ->
                if (!webContentSizeFixed) {
                    Logger.i(TAG, "コンテンツサイズ確定: %s", contentSize)
                    // Only the first size report counts, so later resizes do not start the
                    // slide-in again.
                    webContentSizeFixed = true
                    tryShow()
                }
            }

            // WebContent のナビゲーションをアプリに移譲
            setNavigatorHost(this@InAppBottomHeadsUpOverlay.navigatorHost)

            // 画面フリック検知でコンテンツを非表示にする
            flingGestureDetector = FlingGestureDetector(activity).apply {
                addFlingListener { orientation: FlingGestureDetector.Orientation ->
                    when (orientation) {
                        FlingGestureDetector.Orientation.FLICK_DOWN -> hide(true)
                        else -> {}
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the browser still scrolls and
            // handles taps while flings are watched.
            setOnTouchListener { _, event -> flingGestureDetector.onTouchEvent(event); false }

            this@InAppBottomHeadsUpOverlay.overlay.addView(this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // With WRAP_CONTENT height, this pins the browser to the bottom edge of the
                // full-screen overlay.
                gravity = Gravity.BOTTOM
            })

            visible = false
        }

        // Puts the overlay one unit above the highest elevation among the current children, e.g.
        // children at 0 and 8 give 9. maxOf throws on an empty list, so the content view must
        // already have children.
        overlay.elevation = activity.contentView.children.maxOf { it.elevation } + 1f

        activity.contentView.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // When the app UI stays shown, the message sits above the bottom navigation; otherwise it
        // sits above the system navigation bar.
        browser.marginBottom(when (inAppMessageInfo.dontHideAppUi) {
            true -> activity.bottomNavigationHeight
            false -> activity.navigationBarHeight
        })

        // まず最初にプリロードを行う
        behaviour.load(inAppMessageInfo.contentUri)

        // A zero delay skips the Handler and sets the delay gate at once.
        if (inAppMessageInfo.delay == Duration.ZERO) {
            delayFinished = true
            tryShow()
            return
        }

        // タスクが指定された時間後に行われるようにする
        delayedShowTask = CancellableRunnable.create {
            Logger.i(TAG, "遅延時間経過: %s", inAppMessageInfo.delay)
            delayFinished = true
            tryShow()
        }.also {
            // inWholeMilliseconds truncates, e.g. a delay of 1.5 s posts after 1500 ms; the task
            // is kept so onHide can cancel it.
            Handler(activity.mainLooper).postDelayed(it, inAppMessageInfo.delay.inWholeMilliseconds)
        }
    }

    /**
     * Called by each gate event. It returns early until every gate is open, and the order of the
     * checks only decides which wait gets logged.
     */
    private fun tryShow() {
        // 非表示後の実行はキャンセル
        if (hidden) {
            Logger.d(TAG, "tryShow(): 非表示済み: %s", inAppMessageInfo.triggerId)
            return
        }

        // 遅延時間が経過するまではキャンセル
        if (!delayFinished) {
            Logger.d(TAG, "tryShow(): 遅延時間経過待ち: %s", inAppMessageInfo.triggerId)
            return
        }

        // コンテンツの読み込みが完了するまではキャンセル
        if (!webContentLoadFinished) {
            Logger.d(TAG, "tryShow(): コンテンツ読み込み完了待ち: %s", inAppMessageInfo.triggerId)
            return
        }

        // コンテンツのサイズ確定が完了するまではキャンセル
        if (!webContentSizeFixed) {
            Logger.d(TAG, "tryShow(): コンテンツサイズ確定待ち: %s", inAppMessageInfo.triggerId)
            return
        }

        // コンテンツを表示
        Logger.i(TAG, "コンテンツを表示します: %s", inAppMessageInfo.triggerId)
        setVisible(true)
        browser.animate(R.anim.slide_in_up) { phase, _ ->
            if (hidden) {
                // The slide-in can start after onHide has run; the view tracking and analytics
                // below are then skipped.
                Logger.w(TAG, "アニメーション開始前にhideされました")
                return@animate
            }
            when (phase) {
                // アニメーション開始
                0 -> {
                    Logger.v(TAG, "表示アニメーション開始")
                    setVisible(true)
                    browser.visible = true
                    // View tracking and analytics are sent once the slide-in starts, not when
                    // tryShow is called.
                    activity.track("in_app_message", Params("action", "view")
                        .put("id", inAppMessageInfo.triggerId)
                        .put("type", "headsup_bottom")
                        .put("content", inAppMessageInfo.contentUri.toString())
                    )
                    Analytics.logInAppMessageView(inAppMessageInfo)
                }
                // アニメーション完了
                1 -> Logger.v(TAG, "表示アニメーション完了")
            }
        }
    }

    override fun onHide(cancel: Boolean) {
        Logger.v(TAG, "onHide() cancel = %s", cancel)

        // 非表示後の処理が行われないようにする
        browser.setOnClickListener(null)
        // Dropping the delayed task and setting hidden keep a pending delay, a late load or a late
        // size report from showing the message after hide.
        delayedShowTask?.cancel()
        delayedShowTask = null
        hidden = true

        // URL読み込みのキャンセル
        browser.stopLoading()

        if (isVisible) {
            setVisible(false)

            // 前回のアニメーションが終わってなければ cancel
            browser.animation?.cancel()

            // 非表示
            browser.animate(R.anim.slide_out_down) { phase, _ ->
                when (phase) {
                    // アニメーション開始
                    0 -> Logger.v(TAG, "非表示アニメーション開始")
                    // アニメーション完了
                    1 -> {
                        Logger.v(TAG, "非表示アニメーション完了")
                        // The overlay is removed only after the slide-out ends, so the animation
                        // stays on screen until then.
                        activity.contentView.removeView(overlay)
                    }
                }
            }

            // トラッキング
            activity.track("in_app_message", Params("action", when (cancel) {
                // cancel true is tracked as close (a downward fling calls hide(true)); false is
                // tracked as tap.
                true -> "close"
                false -> "tap"
            })
                .put("id", inAppMessageInfo.triggerId)
                .put("type", "headsup_bottom")
                .put("content", inAppMessageInfo.contentUri.toString())
            )

            // ロギング
            when (cancel) {
                true -> Analytics.logInAppMessageClose(inAppMessageInfo)
                false -> Analytics.logInAppMessageTap(inAppMessageInfo)
            }
        } else {
            Logger.v(TAG, "Browserを破棄")
            // The message was never shown, so there is nothing to animate and the overlay is
            // detached at once.
            activity.contentView.removeView(overlay)
        }
    }

    override fun hashCode(): Int {
        // Identity rests on triggerId alone, so two overlays for the same trigger are equal and
        // hash alike, whatever their other fields.
        return inAppMessageInfo.triggerId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return (inAppMessageInfo.triggerId == ((other as? InAppBottomHeadsUpOverlay)?.inAppMessageInfo?.triggerId))
    }

    override fun toString(): String {
        return "InAppBottomHeadsUpOverlay { id = ${inAppMessageInfo.triggerId} }"
    }
}

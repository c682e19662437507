/*
 * Fills a scrolling row with one ZoomModeSwitch per mode of an OverlayInfo, but only when there
 * are at least two modes, and stores that info in preferences for the next call. setCurrentMode
 * and setModeByModeType check the matching switches, uncheck the rest and notify the selected
 * listener only when the check state actually changed. When the modes include codes missing from
 * the saved info, a one-shot global layout listener on the first switch runs a clipping check
 * after layout. Copies of any partly hidden switches then fade in after 2s and fade out again 3s
 * later.
 */
package com.renvanix.touch.view.radar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import androidx.appcompat.widget.LinearLayoutCompat
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.Uris
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.getChildren
import com.renvanix.android.util.removeGlobalLayoutListener
import com.renvanix.android.util.setGlobalLayoutListener
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.App
import com.renvanix.touch.databinding.RadarModeSwitchViewBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.OverlayInfo.Mode
import com.renvanix.touch.model.OverlayInfo.ModeType
import com.renvanix.touch.view.ZoomModeSwitch
import com.renvanix.util.Logger

class RadarModeSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BindingCustomView<RadarModeSwitchViewBinding>(context, attrs, defStyleAttr),
    ViewTreeObserver.OnGlobalLayoutListener, LifecycleDependent {

    interface OnRadarModeSelectedListener {
        fun onModeSelected(mode: Mode)
    }

    interface OnRadarModeErrorListener {
        fun onModeError()
    }

    private var lifecycleContext: LifecycleContext? = null
    /**
     * Non-null from the start of the show animation until the hide animation ends or the view is
     * detached; showAnimation returns early while it is set, so only one show/hide sequence runs
     * at a time.
     */
    private var animator: ViewPropertyAnimator? = null
    /**
     * Cancelling an animation also calls onAnimationEnd, so this flag keeps a cancelled show
     * animation from chaining into hideAnimation.
     */
    private var canceled: Boolean = false
    private var onRadarModeSelectedListener: OnRadarModeSelectedListener? = null
    private var onRadarModeErrorListener: OnRadarModeErrorListener? = null

    fun setOnRadarModeSelectedListener(listener: OnRadarModeSelectedListener?) {
        onRadarModeSelectedListener = listener
    }

    fun setOnRadarModeErrorListener(listener: OnRadarModeErrorListener?) {
        onRadarModeErrorListener = listener
    }

    /**
     * Registered only by setSwitches on the first switch, and removed before the check runs, so
     * later layout passes do not rebuild the copies.
     */
    override fun onGlobalLayout() {
        // はみ出しチェックは一度だけ行う
        zoomModeSwitchs[0].removeGlobalLayoutListener(this)
        showOutOfRangeButtons()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling sets canceled through the show listener, so no hide animation is queued on a
        // detached view.
        animator?.cancel()
        animator = null
    }

    /**
     * The context is also kept for switches created later in setSwitches and
     * showOutOfRangeButtons, so they receive it as well.
     */
    override fun setLifecycle(context: LifecycleContext?) {
        lifecycleContext = context
        views.modeSwitchContainer.getChildren().forEach {
            if (it is LifecycleDependent) it.setLifecycle(context)
        }
    }

    fun setSwitches(overlayInfo: OverlayInfo) {
        // Drops any pending clipping check for the old switches before they are removed.
        zoomModeSwitchs.firstOrNull()?.removeGlobalLayoutListener(this)
        views.modeSwitchContainer.removeAllViews()
        // On invalid or empty info the container stays empty, the error listener fires and the
        // saved preference is left unchanged.
        if (overlayInfo.isValid.not() || overlayInfo.modes.isEmpty()) {
            Logger.d(TAG, "異常値")
            onRadarModeErrorListener?.onModeError()
            return
        }
        // 0件、1件の場合はスイッチは表示しない
        if (1 < overlayInfo.modes.size) {
            overlayInfo.modes.forEach { mode ->
                val zms = ZoomModeSwitch(context).apply {
                    setLifecycle(lifecycleContext)
                    setMode(mode)
                    setOnClickListener(this@RadarModeSwitchView::onClickZoomModeSwitch)
                    // Every switch starts unchecked; a selection has to be made afterwards through
                    // setCurrentMode or setModeByModeType.
                    setChecked(false)
                }
                Logger.d(TAG, "%s[%s]", mode.code, zms.isChecked)

                val params = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                val margin = dpToPx(5)
                params.setMargins(margin, 0, 0, margin)
                views.modeSwitchContainer.addView(zms, params)
            }
            // 新規のモードが存在する場合は、画面外の判定をチェック
            if (
                differenceCheck(
                    overlayInfo,
                    App.fromContext(context).preferences().get(PreferenceKey.AI_RADAR_MODE, null)
                )
            ) {
                Logger.d(TAG, "新規モードがあるのではみ出しチェックへ")
                // differenceCheck returns true only when a saved value exists and has no entry for
                // some current code, e.g. saved [a, b] and current [a, b, c].
                zoomModeSwitchs[0].setGlobalLayoutListener(this)
            }
        } else {
            Logger.d(TAG, "モードスイッチ表示はモードが2個以上の場合なので、スイッチを表示しません。")
        }
        // 今回のモード情報を保存する
        App.fromContext(context).preferences().set(PreferenceKey.AI_RADAR_MODE, overlayInfo)
    }

    /**
     * An absent query or a code with no matching switch does nothing; unlike setCurrentMode, no
     * error is reported.
     */
    fun changeModeFromUri(uri: Uri) {
        Uris.getQuery(uri, "mode")?.let { mode ->
            zoomModeSwitchs.find { it.mode.code == mode }?.let {
                setCurrentMode(it.mode)
            }
        }
    }

    fun getCurrentMode(): Mode? {
        return zoomModeSwitchs.find { it.isChecked }?.mode
    }

    /**
     * Modes are matched by code, not by identity. The listener is called only when the target
     * switch was unchecked, so clicking an already checked switch notifies nobody.
     */
    fun setCurrentMode(mode: Mode) {
        if (zoomModeSwitchs.isEmpty()) {
            onRadarModeSelectedListener?.onModeSelected(mode)
        } else if (zoomModeSwitchs.any { it.mode.code == mode.code }) {
            var changed = false
            zoomModeSwitchs.forEach {
                if (it.mode.code == mode.code) {
                    if (!it.isChecked) {
                        changed = true
                        it.setChecked(true)
                    }
                } else if (it.isChecked) {
                    it.setChecked(false)
                }
            }
            if (changed) {
                onRadarModeSelectedListener?.onModeSelected(mode)
            }
        } else {
            onRadarModeErrorListener?.onModeError()
        }
    }

    /**
     * Matches on type: every switch of that type is checked, and the first one's mode goes to the
     * listener. When showError is false, both the no-switch and no-match cases return silently.
     */
    fun setModeByModeType(type: ModeType, showError: Boolean = true) {
        if (zoomModeSwitchs.isNotEmpty()) {
            val mode = zoomModeSwitchs.find { it.mode.type == type }
                ?.mode
            if (mode == null) {
                if (showError) {
                    onRadarModeErrorListener?.onModeError()
                }
                return
            }
            var changed = false
            zoomModeSwitchs.forEach {
                if (it.mode.type == type) {
                    if (!it.isChecked) {
                        changed = true
                        it.setChecked(true)
                    }
                } else if (it.isChecked) {
                    it.setChecked(false)
                }
            }
            if (changed) {
                onRadarModeSelectedListener?.onModeSelected(mode)
            }
        } else if (showError) {
            onRadarModeErrorListener?.onModeError()
        }
    }

    fun scrollToButton(mode: Mode) {
        // first throws NoSuchElementException when no switch has this code, so callers must pass a
        // mode shown in the row.
        val switchView = zoomModeSwitchs.first { it.mode.code == mode.code }
        // Posting lets the pending layout finish so left and right hold measured values. Example:
        // with scrollX 0 and width 300, a switch spanning 320 to 400 is off screen, so the view
        // scrolls to 320.
        views.modeSwitchScrollView.post {
            val scrollView = views.modeSwitchScrollView
            if (
                scrollView.scrollX <= switchView.left &&
                switchView.right <= scrollView.scrollX + scrollView.width
            ) return@post
            scrollView.smoothScrollTo(switchView.left, 0)
        }
    }

    /**
     * Rebuilt from the container's children on each access, in layout order.
     */
    private val zoomModeSwitchs: List<ZoomModeSwitch>
        get() = views.modeSwitchContainer.getChildren()
            .mapNotNull { it as? ZoomModeSwitch }

    private fun differenceCheck(current: OverlayInfo, previous: OverlayInfo?): Boolean {
        // With nothing saved yet (first run), no new modes are reported and the clipping check is
        // skipped.
        if (previous == null) return false
        val previousCodes = previous.modes.map { it.code }
        val list = current.modes.filter { currentMode ->
            previousCodes.find { it == currentMode.code } == null
        }
        return if (list.isNotEmpty()) {
            list.forEach { Logger.d(TAG, "新規モード[%s]", it.code) }
            true
        } else {
            Logger.d(TAG, "新規モードなし")
            false
        }
    }

    private fun onClickZoomModeSwitch(v: View) {
        (v as? ZoomModeSwitch)?.mode?.let { mode ->
            setCurrentMode(mode)
        }
    }

    /**
     * The copies get the mode and lifecycle but no click listener and no checked state. Any
     * earlier copies are cleared first.
     */
    private fun showOutOfRangeButtons() {
        views.outOfRangeButtonsContainer.removeAllViews()
        Logger.d(TAG, "画面外にはみ出ているボタンをチェック")
        zoomModeSwitchs.filter { isOutOfRange(it) }.apply {
            if (isNotEmpty()) {
                forEach {
                    Logger.d(TAG, "はみ出てる→%s", it.mode.code)
                    val switchView = ZoomModeSwitch(context).apply {
                        setLifecycle(lifecycleContext)
                        setMode(it.mode)
                    }
                    val params = LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    val margin = dpToPx(3)
                    params.setMargins(margin, 0, 0, margin)
                    views.outOfRangeButtonsContainer.addView(switchView, params)
                    // Runs once per copy, but only the first call starts the animation because
                    // animator is then set.
                    showAnimation()
                }
            } else {
                Logger.d(TAG, "はみ出しなし")
            }
        }
    }

    /**
     * The panel starts transparent, 20dp to the right and 20dp higher, then fades in while sliding
     * back to its layout position over 300ms after a 2s delay.
     */
    private fun showAnimation() {
        if (animator != null) return
        canceled = false
        views.outOfRangeButtons.visibility = View.VISIBLE
        views.outOfRangeButtons.alpha = 0f
        val translation = dpToPx(20f)
        views.outOfRangeButtons.translationX = translation
        views.outOfRangeButtons.translationY = -translation
        animator = views.outOfRangeButtons.animate()
            .setStartDelay(2000)
            .setDuration(300)
            .alpha(1f)
            .translationXBy(-translation)
            .translationYBy(translation)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (canceled) return
                    hideAnimation()
                }
            })
    }

    /**
     * setListener replaces the show listener. When the fade ends, animator is reset so a later
     * showAnimation can start again, and the copies are discarded.
     */
    private fun hideAnimation() {
        animator = views.outOfRangeButtons.animate()
            .setStartDelay(3000)
            .setDuration(300)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    views.outOfRangeButtons.visibility = View.GONE
                    views.outOfRangeButtonsContainer.removeAllViews()
                }
            })
    }

    private fun isOutOfRange(v: View): Boolean {
        val r = Rect()
        // getLocalVisibleRect returns false when the view is fully clipped.
        if (v.getLocalVisibleRect(r).not()) return true
        // Only width is compared, and the result is truncated. Example: 119 of 120 pixels visible
        // gives 99, which still counts as out of range.
        val percent = (r.width().toFloat() / v.width * 100F).toInt()
        return percent != 100
    }

    companion object {
        private const val TAG = "RadarModeSwitchView"
    }
}

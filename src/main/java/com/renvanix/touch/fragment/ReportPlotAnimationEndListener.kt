/*
 * Moves the digest on after the report plot animation ends, but only while the digest is running
 * and not paused.
 */
package com.renvanix.touch.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.renvanix.util.Logger

internal class ReportPlotAnimationEndListener(
    private val fragment: ZoomRadarFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        Logger.d(
            "ZoomRadarFragment",
            "ダイジェスト: reportPlotAnimatorが終了 currentSliderPosition = %d endDigestPosition = %d",
            fragment.currentSliderPosition,
            fragment.endDigestPosition
        )
        // An active, unpaused digest starts the text animator and moves the slider forward by one
        // position, for example from 3 to 4. Otherwise currentSliderPosition is left unchanged.
        if (fragment.isDigestRunning && fragment.isDigestPaused.not()) {
            fragment.reportDigestTextAnimator?.start()
            fragment.currentSliderPosition++
        }
    }
}

/*
 * Continues the digest once the animator it listens to ends. It shows the second digest comment,
 * then fades in the report detail button, then fades out the report plot and hands over to the
 * forecast step. Each stage is started when the one before it completes. The fragment's
 * isDigestRunning and isDigestPaused flags are read at each hand-off, so a pause or stop taken
 * partway through halts the sequence at the next stage boundary.
 */
package com.renvanix.touch.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.util.Logger

internal class DigestCurrentTextListener(
    private val fragment: ZoomRadarFragment,
    private val comment: ZoomRadarLocationComment
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // When digestComment2 is empty, the generic current-comment string resource is shown in
        // its place.
        val afterText =
            if (comment.digestComment2.isEmpty()) fragment.getString(R.string.digest_current_comment) else comment.digestComment2
        fragment.animateDigestText(afterText) {
            // The block given to animateDigestText builds a 500 ms alpha fade from 0 to 1 on the
            // report detail button.
            val reportButtonAnimator: Animator = ObjectAnimator.ofFloat(fragment.binding.reportDetailButton, "alpha", 0f, 1f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Alpha is set to zero before the view is made visible, so the button does
                        // not appear at full opacity for a frame.
                        fragment.binding.reportDetailButton.alpha = 0f
                        fragment.binding.reportDetailButton.setVisible(true)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        Logger.d(
                            "ZoomRadarFragment",
                            "ダイジェスト: リポートをプロットするアニメーションが終了しました、未来方向へのアニメーションを開始します currentSliderPosition = %d endDigestPosition = %d",
                            fragment.currentSliderPosition,
                            fragment.endDigestPosition
                        )

                        // The set is stored on the fragment so it can be started later. Its apply
                        // block only registers the plot fade-out callback with the report layer.
                        fragment.reportPlotFadeOutAnimator = AnimatorSet().apply {
                            fragment.reportSelectionLayer.onFadeOutReportPlot {
                                // 500ms 後に次のダイジェストへ進む
                                fragment.mainHandler.postDelayed({
                                    fragment.waiteForNextDigest()
                                }, 500)
                                // The flags are checked when the fade-out completes, not when the
                                // callback is registered. A pause taken during the fade therefore
                                // keeps the forecast animator from starting.
                                if (fragment.isDigestRunning && fragment.isDigestPaused.not()) {
                                    fragment.forecastDigestAnimator?.start()
                                }
                            }
                        }
                        // When paused or stopped, the fade-out set is stored but not started. The
                        // plot fade-out itself is started by onFadeOutReportPlot, so a paused
                        // digest pauses it with the layer's other animations until it resumes.
                        if (fragment.isDigestRunning && fragment.isDigestPaused.not()) {
                            fragment.reportPlotFadeOutAnimator?.start()
                        } else if (fragment.isDigestPaused) {
                            fragment.reportSelectionLayer.onPauseReportAnimation(true)
                        }
                    }
                })
            }
            reportButtonAnimator.duration = 500
            reportButtonAnimator.start()
        }
    }
}

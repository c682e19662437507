/*
 * Measures screen frame rate with a Choreographer frame callback that re-posts itself on every
 * frame. About once a second it divides the counted frames by the elapsed window, keeps the
 * maximum, and posts both to the listener on the handler. start resets the counters before posting
 * the first callback, and stop clears the listener and removes the callback. Example: 62 frames
 * over 1,016 ms gives 61.
 */
package com.renvanix.android.io

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.util.concurrent.TimeUnit

/**
 * 画面のFPS計測に使用する。数値の意味や性能計測（≒ストレステスト）は使う人がしてほしい。
 */
class FpsMonitor(
  private val choreographer: Choreographer,
  private val handler: Handler = Handler(Looper.getMainLooper()),
) {

  interface OnFpsListener {
    fun onFps(fps: Int, maxFps: Int)
  }

  private var enabled = false

  private var previousNotify = 0L // boot からの経過時間 [msec]

  private var fps = 0

  private var maxFps = 0f

  private var onFpsListener: OnFpsListener? = null

  private val callback: Choreographer.FrameCallback = Choreographer.FrameCallback { frameTimeNanos ->
    if (enabled) {
      onFrameCallback(frameTimeNanos)
    }
  }

  private fun onFrameCallback(nano: Long) {
    val now = TimeUnit.NANOSECONDS.toMillis(nano)

    fps += 1
    choreographer.postFrameCallback(callback)

    // The first frame only sets the baseline, but its count stays in the window.
    if (previousNotify == 0L) {
      previousNotify = now
      return
    }

    val passedTime = now - previousNotify

    if (passedTime > 1_000L) {
      // The maximum is updated even when no listener is set.
      if (maxFps < fps.toFloat() * 1_000f / passedTime.toFloat()) {
        maxFps =
          fps.toFloat() * 1_000f / passedTime.toFloat()
      }
      onFpsListener?.let {
        val currentFps =
          (fps.toFloat() * 1_000f / passedTime.toFloat()).toInt()
        // The values are captured here, so the later reset does not affect what the listener
        // receives.
        handler.post {
          it.onFps(currentFps, maxFps.toInt())
        }
      }

      fps = 0
      previousNotify = now
    }
  }

  fun start(listener: OnFpsListener) {
    previousNotify = 0L

    maxFps = 0f

    fps = 0

    onFpsListener = listener

    enabled = true
    choreographer.postFrameCallback(callback)
  }

  fun stop() {
    onFpsListener = null
    enabled = false
    choreographer.removeFrameCallback(callback)
  }
}

package com.renvanix.touch.io.firebase.performance

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.renvanix.util.Logger

/**
 * 画面 (Fragment) が表示されている間を Firebase Performance のトレースとして計測します。
 *
 * トレース名は `fragment_{クラス名}` で、表示 (onResume) から非表示 (onPause) までを計測します。
 */
class FragmentTrace : FragmentManager.FragmentLifecycleCallbacks() {

    private val traces = mutableMapOf<Fragment, Trace>()

    /**
     * [activity] の Fragment (子 Fragment を含む) の計測を始めます。
     */
    fun start(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
    }

    /**
     * 計測をやめます。計測中のトレースは止めます。
     */
    fun stop(activity: FragmentActivity) {
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
        traces.values.forEach { it.stop() }
        traces.clear()
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (traces.containsKey(f)) return
        val name = "fragment_" + f.javaClass.simpleName
        traces[f] = FirebasePerformance.getInstance().newTrace(name).also { it.start() }
        Logger.v(TAG, "トレース開始: %s", name)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        traces.remove(f)?.let {
            it.stop()
            Logger.v(TAG, "トレース終了: %s", f.javaClass.simpleName)
        }
    }

    private companion object {
        const val TAG = "FragmentTrace"
    }
}

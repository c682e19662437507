/*
 * A Runnable that, when run, pushes a visible Fragment to RESUMED through a FragmentManager
 * transaction. It does so only if the given Lifecycle is at least STARTED and the Fragment is not
 * resumed, removing or detached. The canceled flag makes it act at most once.
 */
package com.renvanix.touch.view.my

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.renvanix.util.Logger

/**
 * START 後も RESUME されていない表示中の Fragment を強制的に RESUME する
 */
internal class ViewPager2LifecycleFix(
    private val lifecycle: Lifecycle,
    private val fm: FragmentManager,
    private val f: Fragment
) : Runnable {
    /**
     * Set on the first forced resume, and settable by callers, to turn later runs into no-ops.
     */
    var canceled = false
    override fun run() {
        // RESUME していない表示中のページを強制的に RESUME する
        if (canceled.not() && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && f.isResumed.not() && f.isRemoving.not() && f.isDetached.not() && f.isVisible) {
            canceled = true
            Logger.w(
                "MyWeatherMediator",
                "%s[%s]#%d が START してから %d ms経過しても RESUME しませんでした",
                f::class.java.getSimpleName(),
                f.getTag(),
                f.hashCode(),
                500L
            )
            // setMaxLifecycle lets the Fragment move up to RESUMED when the transaction commits.
            fm.beginTransaction()
                    .setMaxLifecycle(f, Lifecycle.State.RESUMED)
                    .commit()
        } else {
            // If any condition fails, it only logs that no forced resume is needed.
            Logger.v("MyWeatherMediator", "強制 RESUME 処理は不要です")
        }
    }
}

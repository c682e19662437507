/*
 * Provides a WebView subclass with fixed settings that also observes a lifecycle, forwarding
 * resume and pause to the WebView and recording whether destroy() has run. The extension functions
 * walk a view tree to report whether any CommonWebView in it has been destroyed.
 */
package com.renvanix.touch.view.web

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import com.renvanix.android.util.children
import com.renvanix.touch.util.UserAgents
import com.renvanix.util.Logger

open class CommonWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : WebView(createSafeContext(context), attrs, defStyleAttr, defStyleRes), DefaultLifecycleObserver {

    private var isViewPaused = false
    private var isDestroyed = false

    /**
     * Runs once per instance: JavaScript and DOM storage on, zoom and multiple windows off, text
     * zoom and initial scale at 100, and a user agent built from the platform default.
     */
    init {
        with(settings) {
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            setGeolocationEnabled(false)
            useWideViewPort = true
            setInitialScale(100)
            textZoom = 100
            setSupportZoom(false)
            setDisplayZoomControls(false)
            setSupportMultipleWindows(false)
            userAgentString = UserAgents.get(getDefaultUserAgent(this@CommonWebView), context)
        }
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        isNestedScrollingEnabled = true
    }

    final override fun onResume() {
        // Resuming after destroy() only logs a warning, and the WebView is still resumed.
        if (isDestroyed) {
            Logger.w("CommonWebView", IllegalStateException("destroy()されたWebViewがonResumeで再使用されています"))
        }
        super<WebView>.onResume()
        isViewPaused = false
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onPause() {
        super<WebView>.onPause()
        isViewPaused = true
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }

    /**
     * Lifecycle destruction does not destroy the WebView, so destroy() must be called separately
     * before isDestroyed() returns true.
     */
    override fun onDestroy(owner: LifecycleOwner) { // do nothing here
    }

    override fun resumeTimers() {
        // do nothing here
    }

    /**
     * Logs a warning and skips the superclass call, so the timers that all WebViews in the process
     * share are not paused through this view.
     */
    override fun pauseTimers() {
        Logger.w("CommonWebView", IllegalStateException("pauseTimers()は全WebViewの動作を停止してしまうため呼び出してはいけません"))
    }

    fun isDestroyed(): Boolean = isDestroyed

    override fun destroy() {
        isDestroyed = true
        super.destroy()
    }

    companion object {

        @JvmStatic
        fun getDefaultUserAgent(view: View): String {
            // In the layout editor, or when the platform lookup throws, an empty string is
            // returned instead of failing.
            if (view.isInEditMode) {
                return ""
            }

            return try {
                WebSettings.getDefaultUserAgent(view.context)
            } catch (e: Exception) {
                ""
            }
        }

        private fun createSafeContext(context: Context): Context {
            return context
        }

    }

}

private const val TAG = "CommonWebView"

/**
 * A root that is not a ViewGroup gives false; otherwise only the root's descendants are searched.
 */
fun ViewBinding.isDestroyed(): Boolean {
    return root.let { it as? ViewGroup }?.isDestroyed() ?: false
}

/**
 * Searches depth first. A CommonWebView child is checked itself and then, being a ViewGroup,
 * through its own children, so root, FrameLayout, destroyed CommonWebView returns true.
 */
fun ViewGroup.isDestroyed(): Boolean {
    for (child in children) {
        if (child is CommonWebView) {
            if (child.isDestroyed()) {
                return true
            }
        }
        if (child is ViewGroup) {
            if (child.isDestroyed()) {
                return true
            }
        }
    }
    return false
}

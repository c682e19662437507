package com.renvanix.touch

import android.view.ViewGroup
import android.webkit.WebView
import com.renvanix.android.util.children

/**
 * Depth-first search that returns the first WebView found, searching each child group fully before
 * later siblings, or null if there is none.
 */
internal fun findWebView(viewGroup: ViewGroup): WebView? {
    for (child in viewGroup.children) {
        if (child is WebView) {
            return child
        } else if (child is ViewGroup) {
            val webView = findWebView(child)
            if (webView != null) {
                return webView
            }
        }
    }
    return null
}

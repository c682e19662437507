/*
 * Reports page start as progress 0 and page finish as 100 to the shared ProgressState, and handles
 * main-frame errors and link navigation.
 */
package com.renvanix.touch.view.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.Uri

/**
 * [WebViewClient] that notifies progress and load errors, and lets registered handlers override url loading.
 */
internal class AuthWebViewClient(private val progress: ProgressState) : WebViewClient() {

    var onLoadErrorListener: OnLoadErrorListener? = null
    val urlLoadingHandlers = mutableListOf<UrlLoadingHandler>()

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        progress.notify(Uri.parse(url), 0)
    }

    override fun onPageFinished(view: WebView, url: String) {
        progress.notify(Uri.parse(url), 100)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors for subresources such as images are ignored.
        if (request.isForMainFrame) {
            onLoadErrorListener?.onLoadError(request.url)
            // Sets progress to 100 directly, with no URI.
            progress.progress = 100
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Subframe navigations always load normally.
        if (request.isForMainFrame == false) return false

        val uri = request.url
        for (handler in urlLoadingHandlers) {
            val handled = handler.onShouldOverrideUrlLoading(uri)
            if (handled) return true
        }
        // False lets the WebView load the URL itself.
        return false
    }
}

package com.renvanix.touch.view.web

import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * [WebChromeClient] that able to notify observers about progress.
 *
 * use [AuthWebViewClient] with this class.
 */
internal class AuthWebChromeClient(
    private val progress: ProgressState,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progress.notify(Uri.parse(view.url), newProgress)
    }
}

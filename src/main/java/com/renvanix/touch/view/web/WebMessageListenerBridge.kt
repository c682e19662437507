package com.renvanix.touch.view.web

import android.net.Uri
import android.webkit.JavascriptInterface

class WebMessageListenerBridge internal constructor(
    private val listener: Browser.OnPostMessageListener,
    private val browser: Browser
) {
    @JavascriptInterface
    fun postMessage(message: String, origin: String) {
        listener.onPostMessage(browser, message, Uri.parse(origin))
    }
}

package com.renvanix.touch.view.web

import android.net.Uri
import android.webkit.JavascriptInterface

class WebMessageListenerBridge internal constructor(
    private val listener: Browser.OnPostMessageListener,
    private val browser: Browser
) {
    @JavascriptInterface
    fun postMessage(message: String, origin: String) {
        // A JavaScript interface cannot see the sender's origin, and the page chooses the origin
        // argument itself, so it is not trusted: the wildcard is reported, as Browser's fallback does.
        listener.onPostMessage(browser, message, Uri.parse("*"))
    }
}

/*
 * A CommonWebView whose two clients share one ProgressState, so page start, finish and progress
 * updates all reach the start and finish listeners stored there.
 */
package com.renvanix.touch.view.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

/**
 * [CommonWebView] that supports for observers
 * [OnLoadStartListener] and [OnLoadFinishedListener].
 */
class AuthWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : CommonWebView(context, attrs) {

    private val progressState = ProgressState()
    private val webViewClient = AuthWebViewClient(progressState)
    private val webChromeClient = AuthWebChromeClient(progressState)

    init {
        // Installs the private client fields that the error listener and URL handlers below are
        // written into.
        setWebViewClient(webViewClient)
        setWebChromeClient(webChromeClient)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setOnLoadStartListener(listener: OnLoadStartListener) {
        progressState.onLoadStartListener = listener
    }

    fun setOnLoadFinishedListener(listener: OnLoadFinishedListener) {
        progressState.onLoadFinishedListener = listener
    }

    fun setOnLoadErrorListener(listener: OnLoadErrorListener) {
        webViewClient.onLoadErrorListener = listener
    }

    fun addShouldOverrideUrlLoadingHandler(handler: UrlLoadingHandler) {
        // Handlers are asked in the order they were added, and the first one that returns true
        // cancels the load.
        webViewClient.urlLoadingHandlers.add(handler)
    }
}

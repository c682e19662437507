/*
 * Declares the abstract browser navigator, a Navigator whose implementations take handlers,
 * listeners, permission flags and JavaScript objects through chainable setters. A WebView file
 * chooser request is wrapped by DocumentRequest.fromFileChooser and passed to an open or save
 * handler. The handler can launch it through DocumentRequestContract, then finish it with proceed
 * or cancel, which answers the WebView's ValueCallback. The Error and State enums give the values
 * passed to listeners.
 */
package com.renvanix.touch.view.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams

import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.StringRes

import com.renvanix.android.model.ActivityCaller
import com.renvanix.touch.R
import com.renvanix.touch.navi.Navigator
import com.renvanix.touch.navi.ParentNavigator

abstract class BrowserNavigator protected constructor(context: Context, activityCaller: ActivityCaller?, parentNavigator: ParentNavigator)
        : Navigator(context, activityCaller, parentNavigator) {

    /**
     * Every setter and adder returns BrowserNavigator, so calls can be chained; setters accept
     * null, while the add methods need non-null arguments.
     */
    abstract fun setOnEnterFullScreenHandler(handler: OnEnterFullScreenHandler?): BrowserNavigator
    abstract fun setOnExitFullScreenHandler(handler: OnExitFullScreenHandler?): BrowserNavigator

    abstract fun setEmbeddedContentAllowed(value: Boolean): BrowserNavigator
    abstract fun setExternalWebSiteAllowed(value: Boolean): BrowserNavigator
    abstract fun setAssociatedAppAllowed(value: Boolean): BrowserNavigator
    abstract fun setDownloadAllowed(value: Boolean): BrowserNavigator

    abstract fun setCustomReloadHandler(handler: CustomReloadHandler?): BrowserNavigator

    abstract fun setOnStartActivityHandler(handler: OnStartActivityHandler?): BrowserNavigator
    abstract fun setOnOpenDocumentHandler(handler: OnOpenDocumentHandler?): BrowserNavigator
    abstract fun setOnSaveDocumentHandler(handler: OnSaveDocumentHandler?): BrowserNavigator

    abstract fun addOnProgressChangedListener(listener: OnProgressChangedListener): BrowserNavigator
    abstract fun addOnTitleChangedListener(listener: OnTitleChangedListener): BrowserNavigator
    abstract fun addOnErrorListener(listener: OnErrorListener): BrowserNavigator

    abstract fun addJavaScriptObject(jsObject: JavaScriptObject): BrowserNavigator

    fun interface OnEnterFullScreenHandler {
        fun onEnterFullScreen(sender: Browser, view: View): Boolean
    }

    fun interface OnExitFullScreenHandler {
        fun onExitFullScreen(sender: Browser)
    }

    fun interface CustomReloadHandler {
        fun onReloadRequested(sender: Browser)
    }

    fun interface OnStartActivityHandler {
        fun onStartActivity(sender: Browser, intent: Intent, isAssociatedApp: Boolean): Unit
    }

    fun interface OnOpenDocumentHandler {
        fun onOpenDocument(request: DocumentRequest)
    }

    fun interface OnSaveDocumentHandler {
        fun onSaveDocument(request: DocumentRequest)
    }

    fun interface OnProgressChangedListener {
        fun onProgressChanged(sender: Browser, uri: Uri, progress: Int, isError: Boolean)
    }

    fun interface OnTitleChangedListener {
        fun onTitleChanged(sender: Browser, title: String)
    }

    fun interface OnErrorListener {
        fun onError(sender: Browser, uri: Uri, error: Error)
    }

    enum class DocumentRequestMode {
        OPEN, SAVE
    }

    interface DocumentRequest {
        val mode: DocumentRequestMode
        val mimes: Set<String>
        fun cancel(): Unit
        fun proceed(uris: Array<Uri>): Unit
        fun proceed(uri: Uri): Unit

        companion object {

            /**
             * Only FileChooserParams.MODE_SAVE maps to SAVE; every other mode, including single
             * and multiple open, becomes OPEN.
             */
            fun fromFileChooser(params: FileChooserParams, callback: ValueCallback<Array<Uri>>): DocumentRequest {
                val mode = when (params.mode) {
                    FileChooserParams.MODE_SAVE -> DocumentRequestMode.SAVE
                    else -> DocumentRequestMode.OPEN
                }
                return DocumentRequestImpl(params, callback, mode)
            }

        }

    }

    /**
     * Yields either a non-empty Uri array or null, so a caller can pass null straight to cancel
     * and a non-null result to proceed.
     */
    class DocumentRequestContract : ActivityResultContract<DocumentRequest, Array<Uri>?>() {

        override fun createIntent(context: Context, input: DocumentRequest): Intent {
            // Only requests built by fromFileChooser carry the FileChooserParams needed to build
            // the intent, so any other DocumentRequest implementation throws
            // IllegalArgumentException.
            if (input !is DocumentRequestImpl) {
                throw IllegalArgumentException("Browserから発生したDocumentRequestではありません")
            }
            return input.params.createIntent()
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? {
            // A cancelled activity, or one that returns no intent, yields null before anything is
            // parsed.
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null
            }
            val values = FileChooserParams.parseResult(resultCode, intent)
            // A null or zero-length parse result also becomes null, so an empty selection looks
            // the same as a cancel.
            return if (values.isNullOrEmpty()) null else values
        }

    }

    interface JavaScriptObject {
        val propertyName: String
    }

    private class DocumentRequestImpl(val params: FileChooserParams, private val callback: ValueCallback<Array<Uri>>, override val mode: DocumentRequestMode) : DocumentRequest {

        /**
         * Computed once at construction; null entries are dropped and repeats collapse, so the
         * accept types text/plain, null, text/plain give a one-element set.
         */
        override val mimes = params.acceptTypes.filterNotNull().toSet()

        override fun cancel() {
            // Passing null to the callback is how the WebView file chooser is told that nothing
            // was chosen.
            callback.onReceiveValue(null)
        }

        override fun proceed(uris: Array<Uri>) {
            // An empty array is turned into a cancel, so the callback never receives a zero-length
            // array.
            if (uris.isEmpty()) {
                cancel()
            }
            else {
                callback.onReceiveValue(uris)
            }
        }

        override fun proceed(uri: Uri) {
            callback.onReceiveValue(arrayOf(uri))
        }

    }

    /**
     * isCritical is true for LOAD_ERROR, SSL_ERROR, TOO_MANY_REDIRECT and CRASH and false for the
     * other three; messageRes names each entry's string resource.
     */
    enum class Error(val isCritical: Boolean, @StringRes val messageRes: Int) {
        LOAD_ERROR(true, R.string.message_error_common),
        SSL_ERROR(true, R.string.message_ssl_error),
        TOO_MANY_REDIRECT(true, R.string.message_too_many_redirect),
        RESOURCE_ERROR(false, R.string.message_resource_load_failed),
        EXTERNAL_BROWSER_RESTRICTED(false, R.string.message_external_browser_restricted),
        EXTERNAL_APP_RESTRICTED(false, R.string.message_external_app_restricted),
        CRASH(true, R.string.message_webview_crashed)
    }

    enum class State(val code: Int) {

        LOADING(0),
        LOADED(1),
        ERROR(-1);

        companion object {

            /**
             * Returns the entry with a matching code and falls back to LOADING otherwise, so
             * of(-1) gives ERROR, of(1) gives LOADED and of(7) gives LOADING.
             */
            @JvmStatic
            fun of(code: Int) = values().firstOrNull { it.code == code } ?: LOADING

        }

    }

}

/*
 * Picks how a navigation requested from the in-app message Browser is handled. It checks in order:
 * the close URI, then the app's own scheme through RenvanixSchemeDestinationHandlerFactory, then
 * http or https links, which open in a BrowserDialog only once the page has loaded. Anything else
 * gets null.
 */
package com.renvanix.touch.overlay.inapp

import android.net.Uri
import com.renvanix.android.model.UriPattern
import com.renvanix.touch.MainActivity
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.navi.factory.RenvanixSchemeDestinationHandlerFactory
import com.renvanix.touch.view.web.Browser

class InAppDestinationHandlerFactory(private val activity: MainActivity) : DestinationHandler.Factory<Uri> {
    private val renvanixSchemeDestinationHandlerFactory = RenvanixSchemeDestinationHandlerFactory(activity)

    override fun tryCreate(sender: Any, dest: Destination<Uri>): DestinationHandler<Uri>? {
        // sender must be a Browser; the cast throws ClassCastException otherwise.
        val browser = sender as Browser

        // オーバーレイ用の "close" スキーム
        if (CLOSE_SCHEME.test(dest.value)) {
            // from is read from the "from" query parameter and is null when it is absent.
            return CloseUriHandler(dest.value.getQueryParameter("from"))
        }

        // 独自スキームはデフォルトのハンドラを使う
        renvanixSchemeDestinationHandlerFactory.tryCreate(sender, dest)?.let {
            return it
        }

        // http(s) スキームはコンテンツロード後のみ別ダイアログで開く
        if (browser.isPageLoaded && HTTP_SCHEME.test(dest.value)) {
            return WebContentUriHandler(activity, dest.value)
        }

        return null
    }

    class CloseUriHandler(val from: String?) : DestinationHandler<Uri>(DestinationHandler.Type.IGNORE) {
        override fun onProceed(): Boolean {
            // onProceed does nothing beyond returning true, with type IGNORE.
            return true
        }
    }

    class WebContentUriHandler(
        private val activity: MainActivity,
        private val uri: Uri
    ) : DestinationHandler<Uri>(DestinationHandler.Type.DIALOG) {
        override fun onProceed(): Boolean {
            BrowserDialog.withUri(uri).show(activity)
            return true
        }
    }

    companion object {
        private val CLOSE_SCHEME = UriPattern.Builder()
                .scheme("exampleapp")
                .host("exampleapp.example")
                .path("/close")
                .build()

        /**
         * The scheme pattern https? covers both http and https.
         */
        private val HTTP_SCHEME = UriPattern.Builder()
                .scheme("https?")
                .build()
    }
}

/*
 * Opens a market: URI with ACTION_VIEW through an ActivityCaller, returning true on launch and
 * false after logging if it throws.
 */
package com.renvanix.touch.navi.factory

import android.content.Intent
import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.android.model.ExternalAppException
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

/**
 * au Marketを起動するハンドラです
 *
 */
internal class MarketSchemeDestinationHandler(
    private val caller: ActivityCaller,
    private val uri: Uri
) : DestinationHandler<Uri>(DestinationHandler.Type.ACTIVITY) {

    override fun onProceed(): Boolean {
        Logger.i("MarketScheme", "au Marketアプリを起動します: %s", uri)
        // A launch failure, such as no app handling the market URI, is wrapped in
        // ExternalAppException for the log rather than rethrown.
        return try {
            caller.startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        } catch (e: Exception) {
            Logger.e("MarketScheme", ExternalAppException("au Marketアプリが起動できませんでした", e))
            false
        }
    }
}

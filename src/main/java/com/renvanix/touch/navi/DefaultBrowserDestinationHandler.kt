/*
 * Opens a URI in a browser as a one-shot ACTIVITY handler, started through the given
 * ActivityCaller; Navigator creates it for web URIs that no allowed pattern keeps in the app and
 * no non-browser app claims.
 */
package com.renvanix.touch.navi

import android.content.Intent
import android.net.Uri
import android.provider.Browser
import com.renvanix.android.model.ActivityCaller
import com.renvanix.util.Logger

internal class DefaultBrowserDestinationHandler(
    private val caller: ActivityCaller,
    private val uri: Uri,
    private val packageName: String,
) : DestinationHandler<Uri>(DestinationHandler.Type.ACTIVITY) {

    /**
     * This returns true once startActivity returns and false if it throws. The two extras ask for
     * a new tab and tag the launch with this app's package.
     */
    override fun onProceed(): Boolean {
        return try {
            Logger.i("Navigator", "\u6a19\u6e96\u30d6\u30e9\u30a6\u30b6\u3092\u958b\u304d\u307e\u3059: %s", uri)
            caller.startActivity(
                Intent(Intent.ACTION_VIEW, uri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("create_new_tab", true)
                    .putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
            )
            true
        } catch (e: Exception) {
            Logger.e("Navigator", "\u6a19\u6e96\u30d6\u30e9\u30a6\u30b6\u306e\u8d77\u52d5\u306b\u5931\u6557\u3057\u307e\u3057\u305f: %s", uri, e)
            false
        }
    }
}

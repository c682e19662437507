/*
 * Opens a URI in the in-app browser fragment under a given title, acting as a fragment-type
 * DestinationHandler.
 */
package com.renvanix.touch.navi.factory

import android.net.Uri
import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

internal class DirectWebDestinationHandler(
    private val fragmentCaller: FragmentCaller,
    private val uri: Uri,
    private val title: String
) : DestinationHandler<Uri>(DestinationHandler.Type.FRAGMENT) {

    /**
     * Builds the BrowserFragment through its builder chain, URI first and then title, and returns
     * true with no failure path, since nothing is caught here.
     */
    override fun onProceed(): Boolean {
        Logger.i("RenvanixScheme", "アプリ内ブラウザを開きます: uri = %s", uri)
        fragmentCaller.showFragment(
            BrowserFragment.withUri(uri).withTitle(title).newInstance()
        )
        return true
    }
}

/*
 * Handles a destination by showing the fragment that an AppCh builds from the context and an
 * optional URI, acting as a fragment-type DestinationHandler.
 */
package com.renvanix.touch.navi.factory

import android.content.Context
import android.net.Uri
import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

internal class AppChDestinationHandler(
    private val context: Context,
    private val fragmentCaller: FragmentCaller,
    private val appCh: AppCh,
    private val uri: Uri?
) : DestinationHandler<Uri>(DestinationHandler.Type.FRAGMENT) {

    /**
     * Reports true as soon as the fragment is handed to the caller; a null uri is passed to
     * createFragment unchanged.
     */
    override fun onProceed(): Boolean {
        Logger.i("RenvanixScheme", "AppChを開きます: ch = %s, uri = %s", appCh, uri)
        fragmentCaller.showFragment(appCh.createFragment(context, uri))
        return true
    }
}

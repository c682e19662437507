/*
 * Builds an IntentSchemeDestinationHandler only when the URI scheme is intent or android-app, and
 * returns null for every other scheme.
 */
package com.renvanix.touch.navi.factory

import android.content.Context
import android.net.Uri
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler

class IntentSchemeDestinationHandlerFactory(private val context: Context) : DestinationHandler.Factory<Uri?> {

    override fun tryCreate(sender: Any, dest: Destination<Uri?>): DestinationHandler<Uri?>? {
        // A null destination value throws here; the comparison is case-sensitive, so a scheme of
        // INTENT returns null.
        val uri = dest.value!!
        return if (uri.scheme == "intent" || uri.scheme == "android-app") {
            IntentSchemeDestinationHandler(context, uri)
        } else {
            null
        }
    }
}

/*
 * Maps opensafari to http and opensafaris to https, rewriting only the URI scheme before building
 * the handler; any other scheme returns null.
 */
package com.renvanix.touch.navi.factory

import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler

class OpenSafariSchemeDestinationHandlerFactory(private val caller: ActivityCaller) : DestinationHandler.Factory<Uri> {

    override fun tryCreate(sender: Any, dest: Destination<Uri>): DestinationHandler<Uri>? {
        val newScheme: String
        // The else branch returns null from tryCreate itself, so newScheme is assigned only for
        // the two known schemes, and a null value throws.
        newScheme = when (dest.value!!.scheme) {
            "opensafari" -> {
                "http"
            }

            "opensafaris" -> {
                "https"
            }

            else -> {
                return null
            }
        }

        val uri = dest.value.buildUpon().scheme(newScheme).build()
        return OpenSafariSchemeDestinationHandler(caller, uri)
    }
}

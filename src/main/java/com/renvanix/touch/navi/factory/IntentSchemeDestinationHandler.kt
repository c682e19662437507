/*
 * Starts an external activity from an intent: or android-app: URI, logging an ExternalAppException
 * and returning false if parsing or launching throws.
 */
package com.renvanix.touch.navi.factory

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renvanix.android.model.ExternalAppException
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

internal class IntentSchemeDestinationHandler(
    private val context: Context,
    private val uri: Uri
) : DestinationHandler<Uri?>(DestinationHandler.Type.ACTIVITY) {

    override fun onProceed(): Boolean {
        Logger.i("IntentScheme", "外部アプリを起動します: %s", uri)
        return try {
            // Passing both flags lets parseUri accept either form that the matching factory lets
            // through.
            val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME or Intent.URI_ANDROID_APP_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // With component and selector cleared, the system resolves the intent through filters
            // with the BROWSABLE category rather than a class named in the URI.
            intent.component = null
            intent.selector = null
            // NEW_TASK is added because the stored context is a plain Context, not necessarily an
            // activity.
            context.startActivity(
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        } catch (e: Exception) {
            Logger.e("IntentScheme", ExternalAppException("外部アプリが起動できませんでした", e))
            false
        }
    }
}

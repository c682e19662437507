/*
 * Opens a mail app for a mailto: URI through an ActivityCaller, using ACTION_SENDTO with the URI
 * as data.
 */
package com.renvanix.touch.navi.factory

import android.content.Intent
import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.android.model.ExternalAppException
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

internal class MailToSchemeDestinationHandler(
    private val caller: ActivityCaller,
    private val uri: Uri
) : DestinationHandler<Uri>(DestinationHandler.Type.ACTIVITY) {

    override fun onProceed(): Boolean {
        Logger.i("MailToScheme", "メールアプリを起動します: %s", uri)
        // Any exception from startActivity, such as no app handling SENDTO, is logged as an
        // ExternalAppException and turned into false.
        return try {
            caller.startActivity(Intent(Intent.ACTION_SENDTO, uri))
            true
        } catch (e: Exception) {
            Logger.e("MailToScheme", ExternalAppException("メールアプリが起動できませんでした", e))
            false
        }
    }
}

/*
 * Opens the system share chooser for a URI as plain text, first recording a tap event with both
 * the tracker host and Analytics. The chooser gets an IntentSender from ShareResultReceiver tagged
 * SHARE_URL, with the URL in a bundle, so the chosen target can be reported back. Any exception
 * along the way is logged, wrapped in ExternalAppException, and turns the result into false
 * instead of propagating.
 */
package com.renvanix.touch.navi.factory

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.renvanix.android.model.ActivityCaller
import com.renvanix.android.model.ExternalAppException
import com.renvanix.touch.R
import com.renvanix.touch.io.ShareResultReceiver
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.ShareOrigin
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.track.TrackerHost
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

internal class ShareIntentDestinationHandler(
    private val context: Context,
    private val caller: ActivityCaller,
    private val trackerHost: TrackerHost,
    private val uri: Uri?,
) : DestinationHandler<Uri>(DestinationHandler.Type.ACTIVITY) {

    /**
     * Returns true only once startActivity returns without throwing. Tracking runs before the
     * launch, so a launch that fails still records the tap.
     */
    override fun onProceed(): Boolean = try {
        Logger.i("RenvanixScheme", "共有Intentを表示します。uri = %s", uri)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, uri.toString())

        trackerHost.track(
            "share_web_action",
            Params("action", "tap_share").put("url", uri.toString())
        )
        Analytics.logShareWebActionTap(uri.toString())

        val title = context.getString(R.string.choose_share_app)
        val sender = ShareResultReceiver.createIntentSender(
            context, ShareOrigin.SHARE_URL,
            Bundle().also { it.putString("url", uri.toString()) }
        )

        caller.startActivity(Intent.createChooser(intent, title, sender))
        true
    } catch (error: Exception) {
        Logger.e(
            "RenvanixScheme",
            ExternalAppException("共有Intentを開けませんでした", error)
        )
        false
    }
}

/*
 * Opens an http or https URI in an outside app with ACTION_VIEW, adding a media MIME type when the
 * path ends in a known audio or video extension.
 */
package com.renvanix.touch.navi.factory

import android.content.Intent
import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.android.model.ExternalAppException
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

/**
 * OpenSafari起動用のハンドラです。
 */
internal class OpenSafariSchemeDestinationHandler(
    private val caller: ActivityCaller,
    private val uri: Uri
) : DestinationHandler<Uri>(DestinationHandler.Type.ACTIVITY) {

    override fun onProceed(): Boolean {
        Logger.i("OpenSafariScheme", "標準ブラウザを起動します: %s", uri)

        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        when (uri.path?.takeLast(4)) {
            ".mp3" ->
                intent.setDataAndType(uri, "audio/*")

            ".mp4", ".m4v", ".3gp" ->
                intent.setDataAndType(uri, "video/*")
        }

        // A launch failure is logged as an ExternalAppException and reported as false.
        return try {
            caller.startActivity(intent)
            true
        } catch (e: Exception) {
            Logger.e("OpenSafariScheme", ExternalAppException("標準ブラウザの起動に失敗しました", e))
            false
        }
    }
}

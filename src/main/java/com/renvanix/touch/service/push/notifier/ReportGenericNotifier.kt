/*
 * Sends report messages on the REPORT_GENERIC channel and builds them exactly as the base Notifier
 * does.
 */
package com.renvanix.touch.service.push.notifier

import androidx.core.app.NotificationCompat

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage

class ReportGenericNotifier(
		globalContext: GlobalContext,
) : Notifier(globalContext) {
	override fun getChannel(
			message: WniPushMessage,
	): NotificationChannel = NotificationChannel.REPORT_GENERIC

	override fun onCreateNotification(
			message: WniPushMessage,
			builder: NotificationCompat.Builder,
	) {
		// Only delegates, so the builder ends up with whatever the base setup applies and nothing
		// more.
		super.onCreateNotification(message, builder)
	}
}

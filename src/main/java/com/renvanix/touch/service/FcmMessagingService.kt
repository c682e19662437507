/*
 * Receives FCM push messages and hands each one to one of its push handlers. It also re-runs the
 * registration-id check when FCM issues a new token. The handlers are created in onCreate and get
 * onCreate and onDestroy along with the service.
 */
package com.renvanix.touch.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renvanix.touch.App
import com.renvanix.touch.service.push.LegacyPushHandler
import com.renvanix.touch.service.push.PushHandler
import com.renvanix.touch.service.push.WniPushHandler

/**
 * FCM のプッシュ通知を受け取るサービスです
 */
class FcmMessagingService : FirebaseMessagingService() {

    private var pushHandlers: List<PushHandler> = emptyList()

    override fun onCreate() {
        val application = App.fromContext(this)
        if (application != null) {
            pushHandlers = listOf(
                WniPushHandler(application),
                LegacyPushHandler(application)
            )
            super.onCreate()
            pushHandlers.forEach { it.onCreate() }
        }
    }

    override fun onNewToken(newToken: String) {
        FcmRegIdLogic(this, App.fromContext(this)).checkRegId()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Handlers are tried in list order, so WniPushHandler gets first claim; only the first
        // that accepts the message handles it, and a message no handler accepts is dropped.
        pushHandlers.firstOrNull { it.canHandle(message) }?.handle(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        pushHandlers.forEach { it.onDestroy() }
    }
}

/*
 * Takes push messages meant for Repro and does nothing further with them. canHandle is true
 * exactly when Repro.applicationShouldHandlePushNotification returns false for the message data.
 */
package com.renvanix.touch.service.push

import com.google.firebase.messaging.RemoteMessage
import com.renvanix.android.app.GlobalContext

import io.repro.android.Repro

/**
 * ReproのPush通知を処理する通知者
 */
class ReproPushHandler(context: GlobalContext) : PushHandler(context) {
    override fun canHandle(message: RemoteMessage) = !Repro.applicationShouldHandlePushNotification(context, message.data)
    override fun handle(message: RemoteMessage) = Unit // Reproは通知に対して処理なし
}

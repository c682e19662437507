/*
 * Turns a WNI push message into an Android notification and posts it. notify gets the notification
 * from createNotification and its id from getNotificationId. Outside test mode, a tap intent comes
 * from createPendingIntent, which builds a LaunchInfo from the message URI in createLaunchInfo.
 * Sound and vibration depend on both the user's push preferences and the device ringer mode.
 * Subclasses can supply a fixed id, so each post replaces the last one, and can override any
 * protected step.
 */
package com.renvanix.touch.service.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.Config
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import wni.RenvanixTouch.jp.R

/**
 * WNIのFirebaseのプッシュ通知へ応答するための通知者
 *
 * @property category 通知のカテゴリ
 */
abstract class WniPushNotifier(
    private val globalContext: GlobalContext,
    private val category: NotificationCategory,
    private val notificationId: Int? = null
) : Notifier {

    /**
     * This is only changed through setTestMode. When it is true, createNotification attaches no
     * content intent, so a tap opens nothing.
     */
    private var testMode = false

    /** テストモードならtrue */
    val isTestMode: Boolean
        get() = testMode

    override fun setTestMode(isTestMode: Boolean) {
        this.testMode = isTestMode
    }

    /**
     * Posting under an id that is already shown replaces that notification instead of adding a new
     * one.
     */
    override fun notify(message: WniPushMessage) =
        NotificationManagerCompat
            .from(getContext())
            .notify(getNotificationId(message), createNotification(message))

    @Suppress("DEPRECATION")
    protected open fun createNotification(message: WniPushMessage): Notification {
        // An empty title falls back to the app name. BigTextStyle shows the whole body when the
        // notification is expanded. Vibration starts as VIBRATE_NONE and is replaced below only in
        // vibrate mode. setWhen takes message.sent as a time in milliseconds.
        val builder =
            NotificationCompat.Builder(getContext(), category.id)
                .setContentTitle(if (Strings.isEmpty(message.title)) getContext().getString(R.string.app_name) else message.title)
                .setContentText(message.body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setSmallIcon(R.drawable.icon_mission_2)
                .setLargeIcon(BitmapFactory.decodeResource(getContext().resources, R.mipmap.ic_launcher))
                .setContentIntent(if (isTestMode) null else createPendingIntent(message))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_EMAIL)
                .setColor(ContextCompat.getColor(getContext(), R.color.app_base_accent))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(Config.Notification.VIBRATE_NONE)
                .setLights(
                    Config.Notification.FLASHING_COLOR,
                    Config.Notification.FLASHING_ON_SPAN_MS,
                    Config.Notification.FLASHING_OFF_SPAN_MS
                )
                .setWhen(message.sent)

        // Sound needs PUSH_SOUND, which defaults to true, and a normal ringer. A silent or
        // vibrate-mode ringer gets no sound.
        val ringerMode = Devices.getRingerMode(getContext())
        if (preferences().get(PreferenceKey.PUSH_SOUND, true) && ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
            builder.setSound(Config.Notification.SOUND_DEFAULT)
        }
        // Vibration needs PUSH_VIBRATION and a ringer in vibrate mode. With a normal ringer the
        // pattern stays VIBRATE_NONE even if vibration is on, and with a silent ringer there is
        // neither sound nor vibration.
        if (preferences().get(PreferenceKey.PUSH_VIBRATION, true) && ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            builder.setVibrate(Config.Notification.VIBRATE_PATTERN)
        }

        return builder.build()
    }

    /**
     * Without a fixed id, the send time is turned into seconds and wrapped into the Int range. For
     * example, sent = 3_000_000_000_000 gives 3_000_000_000, and modulo 2_147_483_647 that is
     * 852_516_353. Two messages sent within the same second get the same id, so the later one
     * replaces the earlier.
     */
    protected open fun getNotificationId(message: WniPushMessage) = notificationId ?: (message.sent / 1000 % Int.MAX_VALUE).toInt()

    protected open fun createPendingIntent(message: WniPushMessage): PendingIntent {
        // With FLAG_UPDATE_CURRENT, a pending intent that already exists for the same request code
        // takes the new intent's extras. FLAG_IMMUTABLE is added only from API 23, where it first
        // exists, and newer Android versions require a mutability flag.
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        }
        // The request code is the notification id, so notifications that share an id also share a
        // pending intent, and the latest message's launch data applies.
        return PendingIntent.getActivity(
            getContext(),
            getNotificationId(message),
            createLaunchInfo(message).createIntent(getContext()),
            flag
        )
    }

    /**
     * Analytics params and the PUSH origin are set for every message, whatever its URI.
     */
    protected open fun createLaunchInfo(message: WniPushMessage): LaunchInfo {
        val info = LaunchInfo()
        info.analyticParams = message.analyticParams
        info.launchOrigin = LaunchOrigin.PUSH

        // http and https open the embedded browser, and renvanix URLs open a known channel. An
        // unknown channel uses the default launch mode. A null URI or another scheme leaves
        // launchMode as LaunchInfo sets it and only logs.
        when (message.uri?.scheme) {
            "https", "http" -> {
                // ブラウザで開く
                info.launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
                info.uri = message.uri
            }
            "renvanix" -> {
                // アプリ内
                val channel = AppCh.fromUrl(message.uri)
                // AppCh.fromUrl returns null for a renvanix URI that matches no known channel.
                // Then the app opens in its default mode, and the URI is not kept.
                if (channel != null) {
                    // アプリ内URL
                    info.launchMode = LaunchMode.OPEN_CHANNEL
                    info.channel = channel.id
                    info.uri = message.uri
                } else {
                    // エラーログを吐いて終わり
                    info.launchMode = LaunchMode.DEFAULT
                    Logger.e(this, "不明なチャンネルのプッシュ通知が届きました: %s", Logger.dump(message))
                }
            }
            else -> {
                // エラーログを吐いて終わり
                Logger.e(this, "不明なスキーマのプッシュ通知が届きました: %s", Logger.dump(message))
            }
        }
        return info
    }

    /**
     * Both helpers read from globalContext on every call and cache nothing.
     */
    protected fun getContext(): Context = globalContext.application()
    protected fun preferences(): Preferences = globalContext.preferences()
}

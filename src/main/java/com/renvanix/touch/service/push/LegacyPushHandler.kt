/*
 * Turns FCM data messages that carry a non-empty "message" field into a LegacyPushMessage, drops
 * any message equal to one in a ten-entry history, and posts an Android notification for the rest.
 * onCreate loads that history from a cache file and onDestroy writes it back, so onCreate must run
 * before handle. handle parses the raw fields, checks for duplicates and then passes the message
 * to onMessageReceived. That method chooses the launch target, notification channel, request code,
 * icon and category from the channel id, then stops early on an invalid LaunchInfo, a disabled
 * channel or a missing permission.
 */
package com.renvanix.touch.service.push

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.RemoteMessage
import com.renvanix.android.app.GlobalContext
import com.renvanix.model.ExternalizableList
import com.renvanix.model.LatLon
import com.renvanix.touch.Config
import com.renvanix.touch.R
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.MScale
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.push.LegacyPushMessage
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.util.Devices
import com.renvanix.util.Dates
import com.renvanix.util.Externalizables
import com.renvanix.util.Files
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import java.io.File
import java.security.SecureRandom
import java.time.temporal.ChronoUnit

/**
 * レガシー形式のプッシュ通知を処理するクラスです。
 *
 */
class LegacyPushHandler(context: GlobalContext) : PushHandler(context) {

    /**
     * Holds recent messages in order, oldest first, capped at PUSH_HISTORY_COUNT; it is lateinit,
     * so using it before onCreate throws.
     */
    private lateinit var legacyPushMessageHistory: ExternalizableList<LegacyPushMessage>

    /**
     * Always starts from an empty list; when the cache file does not exist, the history simply
     * stays empty.
     */
    override fun onCreate() {
        legacyPushMessageHistory = ExternalizableList()

        val file = File(context.cacheDir, "gcm_history.dat")
        if (file.isFile) {
            val bytes = Files.readBytes(file)
            Externalizables.deserialize(bytes, legacyPushMessageHistory)
        }
    }

    /**
     * A missing key and an empty string both return false, so only messages with visible text are
     * taken.
     */
    override fun canHandle(message: RemoteMessage): Boolean {
        // [message] フィールドが空の場合は無視する
        return !message.data["message"].isNullOrEmpty()
    }

    override fun handle(message: RemoteMessage) {
        // 受信データからメッセージを組み立てる
        val builder = LegacyPushMessage.Builder()
            .setTitle(message.data["title"])
            .setMessage(message.data["message"])
            .setChannel(message.data["ch"])
            .setMissionId(message.data["missionid"])
            .setCasperId(message.data["cpid"])
            .setMissionName(message.data["category"])
            .setUsePopup("1" == message.data["pop"])
            .setUseSound("1" == message.data["sound"])
            .setArgs(message.data["args"])
        // sentTime is in epoch milliseconds, so it is split into whole seconds and a remainder:
        // 1700000000123 becomes second 1700000000 plus 123 ms; a zero or negative value leaves the
        // sent time unset.
        if (0 < message.sentTime) {
            builder.setSent(Dates.inHere(Dates.fromUtcEpoch(message.sentTime / 1000)).plus(message.sentTime % 1000, ChronoUnit.MILLIS))
        }
        // Uri.parse runs only when the key is present; a missing url or imgurl stays null.
        builder.setUrl(message.data["url"]?.let { Uri.parse(it) })
        builder.setImageUrl(message.data["imgurl"]?.let { Uri.parse(it) })
        // A single digit from 1 to 3 goes through the numeric MScale.of overload, and any other
        // text such as "10" goes through the string overload.
        val scale = message.data["scale"]?.let {
            if ("[123]".toRegex().matches(it)) {
                MScale.of(it.toInt())
            } else {
                MScale.of(it)
            }
        }
        // A missing "scale" key falls back to M1, as does a null from MScale.of.
        builder.setMScale(scale ?: MScale.M1)

        // -999.0 is the fallback that marks an absent coordinate; a LatLon is set only when both
        // are present, so a lat with no lon gives no position.
        val lat = Strings.toDouble(message.data["lat"], -999.0)
        val lon = Strings.toDouble(message.data["lon"], -999.0)
        if (lat != -999.0 && lon != -999.0) {
            builder.setLatLon(LatLon(lat, lon))
        }

        // -1.0 is the fallback that marks an absent zoom, so the zoom stays unset unless the key
        // yields another value.
        val zoom = Strings.toFloat(message.data["zoom"], -1.0f)
        if (zoom != -1.0f) {
            builder.setZoom(zoom)
        }

        // Only a pref value that Area.of maps to an area is stored; a null result leaves the area
        // unset.
        Area.of(message.data["pref"])?.let { builder.setArea(it) }

        // Invalid JSON makes SendInfos.parse return null, which leaves the analytic params empty.
        message.data["send_info"]?.let { builder.setAnalyticParams(SendInfos.parse(it)) }

        val pushMessage = builder.build()

        // 直近に受信したものと同じメッセージは無視する
        if (legacyPushMessageHistory.contains(pushMessage)) {
            Logger.w(this, "同じメッセージが連続で届いたので無視しました")
            return
        }

        // The message is recorded before any notification checks run, so a message later dropped
        // for an invalid LaunchInfo, a disabled channel or a missing permission is still treated
        // as a duplicate when it arrives again. When the 11th entry is added, index 0 is removed
        // to keep the 10 newest.
        legacyPushMessageHistory.add(pushMessage)
        while (PUSH_HISTORY_COUNT < legacyPushMessageHistory.size) {
            legacyPushMessageHistory.removeAt(0)
        }
        onMessageReceived(pushMessage)
    }

    /**
     * Each branch below must assign channel, requestCode, smallIconRes and category exactly once,
     * because they are vals declared without values.
     */
    private fun onMessageReceived(message: LegacyPushMessage) {
        Logger.d(this, "プッシュ通知を受信: %s", message)

        // 通知の起動情報を組み立てる
        val info = LaunchInfo()
        val requestCode: Int
        val smallIconRes: Int
        val category: String
        val channel: NotificationChannel

        info.launchOrigin = LaunchOrigin.PUSH
        // A non-null result means the channel id names an app channel, and every such channel
        // shares the alarm request code and icon.
        val ch = AppCh.fromId(message.channel, true)
        if (ch != null) {
            when (ch) {
                AppCh.QUAKE -> {
                    info.quakeId = message.args
                    info.launchMode = LaunchMode.OPEN_QUAKE_CH
                }
                // These radar-type channels open a zoomed radar, and they need the position and
                // zoom parsed in handle.
                AppCh.THUNDER, AppCh.RADAR, AppCh.TYPHOON -> {
                    info.launchMode = LaunchMode.OPEN_ZOOM_RADAR
                    info.channel = ch.id
                    info.latitude = message.latLon?.latitude
                    info.longitude = message.latLon?.longitude
                    info.zoomLevel = message.zoomLevel
                }
                else -> {
                    info.launchMode = LaunchMode.OPEN_CHANNEL
                    info.channel = ch.id
                    info.area = message.area
                }
            }
            // The alert-sound flag alone decides between the critical and the normal weather-alert
            // channel.
            channel = when (message.isUseAlertSound) {
                true -> NotificationChannel.WEATHER_ALERT_CRITICAL
                else -> NotificationChannel.WEATHER_ALERT
            }
            // The request code is both the PendingIntent request code and the notification id. A
            // later message with the same code replaces the shown notification, and
            // FLAG_UPDATE_CURRENT refreshes the intent extras.
            requestCode = NOTIFY_ID_ALARM
            smallIconRes = R.drawable.icon_mission_2
            category = "alarm"
        } else {
            when (message.channel) {
                // ソラミッション
                "mission" -> {
                    channel = NotificationChannel.REPORT_SORAMISSION
                    requestCode = NOTIFY_ID_MISSION
                    smallIconRes = R.drawable.icon_mission_2
                    category = "event"
                    info.launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
                    if (message.missionId != null) {
                        info.uri = Uri.parse(context.getString(R.string.url_sora_mission, message.missionId))
                    }
                }
                // Web
                "web", "website" -> {
                    when (message.url) {
                        null -> {
                            info.launchMode = LaunchMode.DEFAULT
                        }
                        else -> {
                            info.launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
                            info.uri = message.url
                        }
                    }
                    info.launchOrigin = (LaunchOrigin.PUSH)

                    when {
                        "tsukin".equals(message.missionName, true) -> {
                            channel = NotificationChannel.WEATHER_ALERT
                            requestCode = NOTIFY_ID_TSUKIN
                            smallIconRes = R.drawable.icon_tsukin_2
                            category = "alarm"
                        }
                        else -> {
                            channel = when (message.isUseAlertSound) {
                                true -> NotificationChannel.WEATHER_ALERT_CRITICAL
                                else -> NotificationChannel.WEATHER_ALERT
                            }
                            requestCode = NOTIFY_ID_MISSION
                            smallIconRes = R.drawable.icon_mission_2
                            category = "event"
                        }
                    }
                }
                // Web以外
                else -> {
                    // Any other channel id opens the URL when there is one, or otherwise falls
                    // back to the default launch.
                    when (message.url) {
                        null -> {
                            info.launchMode = LaunchMode.DEFAULT
                        }
                        else -> {
                            info.launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
                            info.uri = message.url
                        }
                    }
                    channel = when (message.isUseAlertSound) {
                        true -> NotificationChannel.WEATHER_ALERT_CRITICAL
                        else -> NotificationChannel.WEATHER_ALERT
                    }
                    requestCode = NOTIFY_ID_ALARM
                    smallIconRes = R.drawable.icon_mission_2
                    category = "msg"
                }
            }
        }
        val channelId = channel.id
        // The analytic params are copied for every branch before validation, so the launch intent
        // built later carries them.
        info.analyticParams = message.analyticParams

        // 通知の組み立ては LaunchInfo に起動情報が設定されたあとで行う
        if (!info.isValid) {
            Logger.w(this, "情報に不足があるため通知を出しません")
            return
        }

        // 該当のチャンネルの通知利用がOFFになっていたら通知を送らない
        if (!channel.isEnabled(context)) {
            // A channel switched off in the app's settings drops the message with no log entry.
            return
        }

        // 通知を組み立てる
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(if (Strings.isEmpty(message.title)) context.getString(R.string.app_name) else message.title)
            .setContentText(message.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.message))
            .setSmallIcon(smallIconRes)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    requestCode,
                    info.createIntent(context),
                    (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
            )
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setCategory(category)
            .setColor(ContextCompat.getColor(context, R.color.app_base_accent))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVibrate(Config.Notification.VIBRATE_NONE)
            .setLights(Config.Notification.FLASHING_COLOR, Config.Notification.FLASHING_ON_SPAN_MS, Config.Notification.FLASHING_OFF_SPAN_MS)
        // Alert-sound messages get a random group key so that each stands alone, while the others
        // are grouped by channel id.
        builder.setGroup(if (message.isUseAlertSound) SecureRandom().nextLong().toString() else channel.id)

        Devices.getRingerMode(context)
        // The alert sound is used only for messages flagged with sound "1".
        when (message.isUseAlertSound) {
            true -> {
                builder.setSound(Config.Notification.SOUND_ALERT)
            }
            else -> {
                builder.setSound(Config.Notification.SOUND_DEFAULT)
            }
        }

        // This replaces the VIBRATE_NONE set earlier, because the builder keeps the last value it
        // was given.
        builder.setVibrate(Config.Notification.VIBRATE_PATTERN)

        // 通知を出す
        @SuppressLint("InlinedApi")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // 許可がないと通知はされない
            Logger.e(this, "通知の表示権限がありません")
            // POST_NOTIFICATIONS needs a runtime check only on API 33 and above, so older devices
            // always reach notify.
            return
        } else {
            // Notifications with the same request code share a slot, so at most three
            // notifications from this handler are shown at once.
            NotificationManagerCompat.from(context).notify(requestCode, builder.build())
        }
    }

    /**
     * Writes to the same cache file that onCreate reads; because the system may clear the cache
     * directory, the history can start empty again.
     */
    override fun onDestroy() {
        val file = File(context.cacheDir, "gcm_history.dat")
        Files.writeBytes(file, Externalizables.serialize(legacyPushMessageHistory))
    }

    companion object {

        /**
         * The history size used for duplicate checks; older entries are trimmed from the front.
         */
        private const val PUSH_HISTORY_COUNT = 10

        /**
         * Each kind gets its own id, so each kind keeps its own single notification slot.
         */
        private const val NOTIFY_ID_ALARM = 4825
        private const val NOTIFY_ID_MISSION = 4826
        private const val NOTIFY_ID_TSUKIN = 4827
    }
}

/*
 * Posts a system notification for each push message that passes the channel and permission checks,
 * and when the message has an image it downloads it in the background and reposts the same id with
 * a picture style. notify drives the flow: getChannel supplies the builder, onCreateNotification
 * fills it and starts the download, and onCreateContentIntent maps the message URI to a launch
 * target. The builder is shared between the posting thread and the OkHttp callback, so both lock
 * on it.
 */
package com.renvanix.touch.service.push.notifier

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.hardware.display.DisplayManagerCompat
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.Displays
import com.renvanix.android.util.Uris
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.R
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.io.IOException
import kotlin.math.min
import kotlin.random.Random
import kotlin.random.nextLong
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import retrofit2.Retrofit

abstract class Notifier(private val globalContext: GlobalContext) {
    /**
     * Nothing is posted unless the channel check and, on Android 13 and later, the runtime
     * permission both pass; otherwise the message is only logged.
     */
    open fun notify(message: WniPushMessage) {
        if (canNotify(message) && checkPermission()) {
            val id = getNotificationId(message)
            val channel = getChannel(message)
            val builder = channel.newNotificationBuilder(context)

            // The image callback also locks this builder, so holding the lock until the first
            // notify returns makes the picture update wait, and the plain version can never
            // overwrite it.
            synchronized(builder) {
                onCreateNotification(message, builder)

                Logger.i(this, "通知を表示します: id = %d, message = %s", id, Logger.dump(message))
                NotificationManagerCompat.from(context).notify(id, builder.build())
            }
        } else {
            Logger.i(this, "通知は表示されませんでした: %s", Logger.dump(message))
        }
    }

    /**
     * The base rule is only that the message's channel is enabled; overrides add their own
     * conditions first.
     */
    protected open fun canNotify(message: WniPushMessage): Boolean {
        val channel = getChannel(message)
        return channel.isEnabled(context)
    }

    protected fun checkPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    protected abstract fun getChannel(message: WniPushMessage): NotificationChannel

    /**
     * Identical content gives the same id, so a repeated message replaces the earlier
     * notification; for example, two messages with a null title and body "Rain" both hash "Rain".
     */
    protected open fun getNotificationId(message: WniPushMessage): Int {
        return when {
            message.isSample -> 0
            message.overrideKey != null -> message.overrideKey.hashCode()
            else -> ((message.title ?: "") + message.body).hashCode()
        }
    }

    /**
     * The download is enqueued before the builder is filled. When this runs from notify, its
     * callback cannot touch the builder until the lock is released, so it sees the finished text
     * setup.
     */
    protected open fun onCreateNotification(message: WniPushMessage, builder: NotificationCompat.Builder) {
        val image = message.image
        if (image != null) {
            val request = Request.Builder()
                .get()
                .url(image.toString())
                .build()

            Logger.v(this, "画像付きプッシュの画像をダウンロードします: %s", request.url)
            val updateCallback = NotificationUpdateCallback(message, builder)
            FirebasePerfOkHttpClient.enqueue(okHttpClient().newCall(request), updateCallback)
        }

        // An empty or null title falls back to the app name.
        builder
            .setContentTitle(if (Strings.isEmpty(message.title)) context.getString(R.string.app_name) else message.title)
            .setContentText(message.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
            .setSmallIcon(R.drawable.icon_mission_2)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setWhen(message.sent)
            .setContentIntent(onCreateContentIntent(message))
            .setDeleteIntent(onCreateDeleteIntent(message))
    }

    protected open fun onCreateDeleteIntent(message: WniPushMessage): PendingIntent? {
        return null
    }

    /**
     * A renvanix URI opens a channel or an embedded page, and an http or https URI opens the
     * embedded browser. Anything else, including a missing URI, keeps LaunchInfo's default mode.
     */
    protected open fun onCreateContentIntent(message: WniPushMessage): PendingIntent {
        val launchInfo = LaunchInfo().apply {
            analyticParams = message.analyticParams
            launchOrigin = LaunchOrigin.PUSH
            pushId = getNotificationId(message)
        }

        when (message.uri?.scheme) {
            "renvanix" -> {
                if (!tryParseRenvanixSchema(message.uri, launchInfo)) {
                    Logger.e(this, "不明なチャンネルのプッシュ通知が届きました: %s", Logger.dump(message))
                    launchInfo.launchMode = LaunchMode.DEFAULT
                }
            }
            "http", "https" -> {
                launchInfo.launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
                launchInfo.uri = message.uri
            }
            else -> {
                Logger.e(this, "不明なスキーマのプッシュ通知が届きました: %s", Logger.dump(message))
            }
        }

        // The notification id doubles as the request code, so with FLAG_UPDATE_CURRENT a message
        // reusing an id replaces the earlier PendingIntent's extras.
        val notificationId = getNotificationId(message)
        val intent = launchInfo.createIntent(context)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        return PendingIntent.getActivity(context, notificationId, intent, flags)
    }

    protected val context: Context get() = globalContext.application()
    protected fun preferences(): Preferences = globalContext.preferences()
    protected fun gson(): Gson = globalContext.gson()
    protected fun retrofit(): Retrofit = globalContext.retrofit()
    protected fun okHttpClient(): OkHttpClient = globalContext.okHttpClient()

    /**
     * A URI recognised by AppCh takes precedence over the direct_web path; returning false makes
     * the caller use LaunchMode.DEFAULT.
     */
    private fun tryParseRenvanixSchema(uri: Uri, launchInfo: LaunchInfo): Boolean {
        val ch = AppCh.fromUrl(uri)

        when {
            ch != null -> {
                launchInfo.launchMode = LaunchMode.OPEN_CHANNEL
                launchInfo.channel = ch.id
                launchInfo.uri = uri

                return true
            }
            // The target comes from the url query parameter and is used only when Uris.isWeb
            // accepts it.
            uri.path == "/direct_web/" || uri.path == "/direct_web" -> {
                val innerUri = Uris.fromString(uri.getQueryParameter("url"))
                if (Uris.isWeb(innerUri)) {
                    launchInfo.launchMode = LaunchMode.OPEN_EMBEDDED_BROWSER
                    launchInfo.uri = innerUri

                    return true
                }
            }
        }

        return false
    }

    /**
     * Center-crops to a square of the platform large icon width, or 128 dp when that dimension is
     * zero or less.
     */
    private fun getLargeIconThumbnail(context: Context, originalBitmap: Bitmap): Bitmap {
        var size = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        if (size <= 0) {
            size = dpToPx(context, FALLBACK_LARGE_ICON_SIZE_DP)
        }

        return ThumbnailUtils.extractThumbnail(originalBitmap, size, size)
    }

    /**
     * Re-enqueues itself on HTTP errors, so retryCount persists across attempts; a network
     * IOException is only logged.
     */
    private inner class NotificationUpdateCallback(
        private val message: WniPushMessage,
        private val builder: NotificationCompat.Builder
    ) : Callback {
        private var retryCount = 0

        override fun onFailure(call: Call, e: IOException) {
            Logger.e(this, "画像をダウンロードできませんでした: id = %d", getNotificationId(message), e)
        }
        override fun onResponse(call: Call, response: Response) {
            // The permission may have been revoked during the download; the response is still
            // closed to free the connection.
            if (!checkPermission()) {
                response.closeQuietly()
                return
            }

            val id = getNotificationId(message)

            if (!response.isSuccessful) {
                // The increment runs after the lower bound is read, so attempts wait 0–10 s, 10–20
                // s and 20–30 s; after three retries the text notification stays.
                if (retryCount < 3) {
                    // Random wait inside a window that moves up with each retry
                    val wait = Random.nextLong((10000L * retryCount)..(10000L * ++retryCount))
                    Logger.d(this, "画像のダウンロードを再試行します: id = %d, wait = %dms", id, wait)
                    Thread.sleep(wait)

                    // A new Call is built from the same request because an OkHttp Call cannot run
                    // twice.
                    FirebasePerfOkHttpClient.enqueue(okHttpClient().newCall(call.request()), this)
                } else {
                    Logger.e(this, "画像をダウンロードできませんでした: id = %d, message = %s", id, Logger.dump(message))
                }

                response.closeQuietly()
                return
            }

            // Images are limited to the largest short side among displays: a 1080x2400 screen
            // gives 1080, and 1920 is used when no size is known.
            val sizes = DisplayManagerCompat.getInstance(context).displays
                .mapNotNull { display -> Displays.getSize(display) }
            val maxDisplaySize = sizes.maxOfOrNull { size -> min(size.width, size.height) } ?: 1920
            val bitmap = when {
                response.isSuccessful -> response.body?.bytes()?.run {
                    Bitmaps.limit(Bitmaps.decode(this), maxDisplaySize, maxDisplaySize)
                }
                else -> null
            }

            response.closeQuietly()

            if (bitmap == null) {
                Logger.e(this, "画像をダウンロードできませんでした: id = %d, message = %s", id, Logger.dump(message))

                return
            }

            getLargeIconThumbnail(context, bitmap)

            // Reposting under the same id replaces the text notification with the picture version.
            synchronized(builder) {
                builder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .setBigContentTitle(message.title)
                        .setSummaryText(message.body)
                        .bigPicture(bitmap)
                        .bigLargeIcon(null as Bitmap?)
                )

                // The thumbnail is used only when the message has no icon; otherwise the current
                // large icon stays.
                if (message.icon == null) {
                    builder.setLargeIcon(getLargeIconThumbnail(context, bitmap))
                }

                Logger.i(this, "通知を画像付きにします: id = %d, message = %s", id, Logger.dump(message))
                NotificationManagerCompat.from(context).notify(id, builder.build())
            }
        }
    }

    /**
     * This class gives subclasses an icon download. The icon is decoded, scaled to getIconSize,
     * passed through transformIcon and reported via onDownloadSuccess. HTTP errors retry up to
     * three times. Other failures end in onDownloadFailed, except a revoked permission, which
     * reports nothing.
     */
    protected abstract inner class IconDownloadCallback(
        private val notificationId: Int
    ) : Callback {
        private var retryCount = 0

        override fun onFailure(call: Call, e: IOException) {
            Logger.e(this, "アイコンをダウンロードできませんでした: id = %d", notificationId, e)
            onDownloadFailed(notificationId)
        }
        override fun onResponse(call: Call, response: Response) {
            if (!checkPermission()) {
                response.closeQuietly()
                return
            }

            if (!response.isSuccessful) {
                if (retryCount < 3) {
                    // The wait is drawn before the increment, which gives the same three windows,
                    // and the log shows attempt n of 3.
                    val wait = Random.nextLong((10000L * retryCount)..(10000L * (retryCount + 1)))
                    Logger.d(this, "アイコンのダウンロードを再試行します: id = %d, 回数 = %d/%d, wait = %dms", notificationId, ++retryCount, 3, wait)
                    Thread.sleep(wait)

                    FirebasePerfOkHttpClient.enqueue(okHttpClient().newCall(call.request()), this)
                } else {
                    Logger.e(this, "アイコンをダウンロードできませんでした（リトライ上限）: id = %d", notificationId)
                    onDownloadFailed(notificationId)
                }

                response.closeQuietly()
                return
            }

            // A null at any step, such as no body or undecodable bytes, leads to the failure path
            // below.
            val iconSize = getIconSize()
            val bitmap = response.body
                ?.bytes()
                ?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
                ?.let { decoded -> Bitmaps.limit(decoded, iconSize, iconSize) }
                ?.let { icon -> transformIcon(icon) }

            response.closeQuietly()

            if (bitmap == null) {
                Logger.e(this, "アイコンをデコードできませんでした: id = %d", notificationId)
                onDownloadFailed(notificationId)
                return
            }

            onDownloadSuccess(notificationId, bitmap)
        }

        abstract fun onDownloadSuccess(notificationId: Int, icon: Bitmap)
        abstract fun onDownloadFailed(notificationId: Int)

        /**
         * This uses the same sizing rule as getLargeIconThumbnail.
         */
        protected open fun getIconSize(): Int {
            val defaultIconSize = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
            return if (defaultIconSize > 0) defaultIconSize else dpToPx(context, FALLBACK_LARGE_ICON_SIZE_DP)
        }

        /**
         * This hook reshapes the scaled icon; by default it is returned unchanged.
         */
        protected open fun transformIcon(bitmap: Bitmap): Bitmap {
            return bitmap
        }
    }

    companion object {
        private const val FALLBACK_LARGE_ICON_SIZE_DP = 128
    }
}

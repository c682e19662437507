/*
 * Builds notifications for BCP safety-check pushes on their own channel, then, if the message
 * carries a sender icon, downloads it in the background. The same builder is kept by the download
 * callback, which crops the bitmap to a centred circle, sets it as the large icon and reposts the
 * notification under the same ID. When the message has no icon, or the download fails, the
 * notification stays as the base class built it.
 */
package com.renvanix.touch.service.push.notifier

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.util.Logger

import kotlin.math.min

import okhttp3.Request

/**
 * BCP安否確認通知の送信をサポートするクラスです。
 */
internal class BcpSafetyCheckNotifier(globalContext: GlobalContext) : Notifier(globalContext) {

    override fun getChannel(message: WniPushMessage) = NotificationChannel.BCP_SAFETY_CHECK

    override fun onCreateNotification(message: WniPushMessage, builder: NotificationCompat.Builder) {
        // The base setup runs first, so the builder is already complete before any icon arrives.
        super.onCreateNotification(message, builder)

        message.icon?.let {
            val request = Request.Builder().get().url(it.toString()).build()

            Logger.v(this, "送信者アイコンをダウンロードします: %s", request.url)
            // Enqueueing returns at once; the callback later modifies this same builder, so it
            // must not be discarded or reused for another message.
            FirebasePerfOkHttpClient.enqueue(okHttpClient().newCall(request), SenderIconDownloadCallback(builder, getNotificationId(message)))
        }
    }

    /**
     * 送信者のアイコン画像のダウンロードが終了した際にコールバックを提供するクラスです。
     * See [.transformIcon]
     */
    private inner class SenderIconDownloadCallback(private val builder: NotificationCompat.Builder, notificationId: Int) : IconDownloadCallback(notificationId) {

        /**
         * ダウンロードした送信者のアイコン画像を加工する度に呼び出されます。
         * アイコン画像の横長・縦長に関係なく、円形の切り抜き処理を行います。
         * 処理の流れとしては、アイコン画像の横・縦のうち、短い方を直径の円形とし、
         * 余った長い方は画像の中央を基準にして切り取られます。
         *
         * @param bitmap 加工前のアイコン画像
         * @return 加工後のアイコン画像
         */
        override fun transformIcon(bitmap: Bitmap): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            // Example: a 200×120 image gives base 120 and a 120×120 output.
            val base = min(width, height)
            val output = Bitmap.createBitmap(base, base, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(output)
            val paint = Paint().apply {
                isAntiAlias = true
                color = Color.WHITE
            }

            // 元画像の短い方の辺を直径とした円を描画し、ここに画像をあてはめます
            canvas.drawCircle(base / 2f, base / 2f, base / 2f, paint)
            // SRC_IN keeps bitmap pixels only where the white circle was drawn, so the corners
            // stay transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

            // 先ほど描画した円の中に、大きい方の画像を中心寄せにし、余計な部分を切り捨てて重ねます
            canvas.drawBitmap(bitmap, -((width - base) / 2f), -((height - base) / 2f), paint)
            return output
        }

        /**
         * [.transformIcon]でアイコンを円形に加工したものを用いて、通知第２アイコンとして設定します。
         *
         * @param notificationId 送信者アイコンを付加する通知のID
         * @param icon  取得したアイコン画像
         */
        override fun onDownloadSuccess(notificationId: Int, icon: Bitmap) {
            builder.setLargeIcon(icon)
            Logger.i(this@BcpSafetyCheckNotifier, "通知に第２アイコンを付加します: id = %d", notificationId)
            // Posting under the same ID replaces the notification already shown rather than adding
            // a second one.
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        }

        /**
         * アイコン画像のダウンロードに失敗したことを、ログに出力します。
         *
         * @param notificationId 送信者アイコンを付加する通知のID
         */
        override fun onDownloadFailed(notificationId: Int) {
            // Nothing is retried here.
            Logger.w(this@BcpSafetyCheckNotifier, "アイコンのダウンロードに失敗しました: id = %d", notificationId)
        }
    }
}

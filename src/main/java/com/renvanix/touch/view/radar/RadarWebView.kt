/*
 * A radar-screen WebView that reports page events to a listener. Its WebViewClient catches pin-tap
 * URLs and turns their lat/lon query into onWebMarkerClicked. On each history update it compares
 * the camera in the new URL's hash with the previous one to report map moves. The prevUrl field
 * and the one-shot skipOnce flag carry state between these callbacks. Touch events go through a
 * gesture detector first, so a long press is reported with its view coordinates.
 */
package com.renvanix.touch.view.radar

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.GestureDetectorCompat
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.view.web.CommonWebView
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

private const val TAG = "RadarWebView"

/**
 * レーダー画面に表示するWebView。以下のような役割を持つ。
 *
 * - ピンタップ時の処理
 * - ロングタップ時の処理
 * - Nativeアプリとのインターフェイス
 */
class RadarWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : CommonWebView(context, attrs) {

    /** WebViewで発生したイベントを受け取るリスナ **/
    var listener: RadarWebViewListener? = null

    /** ロングプレス検出用 **/
    private val detector =
        GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                // The coordinates are truncated to whole pixels, relative to this view.
                listener?.onWebLongPress(e.x.toInt(), e.y.toInt())
            }
        })

    /** 直前に表示したURL **/
    private var prevUrl: String? = null

    /** 次回の doUpdateVisitedHistory をスキップするフラグ **/
    private var skipOnce: Boolean = false

    /**
     * 現在のカメラ情報を返す
     */
    fun getCurrentCameraOption() = getCameraOption(url)

    init {
        webViewClient = object: WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Without a URL, the WebView handles the load itself.
                val uri = request?.url ?: return false
                Logger.d(TAG, "shouldOverrideUrlLoading[%s]", uri)

                val url = uri.toString()
                when {
                    // Pin-tap URLs are always consumed, even when lat or lon cannot be read, so
                    // this scheme is never loaded.
                    url.startsWith(SCHEMA_PIN_TAP) -> {
                        getLatLon(uri)?.let {
                            // Makes the next doUpdateVisitedHistory skip the move check once.
                            skipOnce = true
                            listener?.onWebMarkerClicked(it)
                        }
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                url ?: return
                Logger.d(TAG, "doUpdateVisitedHistory[%s]", url)

                // The first URL seen, and the first one after a pin tap, is only recorded, never
                // compared.
                if (prevUrl != null && !skipOnce) run compare@{
                    val splitNewHash = splitHashParameter(url) ?: return@compare
                    // This is the part before the first #, and splitHashParameter guarantees at
                    // least two parts.
                    val newHash = splitNewHash[0] ?: return@compare

                    val splitOldHash = splitHashParameter(prevUrl ?: return@compare) ?: return@compare
                    val oldHash = splitOldHash[0] ?: return@compare

                    // A different base URL means a new page rather than a camera change, so
                    // nothing is reported.
                    if (newHash == oldHash) {
                        // ズームや地図移動操作時、doUpdateVisitedHistoryでhashが変化してURLが書き換わる
                        // hashだけ変化している場合、画面移動の可能性あり
                        val newCameraOption = getCameraOption(url) ?: return@compare
                        val oldCameraOption = getCameraOption(prevUrl) ?: return@compare

                        // The move is reported only when the centre shifts by more than the
                        // CameraOption threshold of 10 metres.
                        if (newCameraOption.isPositionChanged(oldCameraOption)) {
                            listener?.onWebMapMoved()
                        }
                    }
                }
                prevUrl = url
                // The flag is reset on every call, so the skip covers exactly one update.
                skipOnce = false
                // doUpdateVisitedHistory()では内部的にURLの更新が行われている。
                // ここでのsuperコールをスキップすると、内部のURL更新がスキップされるのでsuperをコールすること。
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }
    }

    /**
     * URLからカメラ情報を返す
     * @param url カメラ情報を含むurl
     * @return カメラ情報。取得失敗時はnull。
     */
    private fun getCameraOption(url: String?): CameraOption? {
        url ?: return null;

        Logger.d(TAG, "getCameraOption[%s]", url)

        val splitUrl = splitHashParameter(url) ?: return null
        // This is the text after the first #. For example, 14.0/35.6/139.7/<ISO zoned time> gives
        // zoom 14.0 at lat 35.6, lon 139.7.
        splitUrl[1]?.let {
            val cameraOption = it.split("/")
            // Three parts pass this check but then fail on index 3 below and return null, so in
            // practice four parts are needed.
            if (cameraOption.size < 3)
                return null
            try {
                // Parsed as an ISO zoned date-time, then moved to the device's default zone.
                val dateTemp = ZonedDateTime.parse(cameraOption[3])
                return CameraOption(
                        cameraOption[0].toFloat(),
                        cameraOption[1].toDouble(),
                        cameraOption[2].toDouble(),
                        ZonedDateTime.ofInstant(dateTemp.toInstant(), ZoneId.systemDefault())
                )
            } catch (e: IndexOutOfBoundsException) {
                return null
            } catch (e: DateTimeParseException) {
                return null
            } catch (e: NumberFormatException) {
                return null
            }
        }

        return null
    }

    /**
     * URLをハッシュ文字で分割する
     * @return 分割した文字列のリスト, 取得出来なかった場合はnull
     */
    private fun splitHashParameter(url: String): List<String>? {
        // Extra # characters produce more parts, but callers only read the first two.
        val splitUrl = url.split("#")
        if (splitUrl.size < 2)
            return null
        return splitUrl
    }

    /** 指定URIから緯度経度を取り出します。失敗したらnull **/
    private fun getLatLon(uri: Uri): LatLng? {
        val lat = Strings.toDouble(uri.getQueryParameter("lat"), Double.NaN)

        // A null or NaN result rejects the pin tap, and NaN is the fallback passed in above.
        if (lat == null || lat.isNaN()) {
            return null
        }

        val lon = Strings.toDouble(uri.getQueryParameter("lon"), Double.NaN)

        if (lon == null || lon.isNaN()) {
            return null
        }

        return LatLng(lat, lon)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the detector reports the event as consumed, the WebView's own handling is skipped;
        // otherwise the event reaches the WebView as usual.
        if (detector.onTouchEvent(event))
            return true
        return super.onTouchEvent(event)
    }

    // WebViewで発生したイベントを受け取るリスナ
    interface RadarWebViewListener {
        /** Web側で地図が移動したことを通知 **/
        fun onWebMapMoved()

        /** Web側でピンがクリックされたことを通知 **/
        fun onWebMarkerClicked(latLng: LatLng)

        /** Web側で長押しイベントが発生したことを通知 **/
        fun onWebLongPress(x: Int, y: Int)
    }

    companion object {
        /** ピンをタップしたときに発生するURLのスキーム **/
        private const val SCHEMA_PIN_TAP = "renvanix://renvanix.jp/radar_pin_tap"
    }
}

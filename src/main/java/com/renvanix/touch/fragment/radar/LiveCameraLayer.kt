/*
 * Shows a thumbnail marker on the map for each live camera in view, and finds which marker a touch
 * hits. plotLiveCamera stores the camera list, and startLoad runs both then and on every
 * onCameraIdle. startLoad requests an image for each visible camera that has no marker yet. Each
 * result comes back through accept, which advances the progress listener, matches the response to
 * its pending download by URL, and adds a marker when the image decodes. liveCameraList,
 * downloadDisposables, the load counters and currentThumbnailType are shared across these calls,
 * and clearMap or a thumbnail-size change throws away both the markers and the pending downloads.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.dpToPx
import com.renvanix.io.WebResponse
import com.renvanix.touch.fragment.radar.marker.LiveCameraThumbnailMarkerGenerator
import com.renvanix.touch.fragment.radar.marker.LiveCameraThumbnailMarkerGenerator.ThumbnailType
import com.renvanix.touch.model.radar.LiveCameraInfo
import com.renvanix.touch.model.radar.LiveCameraInfo.Data
import com.renvanix.touch.model.radar.OnProgressBarListener
import com.renvanix.touch.util.MapManager
import com.renvanix.util.Logger

import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

import okhttp3.Request

private const val TAG = "LiveCameraLayer"

/**
 * ライブカメラレイヤー
 *
 * 映像のダウンロードに失敗しても、マーカーを打たないし、タッチ判定もしない
 */
class LiveCameraLayer(
    private val context: Context,
    private val mapManager: MapManager,
    private val lifecycleContext: LifecycleContext
) : RadarLayerDelegate, BiConsumer<WebResponse, Throwable> {

    /**
     * Pairs a request URL with its subscription, so accept can find and drop it by URL and
     * cancelPendingDownload can dispose it.
     */
    private class DownloadDisposable(val imageUrl: String, val disposable: Disposable)

    override val zoomLimit: Float = MAX_ZOOM

    private val downloadDisposables: MutableList<DownloadDisposable> = mutableListOf()
    private val markerGenerator: LiveCameraThumbnailMarkerGenerator =
        LiveCameraThumbnailMarkerGenerator(context)

    private var currentThumbnailType: ThumbnailType = ThumbnailType.MEDIUM

    private var liveCameraList: List<Data>? = null

    /**
     * Pixel height of the last generated marker bitmap, which getLiveCamera uses to locate the
     * background inside the full marker.
     */
    private var markerHeight: Int = 0

    /**
     * Responses received in the current batch; startLoad resets it to zero when it starts new
     * downloads.
     */
    private var loadCount: Int = 0

    /**
     * Number of downloads started in the current batch; when loadCount reaches it, the progress
     * bar is hidden.
     */
    private var loadMaxSize: Int = 0

    var listener: OnProgressBarListener? = null

    override fun setVisibility(visible: Boolean) {
        Logger.d(TAG, "setVisibility()")
        // Only cameras that already have a marker are affected; the others are skipped.
        liveCameraList?.forEach {
            val marker = mapManager.getMarker(it.markerId)
            marker ?: return@forEach
            marker.isVisible = visible
        }
    }

    override fun reset() {
        Logger.d(TAG, "reset()")
    }

    override fun clearMap() {
        Logger.d(TAG, "clearMap()")
        cancelPendingDownload()
        // removeAllMaker reads liveCameraList to find marker ids, so the list must be cleared only
        // after it.
        removeAllMaker()

        listener?.onChangeProgressBarVisibility(false)

        liveCameraList = null
    }

    override fun onMapClick(latLng: LatLng) {
        Logger.d(TAG, "onMapClick()")
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        Logger.d(TAG, "onMarkerClick()")
        return false
    }

    override fun onInfoWindowClick(marker: Marker) {
        Logger.d(TAG, "onInfoWindowClick()")
    }

    override fun onCameraMoveStarted(i: Int) {
        Logger.d(TAG, "onCameraMoveStarted()")
    }

    override fun onCameraIdle(googleMap: GoogleMap) {
        Logger.d(TAG, "onCameraIdle(): zoom=%f", mapManager.currentZoom)

        startLoad()
    }

    override fun getHelpPageUri(context: Context): Uri? {
        Logger.d(TAG, "getHelpPageUri()")
        return null
    }

    fun animateCameraIfOverLimit(): Boolean =
        mapManager.animateCameraIfOverLimit(zoomLimit)

    override fun accept(response: WebResponse?, error: Throwable?) {

        // Every response counts, including errors and unmatched URLs; with loadMaxSize 3, the
        // first two calls report progress 1 and 2, and the third hides the bar.
        loadCount++
        if (loadCount == loadMaxSize) {
            listener?.onChangeProgressBarVisibility(false)
        } else {
            listener?.onProgressChange(loadCount)
        }

        val httpUrl = response?.request()?.url
        // With a null response, the nullable toString yields the text "null", which normally
        // matches no tracked URL, so the method returns below after counting progress.
        val url = httpUrl.toString()

        // If two entries share a URL, only the first is removed per response.
        val downloadDisposable = downloadDisposables.firstOrNull { it.imageUrl == url }
        downloadDisposable ?: return
        downloadDisposables.remove(downloadDisposable)

        val data = liveCameraList?.firstOrNull { it.imageUrl == url }

        // エラー時は画像を使わない
        val bitmap: Bitmap? =
            response?.body()?.takeIf { error == null }?.let { Bitmaps.decode(it) }

        // A failed or undecodable download adds no marker, so that camera is also never hit by
        // getLiveCamera.
        if (data != null && bitmap != null) {
            addMarker(data, bitmap)
            Logger.d(TAG, "OK: %s", url)
        } else {
            Logger.d(TAG, "NG: %s", url)
        }

        // The decoded image is released here whether or not a marker was made from it.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    fun plotLiveCamera(_liveCameraInfo: LiveCameraInfo) {
        // Old markers and downloads are cleared first, so an invalid info leaves the layer empty.
        clearMap()
        if (!_liveCameraInfo.isValid) {
            liveCameraList = null
            return
        }

        // prepare() is called before cameras is read.
        _liveCameraInfo.prepare()
        liveCameraList = _liveCameraInfo.cameras

        startLoad()
    }

    private fun getVisiblePoint(list: List<Data>): List<Data> {
        // requireGoogleMap is used, so the map must already be available; invalid entries and
        // cameras outside the visible bounds are dropped.
        val visibleRegion = mapManager.requireGoogleMap().projection.visibleRegion
        return list
            .filter { it.isValid && visibleRegion.latLngBounds.contains(it.location) }
    }

    private fun startLoad() {
        val liveCameraList = this.liveCameraList

        liveCameraList ?: return

        // The thumbnail size depends on zoom; when it changes, every marker is removed so all
        // visible cameras reload at the new size, because the filter below only skips cameras that
        // still have a marker.
        val newThumbnailType: ThumbnailType = ThumbnailType.of(mapManager.currentZoom)

        if (currentThumbnailType != newThumbnailType) {
            cancelPendingDownload()
            removeAllMaker()

            currentThumbnailType = newThumbnailType
        }

        Logger.d(TAG, "liveCameraList.size = %d", liveCameraList.size)

        val entryData = getVisiblePoint(liveCameraList)
            .filter { mapManager.getMarker(it.markerId) == null }

        Logger.d(TAG, "entryData.size = %d", entryData.size)

        // When nothing new needs loading, the counters and the progress bar are left untouched.
        if (entryData.isNotEmpty()) {
            loadMaxSize = entryData.size
            loadCount = 0

            listener?.onChangeProgressBarVisibility(true, loadMaxSize)
        }

        // Each request is retried up to 5 times on error before the error reaches accept, with
        // this layer as the subscriber.
        entryData
            .map { it.imageUrl }
            .forEach { url ->

                val disposable =
                    lifecycleContext.action().onResponse(Request.Builder().url(url).build())
                        .retry(5)
                        .subscribe(this)

                // Registered under its URL so that accept can match the response back to its
                // camera.
                downloadDisposables.add(DownloadDisposable(url, disposable))
            }
    }

    private fun addMarker(data: Data, mapBitmap: Bitmap) {
        // The bitmap is built for the current size and camera name; its height is kept for the
        // touch test.
        val bitmap = markerGenerator.make(currentThumbnailType, mapBitmap, data.name)
        markerHeight = bitmap.height

        // The anchor centers the bitmap on the camera position, and zIndex comes from the data.
        MarkerOptions().position(data.location)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .anchor(0.5f, 0.5f)
            .zIndex(data.zIndex)
            .apply {
                mapManager.addMarker(data.markerId, this, true)
            }

        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * ダウンロード待機中のリクエストをキャンセルする
     */
    private fun cancelPendingDownload() {
        downloadDisposables.forEach {
            if (!it.disposable.isDisposed) {
                Logger.d(TAG, "dispose() : %s", it.imageUrl)
                it.disposable.dispose()
            }
        }
        downloadDisposables.clear()
    }

    private fun removeAllMaker() {
        // Only cameras whose marker id is present on the map are removed.
        liveCameraList
            ?.filter { mapManager.containsMarker(it.markerId) }
            ?.forEach {
                Logger.d(TAG, "マーカー削除:%s", it.markerId)
                mapManager.removeMarker(it.markerId)
            }
    }

    /**
     * Returns the front-most camera whose thumbnail background contains the touch point in screen
     * pixels, or null when there is no list or no hit.
     */
    fun getLiveCamera(context: Context, touchX: Float, touchY: Float): Data? {
        val liveCameraList = this.liveCameraList
        liveCameraList ?: return null

        // Width and height of the background area for the current thumbnail type, in pixels.
        val markerWidth = context.dpToPx(currentThumbnailType.widthDp)
        val markerHeight = context.dpToPx(currentThumbnailType.heightDp)

        return liveCameraList
            .filter { mapManager.containsMarker(it.markerId) }
            // NOTE:重なっているときは手前にあるカメラだけ対象にする為、順番を逆にする
            .reversed()
            .find {
                var isHit = false

                // Cameras whose screen position is null never count as a hit.
                val screenPosition = mapManager.getScreenPosition(it.location)
                if (screenPosition != null) {
                    // 背景画像の中心位置を求める
                    val centerPoint =
                        PointF(
                            screenPosition.x,
                            screenPosition.y - (this.markerHeight - markerHeight) / 2
                        )

                    // 背景画像の領域を求める
                    val r =
                        RectF(
                            centerPoint.x - markerWidth / 2,
                            centerPoint.y - markerHeight / 2,
                            centerPoint.x + markerWidth / 2,
                            centerPoint.y + markerHeight / 2
                        )

                    isHit = r.contains(touchX, touchY)
                    Logger.d(TAG, "getLiveCamera() %s : %s", it.name, isHit)
                }

                isHit
            }
    }

    companion object {
        /**
         * Used as zoomLimit, so animateCameraIfOverLimit passes 14 to the map manager.
         */
        private const val MAX_ZOOM = 14.0f
    }
}

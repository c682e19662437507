/*
 * Shows weather mode as a web page in RadarWebMapView instead of drawing on the Google map. open
 * stores the time series, passes pins, location and camera to the view, makes it visible and loads
 * the page. Later calls change time, zoom, position or pins through the view. Visibility,
 * lifecycle pause and resume, and the center and zoom read back when leaving the mode all go
 * through the web view, so most map callbacks here are empty.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.renvanix.android.util.isVisible
import com.renvanix.touch.model.radar.RadarGraphWindTimeSeries
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.view.radar.RadarWebMapView
import com.renvanix.util.Logger

/** 天気モードのレイヤ処理  */
class WebLayer(
        context: Context,
        private val webView: RadarWebMapView,
        listener: RadarWebMapView.Listener
) : RadarLayerDelegate, DefaultLifecycleObserver {
    /** 地図に対してズームできる最大ズーム値 */
    override val zoomLimit = 17f
    /**
     * Set by open; onValueChange looks up times in it by index.
     */
    private var timeSeries: List<RadarGraphWindTimeSeries.TimeSeries>? = null

    /** 地図を表示しているか否か */
    var isVisible: Boolean
        get() = webView.isVisible
        set(visible) {
            webView.isVisible = visible
        }

    /**
     * 天気モードの地図を表示する
     *
     * @param modeUrl 地図表示のURL
     * @param timeSeries 時間配列案内用のタイムテーブル
     */
    fun open(
            modeUrl: Uri,
            timeSeries: List<RadarGraphWindTimeSeries.TimeSeries>,
            mapCenter: LatLng,
            zoomLevel: Float,
            radarPinList: RadarShortcutList,
            currentLocation: LatLng?
    ) {
        this.timeSeries = timeSeries
        webView.setRadarShortcutList(radarPinList)
        webView.setGpsLocation(currentLocation)
        webView.moveCamera(mapCenter, zoomLevel)
        webView.isVisible = true
        // The page is loaded last, after the view already has the pins, location and camera.
        webView.loadUrl(modeUrl.toString())
    }

    /**
     * Webビューへのたスポットの転送のため、[RadarShortcutList], [currentLocation]
     * を伝える
     *
     * @param shortcutList たスポットのリストオブジェクト
     * @param currentLocation 現在地のLatLng情報
     */
    fun setPinParams(shortcutList: RadarShortcutList, currentLocation: LatLng?) {
        webView.setRadarShortcutList(shortcutList)
        webView.setGpsLocation(currentLocation)
    }

    /**
     * 指定の位置に移動
     *
     * @param position LatLng
     */
    fun moveTo(position: LatLng, zoom: Float = -1.0f) {
        // zoom is passed to the view unchanged, including its default of -1.
        webView.moveCamera(position.latitude, position.longitude, zoom)
    }

    /**
     * 指定の時間の天気へ変更
     *
     * @param position 変更する時間の配列
     */
    fun onValueChange(position: Int) {
        // Does nothing before open. position must be a valid index of the series, or get throws.
        timeSeries?.get(position)?.let {
            webView.currentTime = it.time
        }
    }

    /**
     * 地図を拡大する
     */
    fun zoomIn() {
        // Does nothing while the view reports no zoom; otherwise, for example, zoom 8 becomes 9.
        webView.currentZoom?.let {
            webView.currentZoom = it + ZOOM_VALUE
        }
    }

    /**
     * 地図を縮小する
     */
    fun zoomOut() {
        webView.currentZoom?.let {
            webView.currentZoom = it - ZOOM_VALUE
        }
    }

    /**
     * 地図モード終了時に地図を保持する
     *
     * @return LatLng
     */
    val currentCenter: LatLng?
        get() = webView.currentCenter

    /**
     * 地図モード終了時にズーム値を保持する
     *
     * @return ZoomValue
     */
    val currentZoom: Float?
        get() = webView.currentZoom

    init {
        // The listener is attached once, at construction.
        webView.setListener(listener)
    }

    /**
     * These run only if this object is registered with a lifecycle, and forward pause and resume
     * to the web view.
     */
    override fun onResume(owner: LifecycleOwner) {
        Logger.d(TAG, "onResume()")
        webView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.d(TAG, "onPause()")
        webView.onPause()
    }

    override fun setVisibility(visible: Boolean) {
        // Only the web view is shown or hidden.
        isVisible = visible
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    override fun onMapClick(latLng: LatLng) {}
    override fun onCameraMoveStarted(reason: Int) {}
    override fun onCameraIdle(googleMap: GoogleMap) {}
    /**
     * The web view keeps its page; nothing is cleared here.
     */
    override fun clearMap() {}
    override fun getHelpPageUri(context: Context): Uri? {
        return null
    }

    override fun reset() {}
    override fun onInfoWindowClick(marker: Marker) {}

    companion object {
        private const val TAG = "WebLayer"

        /** ズーム変更時の指定ズーム値 */
        private const val ZOOM_VALUE = 1f
    }
}

private const val TAG = "WebLayer"

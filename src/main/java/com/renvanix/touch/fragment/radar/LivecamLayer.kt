/*
 * Shows live-camera markers on the radar map by feeding camera data and camera-move events into a
 * LivecamPlotRenderer that is created lazily on first use. The renderer reports loading progress
 * and marker taps back through this layer's private forwarders. These pass them on to whichever
 * external listeners are set at that moment. Resetting or clearing reports progress as 0 of 0 and
 * empties the renderer, while the generic map click handlers only log.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.net.Uri

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.renvanix.model.Lazily
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.model.radar.LivecamInfo
import com.renvanix.touch.util.MapManager
import com.renvanix.util.Logger

private const val TAG = "LivecamLayer"

// 偽定数
private const val DETAIL_DEBUG = false

/**
 * 地図上にライブカメラのレイヤーを表示する機能を提供するクラスです。
 */
class LivecamLayer(
    private val fragment: ZoomRadarFragment,
    private val mapManager: MapManager
) : RadarLayerDelegate {
    companion object {
        private const val MAX_ZOOM = 14f
    }

    /**
     * Nullable; while no listener is set, progress reports from the renderer are dropped.
     */
    private var onProgressChangeListener: OnProgressChangeListener? = null
    private var onLivecamMakerClickListener: OnLivecamMarkerClickListener? = null

    override val zoomLimit = MAX_ZOOM
    /**
     * Method references to the forwarders are handed over instead of the external listeners, so a
     * listener set or replaced after the renderer exists still receives later events.
     */
    private val clusterRenderer = Lazily.by {
        LivecamPlotRenderer(fragment.requireContext(), mapManager, fragment.okHttpClient())
            .also {
                it.setOnProgressChangeListener(OnProgressChangeListener(this::onProgressChanged))
                it.setOnLivecamMarkerClickListener(OnLivecamMarkerClickListener(this::onLivecamMarkerClick))
            }
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        onProgressChangeListener = listener
    }

    private fun onProgressChanged(progress: Int, max: Int) {
        onProgressChangeListener?.onProgressChanged(progress, max)
    }

    /**
     * Passing null detaches the tap listener, whereas the progress listener setter takes only a
     * non-null listener.
     */
    fun setOnLivecamMarkerClickListener(listener: OnLivecamMarkerClickListener?) {
        onLivecamMakerClickListener = listener
    }

    private fun onLivecamMarkerClick(marker: Marker, livecam: LivecamInfo.Livecam) {
        onLivecamMakerClickListener?.onLivecamMarkerClick(marker, livecam)
    }

    override fun setVisibility(visible: Boolean) {
        Logger.v(TAG, "setVisibility(): visible = %b", visible)
    }

    override fun reset() {
        onProgressChangeListener?.onProgressChanged(0, 0)
        clusterRenderer.apply { it.clear() }
    }

    override fun clearMap() {
        Logger.v(TAG, "clearMap()")
        onProgressChangeListener?.onProgressChanged(0, 0)
        clusterRenderer.apply { it.clear() }
    }

    /**
     * 地図上をクリックした時に呼び出されます。
     */
    override fun onMapClick(latLng: LatLng) {
        Logger.v(TAG, "onMapClick()")
    }

    /**
     * マーカーをクリックした時に呼び出されます。
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        Logger.v(TAG, "onMarkerClick()")
        return false
    }

    /**
     * 情報ウィンドウをクリックした時に呼び出されます。
     */
    override fun onInfoWindowClick(marker: Marker) {
        Logger.v(TAG, "onInfoWindowClick()")
    }

    override fun onCameraMoveStarted(reason: Int) {
        Logger.v(TAG, "onCameraMoveStarted()")
        // Calling get() creates the renderer if it does not exist yet, so camera events alone are
        // enough to build it.
        clusterRenderer.get().onCameraMoveStarted()
    }

    override fun onCameraIdle(googleMap: GoogleMap) {
        Logger.v(TAG, "onCameraIdle(): zoom = %f", mapManager.currentZoom)
        clusterRenderer.get().onCameraIdle()
    }

    override fun getHelpPageUri(context: Context): Uri? {
        Logger.v(TAG, "getHelpPageUri()")
        return null
    }

    fun animateCameraIfOverLimit(): Boolean {
        // Uses the same MAX_ZOOM value that zoomLimit reports.
        return mapManager.animateCameraIfOverLimit(MAX_ZOOM)
    }

    fun plotLiveCamera(info: LivecamInfo) {
        if (DETAIL_DEBUG) Logger.v(TAG, "plotLiveCamera(): info = %s", info)
        // Each call hands the full info to the renderer, and the first call also creates the
        // renderer.
        clusterRenderer.get().setLivecamInfo(info)
    }

    @Deprecated("使用しない")
    fun getLiveCamera(context: Context, x: Float, y: Float): LivecamInfo.Livecam? {
        return null
    }

    fun interface OnLivecamMarkerClickListener {
        fun onLivecamMarkerClick(marker: Marker, livecam: LivecamInfo.Livecam)
    }

    /**
     * 進捗状況が変化した時に呼び出されるリスナです。
     */
    fun interface OnProgressChangeListener {
        fun onProgressChanged(progress: Int, max: Int)
    }
}

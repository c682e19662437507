/*
 * Manages the tile-mode layer. It sets the map's zoom ceiling from the tile info, downloads one
 * plot icon over HTTP, and shows the plots through a cluster manager and TilePlotClusterRenderer.
 * plotMarker clears the previous plots and starts the download. On the main thread it then hands
 * the decoded icon to showPlots, which builds the cluster manager and renderer. iconCall,
 * plotClusterManager, plotRenderer and iconBitmap are shared state that clearPlots tears down
 * together, and the icon is recycled there, so it lives exactly as long as the current renderer.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.maps.android.clustering.ClusterManager
import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.model.radar.RadarPlotInfo
import com.renvanix.touch.util.MapManager
import com.renvanix.util.Logger
import java.io.IOException
import java.util.function.Supplier
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Scales the bitmap to a size × size square and wraps it for map markers. It returns null for a
 * recycled bitmap so callers can treat the icon as missing; TilePlotClusterRenderer then never
 * adds plots.
 */
fun Bitmap.toBitmapDescriptor(size: Int): BitmapDescriptor? {
    if (this.isRecycled) {
        Logger.i(this, "toBitmapDescriptor: Recycled")
        return null
    }

    val image = Bitmap.createScaledBitmap(this, size, size, true)
    val descriptor = BitmapDescriptorFactory.fromBitmap(image)
    // createScaledBitmap can hand back the receiver itself when no scaling is needed, so only a
    // separate copy is recycled. The caller's bitmap stays usable, for example to build the second
    // icon size.
    if (image !== this) Bitmaps.recycle(image)

    return descriptor
}

/**
 * タイルモード（雨雲などのタイル画像を重ねるモード）のレイヤ処理。
 * タイル画像そのものは [MapManager] が描画し、このレイヤはズーム上限とプロット（観測点などのマーカー）を扱います。
 */
class TileLayer : RadarLayerDelegate {

    /** タイル情報で指定された最大ズームレベル */
    var maxZoomLevel: Float = DEFAULT_MAX_ZOOM
        private set

    /**
     * Follows maxZoomLevel, so it is 17 until setTileModeMaxZoom is called and again after reset.
     */
    override val zoomLimit: Float
        get() = maxZoomLevel

    /**
     * Network results are posted here so that iconCall, the map and the cluster objects are only
     * touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** プロットのクラスタマネージャ */
    private var plotClusterManager: ClusterManager<RadarPlotInfo.Plot>? = null

    /** プロットのレンダラ */
    private var plotRenderer: TilePlotClusterRenderer? = null

    /** プロットアイコンの読み込み中の通信 */
    private var iconCall: Call? = null

    /** 読み込んだプロットアイコン */
    private var iconBitmap: Bitmap? = null

    /**
     * Last requested visibility. showPlots reapplies it to newly built plots, and onCameraIdle
     * skips re-clustering while it is false.
     */
    private var visible = true

    /**
     * タイル情報の最大ズームレベルを保持し、地図のズーム上限にします。
     */
    fun setTileModeMaxZoom(manager: MapManager, maxZoom: Int) {
        // Example: maxZoom 14 sets both maxZoomLevel and the map's limit to 14f. reset later
        // restores only maxZoomLevel, not manager.maxZoom.
        maxZoomLevel = maxZoom.toFloat()
        manager.maxZoom = maxZoomLevel
    }

    /**
     * プロットのアイコンを読み込んでから、表示範囲内のプロットを地図に描画します。
     * 前回のプロットは描画前に消去します。アイコンを読み込めなかった場合は何も描画しません。
     */
    fun plotMarker(
        context: Context,
        okHttpClientProvider: Supplier<OkHttpClient>,
        manager: MapManager,
        info: RadarPlotInfo,
        listener: TilePlotListener
    ) {
        // Clearing first cancels any pending icon download and recycles the old icon, so only the
        // newest request can draw.
        clearPlots()
        val request = Request.Builder().get().url(info.icon.toString()).build()
        val call = okHttpClientProvider.get().newCall(request)
        // Stored so the main-thread check below can tell whether this call is still the current
        // one.
        iconCall = call
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            // A failed download is only logged. No plots are drawn, and the earlier plots were
            // already cleared.
            override fun onFailure(call: Call, e: IOException) {
                Logger.w(this@TileLayer, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response whether or not decoding succeeds. A non-successful
                // status or an undecodable body yields null.
                val icon = response.use {
                    if (it.isSuccessful) BitmapFactory.decodeStream(it.body!!.byteStream()) else null
                }
                if (icon == null) {
                    Logger.w(this@TileLayer, "プロットアイコンを読み込めませんでした: %s", info.icon)
                    return
                }
                mainHandler.post {
                    // A newer plotMarker() or clearMap() has replaced this call; the icon is not used.
                    if (iconCall !== call || call.isCanceled()) {
                        Bitmaps.recycle(icon)
                        return@post
                    }
                    // Cleared before drawing so that a later clearPlots does not cancel a call
                    // that has already finished.
                    iconCall = null
                    showPlots(context, manager, info, icon, listener)
                }
            }
        })
    }

    private fun showPlots(context: Context, manager: MapManager, info: RadarPlotInfo, icon: Bitmap, listener: TilePlotListener) {
        val googleMap = manager.googleMap
        // Without a map there is nothing to draw on. The icon is recycled here because iconBitmap
        // does not own it yet.
        if (googleMap == null) {
            Bitmaps.recycle(icon)
            return
        }
        // From here the layer owns the icon, and clearPlots recycles it.
        iconBitmap = icon
        val clusterManager = manager.newClusterManager<RadarPlotInfo.Plot>()
        clusterManager.setOnClusterItemClickListener {
            listener.onClickMarker()
            // The info window of the plot opens as usual.
            false
        }
        clusterManager.setOnClusterItemInfoWindowClickListener { plot ->
            listener.onClickInfoWindow(plot.url)
        }
        // The renderer's constructor sets the clustering algorithm and clusters the visible plots
        // right away.
        val renderer = TilePlotClusterRenderer(context, googleMap, clusterManager, info, icon)
        clusterManager.renderer = renderer
        plotClusterManager = clusterManager
        plotRenderer = renderer
        // Reapplies the stored visibility to whatever markers exist after the initial clustering.
        setVisibility(visible)
    }

    private fun clearPlots() {
        iconCall?.cancel()
        iconCall = null
        // Emptying and re-clustering removes the drawn plot markers from the map before the
        // manager is dropped.
        plotClusterManager?.apply {
            clearItems()
            cluster()
        }
        plotClusterManager = null
        plotRenderer = null
        // Recycled only after the renderer that draws with it has been released.
        iconBitmap?.let { Bitmaps.recycle(it) }
        iconBitmap = null
    }

    override fun setVisibility(visible: Boolean) {
        this.visible = visible
        // Both single-plot markers and cluster markers are switched.
        plotClusterManager?.markerCollection?.markers?.forEach { it.isVisible = visible }
        plotClusterManager?.clusterMarkerCollection?.markers?.forEach { it.isVisible = visible }
    }

    override fun onMapClick(latLng: LatLng) { /* do nothing */ }

    override fun onMarkerClick(marker: Marker): Boolean = false

    override fun onInfoWindowClick(marker: Marker) { /* do nothing */ }

    override fun getHelpPageUri(context: Context): Uri? = null

    override fun onCameraMoveStarted(reason: Int) { /* do nothing */ }

    override fun onCameraIdle(googleMap: GoogleMap) {
        // The renderer re-adds only the plots inside the new visible region. Hidden plots stay
        // as they are until the layer is shown again.
        if (visible) plotRenderer?.onCameraIdle()
    }

    override fun clearMap() {
        clearPlots()
    }

    /**
     * Only the stored limit is reset. The plots and the map's own maxZoom are left as they are.
     */
    override fun reset() {
        maxZoomLevel = DEFAULT_MAX_ZOOM
    }

    companion object {
        /** タイル情報を読み込む前のズーム上限 */
        private const val DEFAULT_MAX_ZOOM = 17f
    }
}

/*
 * Shows lightning positions for one animation step as clustered markers. plotThunder stores the
 * response and replaces the cluster manager but adds no items. Markers appear only once
 * onValueChange or onCameraIdle calls cluster(), which adds the chosen step's positions inside the
 * visible region. setVisibility(false) and clearMap empty the current manager, and clearMap also
 * drops the stored response.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.net.Uri
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.renvanix.touch.model.ThunderInfo
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.radar.ThunderClusterRenderer

/**
 * 雷情報を表示するレイヤ
 */
class ThunderLayer : RadarLayerDelegate {

    /** 雷のクラスタマネージャ */
    private var thunderClusterManager: ClusterManager<ThunderInfo.Position>? = null

    /** 雷情報 (レスポンス) */
    private var thunderInfo: ThunderInfo? = null

    /** アニメーションの現在のステップ */
    private var currentIndex: Int = -1

    /** レイヤの表示状態 */
    private var layerVisible: Boolean = true

    override val zoomLimit = 17f

    /**
     * Nothing happens, and the info is not stored, when the manager has no GoogleMap. The old
     * manager is emptied before it is replaced so that its markers are removed from the map.
     */
    fun plotThunder(context: Context, manager: MapManager, info: ThunderInfo) {
        manager.googleMap?.let { googleMap ->
            thunderInfo = info

            thunderClusterManager?.apply {
                clearItems()
                cluster()
            }
            thunderClusterManager = manager.newClusterManager<ThunderInfo.Position>()?.apply {
                renderer = ThunderClusterRenderer(context, googleMap, this)
                setAnimation(false)
            }
        }
    }

    /**
     * Selects the animation step and rebuilds the markers at once for the current visible region.
     */
    fun onValueChange(position: Int, googleMap: GoogleMap) {
        currentIndex = position
        cluster(googleMap)
    }

    /**
     * Hiding removes all items. Showing again adds nothing until the next cluster() call from
     * onValueChange or onCameraIdle.
     */
    override fun setVisibility(visible: Boolean) {
        layerVisible = visible
        if (!visible) {
            thunderClusterManager?.apply {
                clearItems()
                cluster()
            }
        }
    }

    /**
     * The manager is kept but the response is dropped, so later cluster() calls add no items until
     * plotThunder runs again.
     */
    override fun clearMap() {
        thunderClusterManager?.apply {
            clearItems()
            cluster()
        }
        thunderInfo = null
    }

    override fun onMapClick(latLng: LatLng) { /* do nothing */ }

    override fun onCameraMoveStarted(reason: Int) { /* do nothing */ }

    /**
     * The manager's own camera-idle handling runs first. Then the items are rebuilt so that only
     * positions inside the new visible region are added.
     */
    override fun onCameraIdle(googleMap: GoogleMap) {
        thunderClusterManager?.apply {
           onCameraIdle()
           cluster(googleMap)
        }
    }

    /**
     * 表示範囲内の雷の位置をクラスタマネージャに追加します。
     * @param googleMap GoogleMap
     */
    private fun cluster(googleMap: GoogleMap) {
        thunderClusterManager?.apply {
            // Items are always cleared. Items are added only when the layer is visible and the
            // current step has data.
            clearItems()
            thunderInfo
                ?.takeIf { layerVisible }
                ?.getData(currentIndex)
                ?.let { data ->
                    val visibleRegion = googleMap.projection.visibleRegion
                    // Positions outside the current visible bounds are not added.
                    data.positions.filter { visibleRegion.latLngBounds.contains(it.position) }
                }
                ?.apply {
                    addItems(this)
                }
            cluster()
        }
    }

    override fun getHelpPageUri(context: Context): Uri? = null

    override fun reset() { /* do nothing */ }

    override fun onMarkerClick(marker: Marker): Boolean = false

    override fun onInfoWindowClick(marker: Marker) { /* do nothing */ }
}

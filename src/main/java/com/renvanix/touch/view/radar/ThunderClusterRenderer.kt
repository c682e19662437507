/*
 * Draws thunder positions on a Google map through the clustering library, giving every single and
 * clustered marker the same icon, which is chosen from three sizes by the camera zoom. The
 * constructor reads the starting zoom, picks the first icon and installs a distance-based
 * clustering algorithm on the shared ClusterManager. Each render hook reads cachedIcon, and
 * onCameraIdle swaps that field and restyles the markers already shown when the zoom crosses a
 * threshold, so onCameraIdle must be registered as the map's camera-idle listener for the icons to
 * follow the zoom.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.renvanix.touch.R
import com.renvanix.touch.model.ThunderInfo
import com.renvanix.touch.util.toDescriptor
import kotlin.math.max

class ThunderClusterRenderer(
    private val context: Context,
    private val googleMap: GoogleMap,
    private val clusterManager: ClusterManager<ThunderInfo.Position>
) : DefaultClusterRenderer<ThunderInfo.Position>(context, googleMap, clusterManager), GoogleMap.OnCameraIdleListener {

    /**
     * The zoom thresholds split the map into three bands: below 5.0 uses the S icon, 5.0 up to but
     * not including 8.5 uses M, and 8.5 or above uses L.
     */
    companion object {
        private const val ICON_SCALE_FACTOR = 0.5f
        private const val ZOOM_THRESHOLD_SMALL = 5.0f
        private const val ZOOM_THRESHOLD_MEDIUM = 8.5f
        private const val MIN_CLUSTER_SIZE = 5
    }

    /**
     * Lazy, so each bitmap is only rasterized the first time its zoom band is needed; all three
     * are drawn at half their intrinsic size.
     */
    private val thunderBitmapS: BitmapDescriptor by lazy {
        createScaledBitmapDescriptor(R.drawable.plot_thunder_s, ICON_SCALE_FACTOR)
    }

    private val thunderBitmapM: BitmapDescriptor by lazy {
        createScaledBitmapDescriptor(R.drawable.plot_thunder_m, ICON_SCALE_FACTOR)
    }

    private val thunderBitmapL: BitmapDescriptor by lazy {
        createScaledBitmapDescriptor(R.drawable.plot_thunder_l, ICON_SCALE_FACTOR)
    }

    /**
     * Together with cachedIcon, this is the state that onCameraIdle compares against to skip
     * redundant marker updates.
     */
    private var previousZoomLevel = 0.0f
    private var cachedIcon: BitmapDescriptor

    /**
     * The lazy bitmaps are declared above this block, so getIconForZoom can already resolve them
     * here.
     */
    init {
        previousZoomLevel = googleMap.cameraPosition.zoom
        cachedIcon = getIconForZoom(previousZoomLevel)

        // クラスタリングアルゴリズムを適用
        val algorithm = NonHierarchicalDistanceBasedAlgorithm<ThunderInfo.Position>().apply {
            setMaxDistanceBetweenClusteredItems(30) // クラスタリングの最大距離を設定
        }
        clusterManager.setAlgorithm(algorithm)
    }

    /**
     * アイコンを指定されたスケールでBitmapDescriptorを作成
     */
    private fun createScaledBitmapDescriptor(resId: Int, scale: Float): BitmapDescriptor {
        // If the drawable cannot be loaded, the default map pin is used instead of failing.
        val drawable = ContextCompat.getDrawable(context, resId) ?: return BitmapDescriptorFactory.defaultMarker()
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // max(1, …) keeps the bitmap at least 1x1: a drawable without an intrinsic size reports
        // -1, and -1 * 0.5 truncates to 0. For example, a 40x60 drawable becomes 20x30.
        val scaledWidth = max(1, (width * scale).toInt())
        val scaledHeight = max(1, (height * scale).toInt())

        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap.toDescriptor()
    }

    /**
     * ズームレベルに応じたアイコンを返す
     */
    private fun getIconForZoom(zoom: Float): BitmapDescriptor {
        // For example, zoom 4.9 gives S, 5.0 gives M, and 8.5 gives L.
        return when {
            zoom < ZOOM_THRESHOLD_SMALL -> thunderBitmapS
            zoom < ZOOM_THRESHOLD_MEDIUM -> thunderBitmapM
            else -> thunderBitmapL
        }
    }

    override fun onBeforeClusterItemRendered(item: ThunderInfo.Position, markerOptions: MarkerOptions) {
        markerOptions.icon(cachedIcon)
        // The anchor (0.5, 1.0) places the bottom centre of the icon on the position; every hook
        // and the idle refresh repeat it so that swapping icons never shifts markers.
        markerOptions.anchor(0.5f, 1.0f)
    }

    override fun onClusterUpdated(cluster: Cluster<ThunderInfo.Position>, marker: Marker) {
        marker.setIcon(cachedIcon)
        marker.setAnchor(0.5f, 1.0f)
    }

    override fun onClusterItemUpdated(item: ThunderInfo.Position, marker: Marker) {
        marker.setIcon(cachedIcon)
        marker.setAnchor(0.5f, 1.0f)
    }

    /**
     * A cluster of 6 or more is drawn as a cluster marker, while 5 or fewer are drawn as separate
     * item markers.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<ThunderInfo.Position>): Boolean {
        // クラスタ表示のしきい値
        return cluster.size > MIN_CLUSTER_SIZE
    }

    override fun onBeforeClusterRendered(cluster: Cluster<ThunderInfo.Position>, markerOptions: MarkerOptions) {
        markerOptions.icon(cachedIcon)
        markerOptions.anchor(0.5f, 1.0f)
    }

    override fun onCameraIdle() {
        val currentZoom = googleMap.cameraPosition.zoom
        // When the zoom has not changed, nothing is done, so the map can go idle after a pan
        // without touching any markers.
        if (previousZoomLevel == currentZoom) return

        val newIcon = getIconForZoom(currentZoom)
        // The descriptors are the three lazy instances, so reference equality shows whether the
        // zoom band changed; for example, moving from 6 to 7 stays in M and only records the zoom.
        if (cachedIcon != newIcon) {
            cachedIcon = newIcon
            previousZoomLevel = currentZoom

            // 表示中の全マーカーのアイコンを更新
            val clusters = clusterManager.clusterMarkerCollection.markers
            // Cluster markers and item markers live in separate collections, and both must be
            // restyled because the render hooks only run for markers that the renderer redraws.
            val items = clusterManager.markerCollection.markers
            (clusters + items).forEach { marker ->
                marker.setIcon(newIcon)
                marker.setAnchor(0.5f, 1.0f)
            }
        } else {
            previousZoomLevel = currentZoom
        }
    }
}

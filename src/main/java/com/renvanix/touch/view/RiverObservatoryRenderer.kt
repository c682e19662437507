/*
 * Draws river observatories on a Google map through the clustering library, using only those
 * inside the visible region. The private cluster step runs from init and again whenever the camera
 * stops; it rebuilds the manager's items and records the zoom that shouldRenderAsCluster reads.
 * Below zoom 8 only rank levels 1 to 4 are shown, each as its own marker, and from zoom 8 groups
 * of more than five merge. All markers share one scaled icon and carry an observatory as their
 * tag.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Bitmap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.model.FloodForecast
import com.renvanix.touch.model.RiverObservatory

import wni.RenvanixTouch.jp.R

@Instrumented
class RiverObservatoryRenderer(context: Context, private val googleMap: GoogleMap, private val clusterManager: ClusterManager<RiverObservatory>, private val list: List<RiverObservatory>) : DefaultClusterRenderer<RiverObservatory>(context, googleMap, clusterManager), GoogleMap.OnCameraIdleListener {
    /**
     * Read by shouldRenderAsCluster; the initial 10 is replaced by the camera zoom in init and
     * after every re-cluster.
     */
    private var currentZoomLevel = 10.0f
    private val plotIcon: BitmapDescriptor

    init {
        val algorithm = NonHierarchicalDistanceBasedAlgorithm<RiverObservatory>()
        // Items closer than this distance are grouped by the algorithm, and shouldRenderAsCluster
        // still decides whether a group is drawn merged.
        algorithm.maxDistanceBetweenClusteredItems = 40
        clusterManager.algorithm = algorithm
        clusterManager.setAnimation(false)
        cluster(googleMap)
        currentZoomLevel = googleMap.cameraPosition.zoom

        val size = context.resources.getDimensionPixelSize(R.dimen.dp8)
        val origin = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.plot_river_observation)
        // Scaled to a square of the dp8 dimension, so every marker is the same small dot whatever
        // the drawable's own size.
        val resized = Bitmap.createScaledBitmap(origin, size, size, false)
        Bitmaps.recycle(origin)
        plotIcon = BitmapDescriptorFactory.fromBitmap(resized)
    }

    override fun onBeforeClusterItemRendered(item: RiverObservatory, markerOptions: MarkerOptions) {
        val level = item.rank.level.toFloat()
        markerOptions.icon(plotIcon)
        // Higher rank levels get a higher z-index, so a level 4 observatory is drawn above an
        // overlapping level 1 one.
        markerOptions.zIndex(level)
        markerOptions.anchor(0.5f, 0.5f)
    }

    /**
     * Example: at zoom 7.5 no group merges; at zoom 9 a group of 6 merges, while a group of 5 is
     * drawn as five markers.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<RiverObservatory>) = when {
        currentZoomLevel < CLUSTER_ZOOM_THRESHOLD -> false
        else -> cluster.size > CLUSTER_SIZE_THRESHOLD
    }

    override fun onClusterItemRendered(clusterItem: RiverObservatory, marker: Marker) {
        marker.title = clusterItem.title
        marker.snippet = clusterItem.rank.waterLevelText
        marker.tag = clusterItem

        super.onClusterItemRendered(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<RiverObservatory>, marker: Marker) {
        // クラスターと同じ位置にある観測所の情報をマーカーに設定する
        val item = cluster.items?.firstOrNull { it.position == cluster.position }
        // If no member sits exactly at the cluster position, the title, snippet and tag all become
        // null.
        marker.title = item?.title
        marker.snippet = item?.rank?.waterLevelText
        marker.tag = item

        super.onClusterRendered(cluster, marker)
    }

    override fun onClusterItemUpdated(item: RiverObservatory, marker: Marker) {
        marker.setIcon(plotIcon)
        marker.title = item.title
        marker.snippet = item.rank.waterLevelText
        marker.tag = item
    }

    override fun onBeforeClusterRendered(cluster: Cluster<RiverObservatory>, markerOptions: MarkerOptions) {
        markerOptions.icon(plotIcon)
        markerOptions.anchor(0.5f, 0.5f)
    }

    override fun onClusterUpdated(cluster: Cluster<RiverObservatory>, marker: Marker) {
        marker.setIcon(plotIcon)
    }

    override fun onCameraIdle() {
        cluster(googleMap)
        currentZoomLevel = googleMap.cameraPosition.zoom
    }

    private fun cluster(map: GoogleMap) {
        val visibleRegion = map.projection.visibleRegion
        // Cleared first, so observatories that have left the view or were filtered out at the
        // previous zoom are dropped rather than kept beside the new set.
        clusterManager.clearItems()

        // 表示領域内にある観測所をクラスタリング対象とする
        val observatories = list.filter {
            val position = when {
                it.isValid -> it.position
                else -> null
            }

            // Observatories not marked valid get no position and are excluded, as are those
            // outside the bounds.
            position?.let { visibleRegion.latLngBounds.contains(it) } ?: false
        }

        // 地図の拡大率によって、クラスタリングする観測所を絞る
        when {
            // 拡大率が8未満の場合、レベル1からレベル4までをクラスタリング対象にする
            map.cameraPosition.zoom < 8.0f -> observatories.filter { it.rank.level >= FloodForecast.LEVEL1.level && it.rank.level <= FloodForecast.LEVEL4.level }
            else -> observatories
        }.let {
            clusterManager.addItems(it)
        }

        // Recomputes clusters from the new item set; adding items alone does not redraw markers.
        clusterManager.cluster()
    }

    companion object {
        /**
         * ズームレベルがこの閾値よりも下回っていたら、クラスターとして表示しない。
         */
        private const val CLUSTER_ZOOM_THRESHOLD = 8.0f

        /**
         * クラスターとしてマージされる要素がこの数を超えていたら、クラスターとして表示する。
         */
        private const val CLUSTER_SIZE_THRESHOLD = 5
    }
}

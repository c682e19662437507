/*
 * Draws tile-mode plots as clustered markers whose icon size depends on the zoom. On creation and
 * on each camera idle, it records the zoom and empties the cluster manager. From zoom 8 up it then
 * adds only the plots inside the visible region before re-clustering. The icon bitmap is scaled
 * once to two sizes, and the medium one is used from zoom 10. Clusters of three or more plots
 * become one cluster marker that borrows the look of the plot found at the cluster's position.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.renvanix.touch.R
import com.renvanix.touch.model.radar.RadarPlotInfo
import com.renvanix.util.Logger

internal class TilePlotClusterRenderer(
    context: Context,
    val googleMap: GoogleMap,
    val clusterManager: ClusterManager<RadarPlotInfo.Plot>,
    val plotInfo: RadarPlotInfo,
    icon: Bitmap
) : DefaultClusterRenderer<RadarPlotInfo.Plot>(context, googleMap, clusterManager),
    GoogleMap.OnCameraIdleListener {
    /**
     * These instance values must stay declared above init. init calls cluster(), which reads them,
     * and a val declared after init would still be 0 at that point.
     */
    @Suppress("PrivatePropertyName")
    private val MIN_CLUSTER_SIZE = 2

    @Suppress("PrivatePropertyName")
    private val PLOT_ZOOM_LEVEL_SMALL = 8

    @Suppress("PrivatePropertyName")
    private val PLOT_ZOOM_LEVEL_MEDIUM = 10

    private var markerIconSmall: BitmapDescriptor? = null
    private var markerIconMedium: BitmapDescriptor? = null

    /**
     * Placeholder until init reads the camera. It decides both the icon size and whether any plots
     * are added.
     */
    private var currentZoomLevel = 10f

    init {
        val algorithm: NonHierarchicalDistanceBasedAlgorithm<RadarPlotInfo.Plot> =
            NonHierarchicalDistanceBasedAlgorithm()
        // Replaces the cluster manager's algorithm before the first clustering in init.
        algorithm.maxDistanceBetweenClusteredItems = 30
        clusterManager.algorithm = algorithm

        val sizeSmall = context.resources.getDimensionPixelSize(R.dimen.dp10)
        val sizeMedium = context.resources.getDimensionPixelSize(R.dimen.dp15)

        // Either descriptor is null when the icon was already recycled. isValid then stays false
        // for this renderer's whole life, so cluster() never adds plots.
        markerIconSmall = icon.toBitmapDescriptor(sizeSmall)
        markerIconMedium = icon.toBitmapDescriptor(sizeMedium)

        currentZoomLevel = googleMap.cameraPosition.zoom

        cluster(googleMap)
    }

    fun isValid() = markerIconSmall != null && markerIconMedium != null

    /**
     * Example: zoom 9.5 picks the small icon, and 10.0 picks the medium one.
     */
    private val markerIcon: BitmapDescriptor?
        get() = if (currentZoomLevel >= PLOT_ZOOM_LEVEL_MEDIUM) {
            markerIconMedium
        } else {
            markerIconSmall
        }

    /**
     * The tag holds the plot. The same setup runs for new and updated markers, so a zoom change
     * also swaps the icon size.
     */
    private fun prepareMarker(item: RadarPlotInfo.Plot, marker: Marker) {
        marker.title = item.title
        marker.setIcon(markerIcon)
        marker.setAnchor(0.5f, 0.5f)
        marker.tag = item
    }

    override fun shouldRenderAsCluster(cluster: Cluster<RadarPlotInfo.Plot>): Boolean {
        // Example: two nearby plots stay as separate markers, while three become one cluster
        // marker.
        return cluster.size > MIN_CLUSTER_SIZE
    }

    override fun onBeforeClusterItemRendered(
        item: RadarPlotInfo.Plot,
        markerOptions: MarkerOptions
    ) {
        Logger.d(this, "onBeforeClusterItemRendered")
        // The icon and centred anchor are set on the options before the marker exists;
        // prepareMarker repeats them once it does.
        markerOptions.icon(markerIcon)
        markerOptions.anchor(0.5f, 0.5f)
    }

    override fun onClusterItemRendered(clusterItem: RadarPlotInfo.Plot, marker: Marker) {
        Logger.d(this, "onClusterItemRendered")
        prepareMarker(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<RadarPlotInfo.Plot>, marker: Marker) {
        Logger.d(this, "onClusterRendered")
        // Gives the cluster marker the title, icon and tag of the plot lying exactly at the
        // cluster's position. If no plot matches, the marker keeps the default cluster look.
        cluster.items
            ?.find { it.position == cluster.position }
            ?.let { plot ->
                prepareMarker(plot, marker)
            }
    }

    override fun onClusterItemUpdated(item: RadarPlotInfo.Plot, marker: Marker) {
        Logger.d(this, "onClusterItemUpdated")
        prepareMarker(item, marker)
    }

    /**
     * Same lookup as onClusterRendered, applied when an existing cluster marker is updated.
     */
    override fun onClusterUpdated(cluster: Cluster<RadarPlotInfo.Plot>, marker: Marker) {
        Logger.d(this, "onClusterUpdated")
        cluster.items
            ?.find { it.position == cluster.position }
            ?.let { plot ->
                prepareMarker(plot, marker)
            }
    }

    override fun onCameraIdle() {
        Logger.d(this, "onCameraIdle")
        // Zoom is read before clustering so that both the zoom gate and the icon size use the new
        // camera.
        currentZoomLevel = googleMap.cameraPosition.zoom
        cluster(googleMap)
    }

    private fun cluster(googleMap: GoogleMap) {
        Logger.d(this, "cluster")
        // With no usable icon the manager is left untouched, so no plot is ever shown.
        if (!isValid()) return

        // Items are rebuilt from scratch each time, so plots that left the view are dropped.
        clusterManager.clearItems()

        // 一定のズームレベル以上の場合のみ、表示範囲内のプロットを追加する
        if (currentZoomLevel >= PLOT_ZOOM_LEVEL_SMALL) {
            val region = googleMap.projection.visibleRegion

            clusterManager.addItems(
                plotInfo.items
                    .filter { plot ->
                        region.latLngBounds.contains(plot.position)
                    }
            )
        }

        // Runs even when no items were added, which removes all plot markers below zoom 8.
        clusterManager.cluster()
    }
}

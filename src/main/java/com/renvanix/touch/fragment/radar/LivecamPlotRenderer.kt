/*
 * Shows livecam points on a Google map through the maps-utils clustering library, drawing each
 * lone plot or cluster as a hidden marker with the thumbnail loader's dummy icon. setLivecamInfo
 * hands the plots to the cluster manager, which then calls the render hooks below. Those hooks
 * bind each plot to its marker in two maps, one keyed by livecam id and one by marker id, and
 * start thumbnail loads for markers inside the stored visible bounds. onCameraIdle refreshes the
 * zoom and bounds, then either reclusters after a zoom change or cancels and queues loads as plots
 * leave or enter the view. Clicks on either kind of marker are resolved through the marker-id map
 * and passed to the listener.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.renvanix.touch.model.radar.LivecamInfo
import com.renvanix.touch.util.MapManager
import com.renvanix.util.Logger
import okhttp3.OkHttpClient

/**
 * The primary constructor takes a ready cluster manager and loader, and the init block registers
 * this renderer on that manager.
 */
internal class LivecamPlotRenderer(
    context: Context,
    private val mapManager: MapManager,
    val clusterManager: ClusterManager<LivecamPlot>,
    private val thumbnailLoader: LivecamPlotThumbnailLoader,
) : DefaultClusterRenderer<LivecamPlot>(context, mapManager.googleMap, clusterManager) {

    /**
     * Builds a cluster manager with distance-based clustering and no animation, plus a thumbnail
     * loader that uses the given HTTP client.
     */
    constructor(
        context: Context,
        mapManager: MapManager,
        okHttpClient: OkHttpClient
    ) : this(
        context,
        mapManager,
        mapManager.newClusterManager<LivecamPlot>().also { clusterManager ->
            clusterManager.algorithm = NonHierarchicalDistanceBasedAlgorithm<LivecamPlot>().apply {
                // Plots closer than this screen distance merge into one cluster, so nearby cameras
                // combine only when they nearly overlap.
                this.maxDistanceBetweenClusteredItems = 24
            }
            clusterManager.setAnimation(false)
        },
        LivecamPlotThumbnailLoader(
            context,
            okHttpClient
        )
    )

    /**
     * Receives clicks forwarded by onMarkerClick, and may be null, in which case clicks are
     * swallowed.
     */
    private var onLivecamMarkerClickListener: LivecamLayer.OnLivecamMarkerClickListener? = null
    /**
     * The zoom seen at the last init or zoom change; it drives the thumbnail style and the
     * MAX_ZOOM no-cluster rule.
     */
    private var currentZoomLevel = 0f
    /**
     * Render hooks start a load only for markers inside these bounds, which onCameraIdle updates
     * on every camera stop.
     */
    private var currentLatLngBounds: LatLngBounds

    init {
        // A single plot always renders as its own marker, while two or more may become a cluster.
        setMinClusterSize(2)
        setAnimation(false)
        clusterManager.setRenderer(this)
        val googleMap = mapManager.requireGoogleMap()
        // Zoom and bounds are read before any rendering so that the first render callbacks already
        // have values to compare against.
        currentZoomLevel = googleMap.cameraPosition.zoom
        currentLatLngBounds = googleMap.projection.visibleRegion.latLngBounds
        thumbnailLoader.thumbnailStyle = ThumbnailStyle.of(currentZoomLevel)
        // クラスタ・単体どちらのマーカーもクリックを自前で処理する
        clusterManager.clusterMarkerCollection.setOnMarkerClickListener { marker ->
            onMarkerClick(marker)
            // Returning true consumes the click, so the map's default marker handling does not
            // run.
            true
        }
        clusterManager.markerCollection.setOnMarkerClickListener { marker ->
            onMarkerClick(marker)
            true
        }
    }

    private val livecamIdToMarkerPlotPairMap = mutableMapOf<String, PlotMarkerPair>()
    private val markerIdToMarkerPlotPairMap = mutableMapOf<String, PlotMarkerPair>()
    /**
     * The pairs that were inside the bounds at the last idle without a zoom change; it is used to
     * find pairs that leave or enter the view.
     */
    private var visiblePlotPoints: List<PlotMarkerPair> = emptyList()

    fun setOnProgressChangeListener(listener: LivecamLayer.OnProgressChangeListener?) {
        thumbnailLoader.onProgressChangeListener = listener
    }

    fun setOnLivecamMarkerClickListener(listener: LivecamLayer.OnLivecamMarkerClickListener?) {
        onLivecamMarkerClickListener = listener
    }

    /**
     * Replaces every item. Only the first plot at an exact coordinate keeps it, and later ones are
     * shifted east by LONGITUDE_OFFSET so markers do not stack.
     */
    fun setLivecamInfo(info: LivecamInfo) {
        clusterManager.clearItems()
        // Only unshifted positions are recorded, so a third plot at (35.0, 139.0) also lands on
        // (35.0, 139.008), like the second.
        val usedPoints = mutableSetOf<LatLng>()

        val plots = info.livecams.mapIndexed { index, livecam ->
            val position = LatLng(livecam.latitude, livecam.longitude)
            val plot = if (usedPoints.contains(position)) {
                // 座標が完全一致するプロットは経度を微アップさせてプロットする
                Logger.d(
                    "LivecamLayer",
                    "座標完全一致: id = %s, position = %s",
                    livecam.id,
                    position
                )
                val modifyPosition =
                    LatLng(livecam.latitude, livecam.longitude + LONGITUDE_OFFSET)
                LivecamPlot(livecam, modifyPosition, index)
            } else {
                usedPoints += position
                LivecamPlot(livecam, position, index)
            }
            plot
        }
        clusterManager.addItems(plots)
        // Starts clustering, and the library then calls the onBefore…/on…Rendered hooks for each
        // item or cluster.
        clusterManager.cluster()
    }

    /**
     * Removes all items, reclusters so their markers go away, and clears the loader's work.
     */
    fun clear() {
        clusterManager.clearItems()
        clusterManager.cluster()
        thumbnailLoader.clear()
    }

    override fun shouldRenderAsCluster(cluster: Cluster<LivecamPlot>): Boolean {
        // 最大ズームレベルではクラスタしない
        if (currentZoomLevel == MAX_ZOOM) {
            return false
        }
        return super.shouldRenderAsCluster(cluster)
    }

    /**
     * Returns the one pair for this plot and marker, rebuilding it when either map still points at
     * another partner; any stale pair's load is cancelled first. The tag is used only in the log.
     */
    private fun updatePlotMakerPair(tag: String, plot: LivecamPlot, marker: Marker): PlotMarkerPair {
        val pair = livecamIdToMarkerPlotPairMap[plot.livecam.id]
        val otherPair = markerIdToMarkerPlotPairMap[marker.id]
        // Covers four cases: the marker is bound elsewhere, both are bound to different pairs,
        // both share one pair, or only the plot or neither is bound.
        return if (otherPair != null) {
            if (pair == null) {
                // プロットは紐付いていないがマーカーは紐づいている
                thumbnailLoader.cancel(otherPair)
                // Drops the old plot's entry so that plot no longer resolves to this marker.
                livecamIdToMarkerPlotPairMap.remove(otherPair.plot.livecam.id)
                PlotMarkerPair(marker, plot).apply {
                    livecamIdToMarkerPlotPairMap[plot.livecam.id] = this
                    markerIdToMarkerPlotPairMap[marker.id] = this
                }
            } else if (otherPair != pair) {
                // マーカーとプロットが紐づいているが、マーカーに関しては別のプロットと紐付いている
                Logger.e("LivecamLayer", "%s: [データ不整合] マーカーとプロットの参照がちぐはぐです", tag)
                // Cancels both stale pairs and removes their cross entries, and the new pair then
                // overwrites the plot and marker keys.
                thumbnailLoader.cancel(otherPair)
                thumbnailLoader.cancel(pair)
                livecamIdToMarkerPlotPairMap.remove(otherPair.plot.livecam.id)
                markerIdToMarkerPlotPairMap.remove(pair.marker.id)
                PlotMarkerPair(marker, plot).apply {
                    livecamIdToMarkerPlotPairMap[plot.livecam.id] = this
                    markerIdToMarkerPlotPairMap[marker.id] = this
                }
            } else {
                // plotとmarkerが1対1の正常な紐付いている
                otherPair
            }
        } else if (pair != null) {
            // なぜか別のマーカーと紐付いてる？
            thumbnailLoader.cancel(pair)
            // Removes the old marker's entry so clicks on it no longer report this plot.
            markerIdToMarkerPlotPairMap.remove(pair.marker.id)
            PlotMarkerPair(marker, plot).apply {
                livecamIdToMarkerPlotPairMap[plot.livecam.id] = this
                markerIdToMarkerPlotPairMap[marker.id] = this
            }
        } else {
            // 紐付いてない
            PlotMarkerPair(marker, plot).apply {
                livecamIdToMarkerPlotPairMap[plot.livecam.id] = this
                markerIdToMarkerPlotPairMap[marker.id] = this
            }
        }
    }

    /**
     * A marker with no pair is ignored, but the click is still consumed.
     */
    private fun onMarkerClick(marker: Marker) {
        markerIdToMarkerPlotPairMap[marker.id]?.plot
            ?.let { plot ->
                onLivecamMarkerClickListener?.onLivecamMarkerClick(marker, plot.livecam)
            }
    }

    /**
     * Every item starts hidden with the dummy icon, centred on its position, and layered by the
     * plot's zIndex.
     */
    override fun onBeforeClusterItemRendered(item: LivecamPlot, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        markerOptions.title(null).snippet(null)
            .position(item.position)
            .icon(
                thumbnailLoader.dummyIcon
            )
            .anchor(0.5f, 0.5f)
            .visible(false)
            .zIndex(item.zIndex)
    }

    /**
     * プロットとマーカーを紐付ける
     * @param clusterItem プロット
     * @param marker マーカー
     */
    override fun onClusterItemRendered(clusterItem: LivecamPlot, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        val pair = updatePlotMakerPair("onClusterItemRendered()", clusterItem, marker)
        if (currentLatLngBounds.contains(marker.position)) {
            // Off-screen markers get no load here, and onCameraIdle queues them once they enter
            // the bounds.
            thumbnailLoader.load(pair)
        }
    }

    override fun onClusterItemUpdated(item: LivecamPlot, marker: Marker) {
        super.onClusterItemUpdated(item, marker)
        // Rebinds without loading, and onCameraIdle handles loads for updated markers.
        updatePlotMakerPair("onClusterItemUpdated()", item, marker)
    }

    /**
     * クラスタリングのアイコンをレンダリングする前のタイミングで呼び出される
     * @param cluster クラスタ(=プロット)
     * @param markerOptions マーカーオプション
     */
    override fun onBeforeClusterRendered(
        cluster: Cluster<LivecamPlot>,
        markerOptions: MarkerOptions
    ) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        // The cluster is drawn at its member whose position equals the cluster's position, and
        // first throws if no member matches.
        val plot = cluster.items.first { plot -> plot.position == cluster.position }
        markerOptions.title(null).snippet(null)
            .position(plot.position)
            .icon(thumbnailLoader.dummyIcon)
            .anchor(0.5f, 0.5f)
            .visible(false)
            .zIndex(plot.zIndex)
    }

    /**
     * クラスタリングのアイコンがレンダリングされた後に呼び出される
     * @param cluster クラスタ
     * @param marker マーカー
     */
    override fun onClusterRendered(
        cluster: Cluster<LivecamPlot>,
        marker: Marker
    ) {
        super.onClusterRendered(cluster, marker)
        // The cluster marker is bound to that member's plot, so a cluster click reports that
        // livecam.
        val plot = cluster.items.first { plot -> plot.position == cluster.position }
        val pair = updatePlotMakerPair("onClusterRendered()", plot, marker)
        if (currentLatLngBounds.contains(marker.position)) {
            thumbnailLoader.load(pair)
        }
    }

    override fun onClustersChanged(clusters: Set<Cluster<LivecamPlot>>?) {
        super.onClustersChanged(clusters)
    }

    /**
     * Clusters get the same dummy icon as single plots.
     */
    override fun getDescriptorForCluster(cluster: Cluster<LivecamPlot>): BitmapDescriptor {
        return thumbnailLoader.dummyIcon
    }

    override fun onClusterUpdated(
        cluster: Cluster<LivecamPlot>,
        marker: Marker
    ) {
        super.onClusterUpdated(cluster, marker)
        val plot = cluster.items.first { plot -> plot.position == cluster.position }
        // Rebinds the cluster's member plot to the reused marker without starting a load.
        updatePlotMakerPair("onClusterUpdated()", plot, marker)
    }

    fun onCameraMoveStarted() {
    }

    private fun getClusterItem(cluster: Cluster<LivecamPlot>): LivecamPlot {
        // Same member lookup as the cluster hooks.
        return cluster.items.first { plot -> plot.position == cluster.position }
    }

    fun onCameraIdle() {
        // TODO: スレッドセーフを考慮して先にマップを参照して変数保持か
        synchronized(this) {
            val googleMap = mapManager.requireGoogleMap()
            currentLatLngBounds = googleMap.projection.visibleRegion.latLngBounds
            val zoom = googleMap.cameraPosition.zoom
            // On a zoom change, the loader is cleared only when the style changes, then the map is
            // reclustered. The method returns without touching visiblePlotPoints, because the
            // render hooks load in-bounds markers.
            if (currentZoomLevel != zoom) {
                Logger.d("LivecamLayer", "ズームレベル変更: %f -> %f", currentZoomLevel, zoom)
                currentZoomLevel = zoom
                with(ThumbnailStyle.of(zoom)) {
                    if (thumbnailLoader.thumbnailStyle != this) {
                        thumbnailLoader.clear()
                        thumbnailLoader.thumbnailStyle = this
                    }
                }
                clusterManager.cluster()
                return@synchronized
            }
            // Gathers pairs for in-bounds markers from both item and cluster collections, and
            // markers with no pair are dropped.
            val newVisiblePlotPoints = (clusterManager.markerCollection.markers
                .filter { marker -> currentLatLngBounds.contains(marker.position) }
                .mapNotNull { marker -> markerIdToMarkerPlotPairMap[marker.id] } +
                    clusterManager.clusterMarkerCollection.markers
                        .filter { marker -> currentLatLngBounds.contains(marker.position) }
                        .mapNotNull { marker -> markerIdToMarkerPlotPairMap[marker.id] })

            // オフスクリーンに行ってしまったプロット
            val outOfView = visiblePlotPoints.filterNot { plotPair -> newVisiblePlotPoints.contains(plotPair) }
            if (outOfView.isNotEmpty()) {
                Logger.d("LivecamLayer", "表示領域外になったプロット: %s", Logger.dump(outOfView))
                // キャンセルへ
                thumbnailLoader.cancel(outOfView)
            }

            // 新たにスクリーンに入ってきたプロット
            val dirties = newVisiblePlotPoints
                .filterNot { plotPair -> visiblePlotPoints.contains(plotPair) }
            if (dirties.isNotEmpty()) {
                Logger.d("LivecamLayer", "新たに表示領域内に入ったプロット: %s", Logger.dump(dirties))
            }
            // ロード済みでないものと、新たに表示範囲内にきたプロットはキューに登録する
            thumbnailLoader.load(newVisiblePlotPoints.filter { !it.plot.isThumbnailLoaded && !dirties.contains(it) })
            thumbnailLoader.load(dirties)
            visiblePlotPoints = newVisiblePlotPoints
        }
    }

    companion object {
        /**
         * In degrees, so 139.0 becomes 139.008 for a duplicate plot.
         */
        private const val LONGITUDE_OFFSET = 0.008
        /**
         * The zoom at which shouldRenderAsCluster turns clustering off.
         */
        private const val MAX_ZOOM = 14f
    }
}

/*
 * Draws river plot points on a GoogleMap through a ClusterManager. At init and at each camera
 * idle, it refills the manager with the plots inside the visible bounds and reclusters them; below
 * zoom 8, only LEVEL1 to LEVEL5 plots are kept. Each cluster callback finds a representative plot
 * at the cluster's position. It shows that plot alone when it is the only item, and otherwise
 * shows a RiverPlotCluster that wraps the representative and the other items. The two setPlot
 * overloads give every marker its title, risk snippet, icon and z-index, and the icons come from
 * RiverPlotPointIconManager at currentZoomLevel.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.collections.MarkerManager
import com.renvanix.touch.model.radar.PointFloodRisk
import com.renvanix.touch.model.radar.RiverPlotCluster
import com.renvanix.touch.model.radar.RiverPlotList
import com.renvanix.touch.model.radar.RiverPlotPoint
import com.renvanix.util.Logger

class RiverPlotRenderer(
    private val context: Context,
    private val googleMap: GoogleMap,
    private val clusterManager: ClusterManager<RiverPlotPoint>,
    private val plotList: RiverPlotList
) : DefaultClusterRenderer<RiverPlotPoint>(context, googleMap, clusterManager), GoogleMap.OnCameraIdleListener {

    /**
     * アイコンを管理するクラス
     */
    private val iconManager = RiverPlotPointIconManager(context)

    /**
     * 現在のズームレベル
     */
    private var currentZoomLevel = 10.0f

    /**
     * The algorithm must be set before the first cluster call below, so that the first set of
     * markers is already grouped by it.
     */
    init {
        // ピンをまとめる最大距離は独自に設定する
        val algorithm = PriorityAndDistanceBasedAlgorithm<RiverPlotPoint>().apply {
            setMaxDistanceBetweenClusteredItems(16)
        }
        clusterManager.apply {
            setAlgorithm(algorithm)
            setAnimation(false)
        }
        // With a minimum size of 1, every group goes through the cluster callbacks, even a single
        // plot. That is why those callbacks handle the case where main is empty.
        minClusterSize = 1

        // The zoom is read after the first clustering pass. Icons use whatever currentZoomLevel
        // holds when getIcon runs.
        cluster(googleMap)
        currentZoomLevel = googleMap.cameraPosition.zoom
    }

    // ピンの表示が予定されている場合に呼ばれる
    override fun onBeforeClusterItemRendered(item: RiverPlotPoint, markerOptions: MarkerOptions) {
        setPlot(markerOptions, item)
    }

    // ピンが描画された後に呼ばれる
    override fun onClusterItemRendered(clusterItem: RiverPlotPoint, marker: Marker) {
        setPlot(marker, clusterItem)
    }

    // クラスターの描画が予定されている場合に呼ばれる
    override fun onBeforeClusterRendered(cluster: Cluster<RiverPlotPoint>, markerOptions: MarkerOptions) {
        // If no representative is found, markerOptions are left untouched. For items A (at the
        // cluster position), B and C, the marker shows RiverPlotCluster(A, [B, C]).
        getRepresentativePlot(cluster)?.also { representative ->
            // クラスタの中で表示するピンを決定する
            val main = cluster.items.filter { it != representative }

            if (main.isEmpty()) {
                // 集約対象がないのでクラスタ表示しない
                setPlot(markerOptions, representative)
                return
            }

            // 集約対象のみをクラスタ表示する
            val clusterPlot = RiverPlotCluster(representative = representative, plots = main)
            setPlot(markerOptions, clusterPlot)
        }
    }

    // クラスターが描画される場合に呼ばれる
    override fun onClusterRendered(cluster: Cluster<RiverPlotPoint>, marker: Marker) {
        // This is the same choice as in onBeforeClusterRendered, applied to the marker that
        // already exists.
        getRepresentativePlot(cluster)?.also { representative ->
            // クラスタの中で表示するピンを決定する
            val main = cluster.items.filter { it != representative }

            if (main.isEmpty()) {
                // 集約対象がないのでクラスタ表示しない
                setPlot(marker, representative)
                return
            }

            // 集約対象のみをクラスタ表示する
            val clusterPlot = RiverPlotCluster(representative = representative, plots = main)
            setPlot(marker, clusterPlot)
        }
    }

    // 追加したピンがキャッシュ（オブジェクトプール -> 複数回 Marker をつくるとメモリ使用量が急上昇するためまとめて使うための仕組み）から描画されたときに呼ばれる
    override fun onClusterItemUpdated(item: RiverPlotPoint, marker: Marker) {
        setPlot(marker, item)
    }

    // クラスターのピンが再描画される前に呼ばれる
    override fun onClusterUpdated(cluster: Cluster<RiverPlotPoint>, marker: Marker) {
        // This repeats the representative logic so that a reused cluster marker is fully
        // refreshed.
        getRepresentativePlot(cluster)?.also { representative ->
            // クラスタの中で表示するピンを決定する
            val main = cluster.items.filter { it != representative }

            if (main.isEmpty()) {
                // 集約対象がないのでクラスタ表示しない
                setPlot(marker, representative)
                return
            }


            // 集約対象のみをクラスタ表示する
            val clusterPlot = RiverPlotCluster(representative = representative, plots = main)
            setPlot(marker, clusterPlot)
        }
    }

    /**
     * 観測所のアイコンを描画します
     */
    fun addMarkerTo(markerCollection: MarkerManager.Collection?, plot: RiverPlotPoint): Marker? {
        // This bypasses clustering. It returns null when markerCollection is null, and it sets the
        // tag after adding because the MarkerOptions overload of setPlot does not set one.
        val markerOptions = MarkerOptions().apply {
            position(plot.position)
        }
        setPlot(markerOptions, plot)

        return markerCollection?.addMarker(markerOptions)?.apply {
            tag = plot
        }
    }

    /**
     * [Marker] にプロットの表示を行います
     */
    private fun setPlot(marker: Marker, plot: RiverPlotPoint) = marker.apply {
        // 吹き出しにプロットの名称を表示する
        title = plot.title

        // 吹き出しにプロットの水位文言を表示する
        snippet = getRiskText(plot)

        // プロットに対応するアイコンを設定する
        setIcon(getIcon(plot))

        // プロットの z-index を設定する
        zIndex = plot.getZIndex() ?: 0f

        // プロットの tag にもクラスタに含まれるプロットを格納する
        tag = plot
    }

    /**
     * [MarkerOptions] にプロットの表示を行います
     */
    private fun setPlot(markerOptions: MarkerOptions, plot: RiverPlotPoint) = markerOptions.apply {
        // 吹き出しにプロットの名称を表示する
        title(plot.title)

        // 吹き出しにプロットの水位文言を表示する
        snippet(getRiskText(plot))

        // プロットに対応するアイコンを設定する
        icon(getIcon(plot))

        // プロットの z-index を設定する
        zIndex(plot.getZIndex() ?: 0f)

        // Pin の位置をアイコンの中央にする
        anchor(0.5f, 0.5f)
    }

    /**
     * プロットの文言テキストを返します
     */
    private fun getRiskText(plot: RiverPlotPoint): String? = when {
        // 観測所は水位文言を返す
        plot.type.isObservatory -> context.getString(plot.risk.waterLevelTextRes)

        // それ以外は文言を出さない
        else -> null
    }

    /**
     * プロットのアイコンを返します
     */
    private fun getIcon(plot: RiverPlotPoint): BitmapDescriptor {
        // The icon size follows the stored currentZoomLevel, not the camera zoom at the moment of
        // the call.
        return iconManager.getIcon(plot.type, plot.risk, currentZoomLevel)
    }

    /**
     * マーカのZ-Indexを返します
     */
    private fun getZIndex(plot: RiverPlotPoint): Float {
        // The plot priority is turned directly into a z-index; a higher priority gives a higher
        // z-index.
        return plot.priority.toFloat()
    }

    /**
     * カメラの移動が止まると呼ばれます
     */
    override fun onCameraIdle() {
        // The plots are reclustered first, and the new zoom is recorded afterwards.
        cluster(googleMap)

        currentZoomLevel = googleMap.cameraPosition.zoom
    }

    /**
     * プロットを集約して表示します
     */
    private fun cluster(map: GoogleMap) {
        // 現状のカメラ位置のリージョン
        val visibleRegion = map.projection.visibleRegion

        // Clearing the items first drops any plots that have left the viewport; without it, stale
        // items would stay in the clusters.
        clusterManager.apply {
            clearItems()
            addItems(
                plotList
                    // 画面範囲内のデータのみ処理対象とする
                    .filter { visibleRegion.latLngBounds.contains(it.position) }
                    .run {
                        // ズームレベルが ALL_PLOT_ZOOM_LEVEL 未満の場合は LEVEL1〜LEVEL5 のプロットのみを表示する
                        if (googleMap.cameraPosition.zoom < ALL_PLOT_ZOOM_LEVEL) {
                            // For example, at zoom 7.5 only plots whose risk level lies between
                            // LEVEL1 and LEVEL5 (inclusive) are added.
                            filter { it.risk.level in PointFloodRisk.LEVEL1.level..PointFloodRisk.LEVEL5.level }
                        } else {
                            this
                        }
                    }
            )
            cluster()
        }
    }

    /**
     * [cluster] の代表となる [RiverPlotPoint] を返します
     */
    private fun getRepresentativePlot(cluster: Cluster<RiverPlotPoint>): RiverPlotPoint? {
        // ClusterItem の中にクラスタと同じ位置のプロットが存在すればそれを返す
        cluster.items.firstOrNull { it.position == cluster.position }?.let { return it }

        // 万が一、同じ代表点のクラスタがない場合は、表示しようとしたクラスタ位置からクラスタを検索する
        return plotList.get(cluster.position)?.also {
            // This is reached only when no item sits exactly on the cluster position. A successful
            // lookup in plotList is logged, while a failed one returns null and the callers then
            // skip that cluster.
            Logger.d(TAG, "クラスターがおかしいです（回復成功）: 位置=%s", cluster.position, cluster.items)
        }
    }

    /**
     * The threshold is compared with the float camera zoom, so 7.99 is still filtered and 8.0
     * shows every plot.
     */
    companion object {

        /**
         * これより小さいズームレベルの場合は、低すぎる警報レベルのプロット情報を非表示
         */
        private const val ALL_PLOT_ZOOM_LEVEL = 8
    }
}

/**
 * This file-level tag is used for the recovery log in getRepresentativePlot.
 */
private const val TAG = "RiverObservatoryRenderer"

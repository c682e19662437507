/*
 * Draws time labels for extended forecast typhoon routes as map markers, and merges labels that
 * come close together into a single cluster label. The constructor replaces the ClusterManager's
 * algorithm with a distance-based one. The callbacks then create icons when markers are first
 * drawn and replace those icons on updates. A current-position item is drawn with nowTextPaint as
 * its text paint and no color argument. Every other item is drawn with dateTextPaint from its
 * forecast time, and no per-item color is passed. The same branching is repeated in all four
 * callbacks.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Paint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.util.TyphoonUtil

/**
 * 台風経路の時間ラベルをクラスタリングし描画します
 */
internal class ExtendedForecastDateRenderer(
        private val context: Context,
        googleMap: GoogleMap,
        clusterManager: ClusterManager<TyphoonExtendedForecastRoute>,
        private val nowTextPaint: Paint,
        private val dateTextPaint: Paint,
        private val textOutlinePaint: Paint,
        private val dateTextMargin: Int
) : DefaultClusterRenderer<TyphoonExtendedForecastRoute>(context, googleMap, clusterManager) {

    companion object {
        /**
         * クラスターを生成する最小数
         */
        private const val MIN_CLUSTER_SIZE: Int = 1

    }

    init {
        // クラスター算出のアルゴリズムを設定
        val algorithm = NonHierarchicalDistanceBasedAlgorithm<TyphoonExtendedForecastRoute>()
        // A distance of 40 decides which neighbouring labels join one cluster; raising it merges
        // more labels into each cluster.
        algorithm.maxDistanceBetweenClusteredItems = 40
        clusterManager.algorithm = algorithm
    }

    override fun shouldRenderAsCluster(cluster: Cluster<TyphoonExtendedForecastRoute>): Boolean {
        // A cluster of one item is drawn as that item's own label. Only groups of two or more
        // items (size > 1) get a cluster label.
        return cluster.size > MIN_CLUSTER_SIZE
    }

    override fun onBeforeClusterItemRendered(item: TyphoonExtendedForecastRoute, markerOptions: MarkerOptions) {
        val bitmap = if (item.isCurrentPosition) {
            TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
        } else {
            // forecast is nullable, so the time handed to createDateBitmap may be null; it is
            // passed on unchanged.
            TyphoonUtil.createDateBitmap(context, item.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
        }
        // Top-left anchoring places the label below and to the right of the forecast point rather
        // than centered on it.
        markerOptions.anchor(0F, 0F)
        markerOptions.infoWindowAnchor(0F, 0F)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        markerOptions.zIndex(8F)
        // The bitmap is recycled only after fromBitmap has been called with it, so this call has
        // to stay after the icon is set.
        Bitmaps.recycle(bitmap)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<TyphoonExtendedForecastRoute>, markerOptions: MarkerOptions) {
        // クラスター後に表示されるラベルを経路情報から決定する
        val typhoonModelRoute = cluster.items?.find {
            it.getPosition() == cluster.getPosition()
        } ?: return
        val bitmap = if (typhoonModelRoute.isCurrentPosition) {
            TyphoonUtil.createCurrentDateBitmap(context, typhoonModelRoute.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
        } else {
            TyphoonUtil.createDateBitmap(context, typhoonModelRoute.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
        }
        markerOptions.anchor(0F, 0F)
        markerOptions.infoWindowAnchor(0F, 0F)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        markerOptions.zIndex(8F)
        Bitmaps.recycle(bitmap)
    }

    override fun onClusterUpdated(cluster: Cluster<TyphoonExtendedForecastRoute>, marker: Marker) {
        // 時間の再計算
        val typhoonModelRoute = cluster.items?.find {
            it.getPosition() == cluster.getPosition()
        } ?: return
        val bitmap = if (typhoonModelRoute.isCurrentPosition) {
            TyphoonUtil.createCurrentDateBitmap(context, typhoonModelRoute.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
        } else {
            TyphoonUtil.createDateBitmap(context, typhoonModelRoute.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
        }
        // On update, only the icon and the anchors are reset; the zIndex of 8 given at creation
        // stays as it was.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        marker.setAnchor(0F, 0F)
        marker.setInfoWindowAnchor(0F, 0F)
        Bitmaps.recycle(bitmap)
    }

    override fun onClusterItemUpdated(item: TyphoonExtendedForecastRoute, marker: Marker) {
        // 時間の再計算
        val bitmap = if (item.isCurrentPosition) {
            // This uses the same current-position test as the first render, so a route item that
            // changes state gets the other label style on its next update.
            TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
        } else {
            TyphoonUtil.createDateBitmap(context, item.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        marker.setAnchor(0F, 0F)
        marker.setInfoWindowAnchor(0F, 0F)
        Bitmaps.recycle(bitmap)
    }
}

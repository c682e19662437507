/*
 * Draws typhoon route time labels as map marker icons, and merges labels that lie close together
 * so that each group shows one label. The constructor puts a distance-based clustering algorithm
 * on the given ClusterManager. After that, the renderer callbacks build the icon bitmaps: first
 * renders fill MarkerOptions, and later updates change the existing Marker. Each label is either a
 * current-position label, built from the typhoon in the now-text color, or a date label, built
 * from the route time in the item's own color. All four callbacks repeat this same choice, so a
 * change to one must be made in all of them.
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
internal class DateRenderer(
    private val context: Context,
    googleMap: GoogleMap,
    clusterManager: ClusterManager<TyphoonModelRoute>,
    private val nowTextPaint: Paint,
    private val dateTextPaint: Paint,
    private val textOutlinePaint: Paint,
    private val dateTextMargin: Int
) : DefaultClusterRenderer<TyphoonModelRoute>(context, googleMap, clusterManager) {

    companion object {
        /**
         * クラスターを生成する最小数
         */
        private const val MIN_CLUSTER_SIZE: Int = 1


    }

    init {
        // クラスター算出のアルゴリズムを設定
        val algorithm = NonHierarchicalDistanceBasedAlgorithm<TyphoonModelRoute>()
        // Items within 40 of a cluster's starting item are merged into that cluster, so a larger
        // value hides more labels where route points are dense.
        algorithm.maxDistanceBetweenClusteredItems = 40
        clusterManager.algorithm = algorithm 
    }

    override fun shouldRenderAsCluster(cluster: Cluster<TyphoonModelRoute>): Boolean {
        // The comparison is strict: a lone item is drawn with its own label, and two or more items
        // become one cluster label. For example, size 1 gives an item label and size 2 gives a
        // cluster label.
        return cluster.size > MIN_CLUSTER_SIZE
    }

    override fun onBeforeClusterItemRendered(item: TyphoonModelRoute, markerOptions: MarkerOptions) {
        val bitmap = if (item.isCurrentPosition) {
            TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, dateTextPaint, textOutlinePaint, dateTextMargin, nowTextPaint.color)
        } else {
            TyphoonUtil.createDateBitmap(context, item.route.time, dateTextPaint, textOutlinePaint, dateTextMargin, item.color)
        }
        // Anchor (0, 0) puts the icon's top-left corner on the route point, so the label sits
        // below and to the right of the position instead of centered on it.
        markerOptions.anchor(0F, 0F)
        markerOptions.infoWindowAnchor(0F, 0F)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        markerOptions.zIndex(8F)
        // Recycling comes after fromBitmap has been called with the bitmap; moving it higher would
        // pass an already recycled bitmap to the descriptor factory.
        Bitmaps.recycle(bitmap)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<TyphoonModelRoute>, markerOptions: MarkerOptions) {
        // クラスター後に表示されるラベルを経路情報から決定する
        val typhoonModelRoute = cluster.items?.find {
            it.getPosition() == cluster.getPosition()
        } ?: return
        val bitmap = if (typhoonModelRoute.isCurrentPosition) {
            TyphoonUtil.createCurrentDateBitmap(context, typhoonModelRoute.typhoon, dateTextPaint, textOutlinePaint, dateTextMargin, nowTextPaint.color)
        } else {
            TyphoonUtil.createDateBitmap(context, typhoonModelRoute.route.time, dateTextPaint, textOutlinePaint, dateTextMargin, typhoonModelRoute.color)
        }
        markerOptions.anchor(0F, 0F)
        markerOptions.infoWindowAnchor(0F, 0F)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        markerOptions.zIndex(8F)
        Bitmaps.recycle(bitmap)
    }

    override fun onClusterUpdated(cluster: Cluster<TyphoonModelRoute>, marker: Marker) {
        // 時間の再計算
        val typhoonModelRoute = cluster.items?.find {
            it.getPosition() == cluster.getPosition()
        } ?: return
        val bitmap = if (typhoonModelRoute.isCurrentPosition) {
            TyphoonUtil.createCurrentDateBitmap(context, typhoonModelRoute.typhoon, dateTextPaint, textOutlinePaint, dateTextMargin, nowTextPaint.color)
        } else {
            TyphoonUtil.createDateBitmap(context, typhoonModelRoute.route.time, dateTextPaint, textOutlinePaint, dateTextMargin, typhoonModelRoute.color)
        }
        // An update changes only the icon and the anchors. The zIndex of 8 set when the marker was
        // created is not touched here.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        marker.setAnchor(0F, 0F)
        marker.setInfoWindowAnchor(0F, 0F)
        Bitmaps.recycle(bitmap)
    }

    override fun onClusterItemUpdated(item: TyphoonModelRoute, marker: Marker) {
        // 時間の再計算
        val bitmap = if (item.isCurrentPosition) {
            TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, dateTextPaint, textOutlinePaint, dateTextMargin, nowTextPaint.color)
        } else {
            TyphoonUtil.createDateBitmap(context, item.route.time, dateTextPaint, textOutlinePaint, dateTextMargin, item.color)
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        marker.setAnchor(0F, 0F)
        marker.setInfoWindowAnchor(0F, 0F)
        Bitmaps.recycle(bitmap)
    }
}

/*
 * Draws typhoon forecast-route points as text-label markers through map-utils clustering, using a
 * distance-based algorithm installed on the cluster manager at construction. Each callback builds
 * one label bitmap. The current-position item gets the now-style label for its typhoon, and any
 * other item gets a date label from its forecast time. Overlapping points collapse into one marker
 * showing the label of the member that lies exactly at the cluster position. The same choice is
 * repeated when existing markers are updated rather than created.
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
 * 台風の進路予想日時マーカーを描画するクラスです。
 *
 */
internal class ForecastDateRenderer(
  private val context: Context,
  googleMap: GoogleMap,
  clusterManager: ClusterManager<TyphoonForecastRoute>,
  private val nowTextPaint: Paint,
  private val dateTextPaint: Paint,
  private val textOutlinePaint: Paint,
  private val dateTextMargin: Int
): DefaultClusterRenderer<TyphoonForecastRoute>(context, googleMap, clusterManager) {
  companion object {
    private const val MIN_CLUSTER_SIZE = 1
  }

  init {
    // Replaces the manager's algorithm, so only items within the distance of 40 set below are
    // merged into one cluster.
    val algorithm = NonHierarchicalDistanceBasedAlgorithm<TyphoonForecastRoute>()
    algorithm.setMaxDistanceBetweenClusteredItems(40)
    clusterManager.algorithm = algorithm
  }

  /**
   * 点数が 2 点以上それらが重なった場合に集約 Marker が描かれます。
   */
  override fun shouldRenderAsCluster(cluster: Cluster<TyphoonForecastRoute>): Boolean {
    return cluster.size > MIN_CLUSTER_SIZE
  }

  override fun onBeforeClusterItemRendered(
    item: TyphoonForecastRoute,
    markerOptions: MarkerOptions
  ) {
    val bitmap = when (item.isCurrentPosition) {
      true -> TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
      // A null forecast time is passed straight to the date bitmap builder, which decides how it
      // is drawn.
      false -> TyphoonUtil.createDateBitmap(context, item.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
    }
    // Anchoring at (0, 0) puts the label's top-left corner on the point, so the text extends right
    // and down from it.
    markerOptions.anchor(0f, 0f)
    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    markerOptions.zIndex(8f)
    // The bitmap is released only after the descriptor has been built from it.
    Bitmaps.recycle(bitmap)
  }

  override fun onBeforeClusterRendered(
    cluster: Cluster<TyphoonForecastRoute>,
    markerOptions: MarkerOptions
  ) {
    // Only a member whose position equals the cluster position supplies the label; if none
    // matches, the method returns and the options keep their default icon and anchor.
    val item = cluster.items?.find { it.position == cluster.position } ?: return
    val bitmap = when (item.isCurrentPosition) {
      true -> TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
      false -> TyphoonUtil.createDateBitmap(context, item.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
    }
    markerOptions.anchor(0f, 0f)
    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    markerOptions.zIndex(8f)
    Bitmaps.recycle(bitmap)
  }

  override fun onClusterUpdated(cluster: Cluster<TyphoonForecastRoute>, marker: Marker) {
    // Existing cluster markers get the same label choice; with no matching member the old icon
    // stays, and the z-index set at creation is not touched here.
    val item = cluster.items?.find { it.position == cluster.position } ?: return
    val bitmap = when (item.isCurrentPosition) {
      true -> TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
      else -> TyphoonUtil.createDateBitmap(context, item.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
    }
    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
    marker.setAnchor(0f, 0f)
    Bitmaps.recycle(bitmap)
  }

  override fun onClusterItemUpdated(item: TyphoonForecastRoute, marker: Marker) {
    val bitmap = when (item.isCurrentPosition) {
      true -> TyphoonUtil.createCurrentDateBitmap(context, item.typhoon, nowTextPaint, textOutlinePaint, dateTextMargin)
      else -> TyphoonUtil.createDateBitmap(context, item.forecast?.time, dateTextPaint, textOutlinePaint, dateTextMargin)
    }
    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
    marker.setAnchor(0f, 0f)
    Bitmaps.recycle(bitmap)
  }
}

/*
 * Clustering manager that skips the clustering computation when the algorithm holds no items and
 * hands the renderer an empty cluster set instead; markers are removed through the crash-tolerant
 * manager.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

/**
 * アイテムが0件のときはクラスタリングの計算を行わず、空のクラスタをレンダラーに渡す.
 */
internal class FastClusterManager<T : ClusterItem>(context: Context, googleMap: GoogleMap)
    : ClusterManager<T>(context, googleMap, CrashSafeMarkerManager(googleMap)) {

  override fun cluster() {
    if (algorithm.items.isEmpty()) {
      renderer.onClustersChanged(emptySet())
      return
    }
    super.cluster()
  }
}

/*
 * Clusters thunder positions on a Google map with a distance-based algorithm. Single points and
 * merged groups are drawn with the same thunder icon, anchored at its bottom centre. Groups of
 * more than five merge at every zoom. The camera-idle callback does nothing, so this renderer
 * never filters or re-clusters items itself.
 */
package com.renvanix.touch.view

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.renvanix.touch.model.ThunderInfo

import wni.RenvanixTouch.jp.R

/**
 * 雷アイコンをクラスタリングする独自レンダラー。
 */
class ThunderClusterRenderer(context: Context, googleMap: GoogleMap, private val clusterManager: ClusterManager<ThunderInfo.Position>) : DefaultClusterRenderer<ThunderInfo.Position>(context, googleMap, clusterManager), GoogleMap.OnCameraIdleListener {

    private val thunderBitmap: BitmapDescriptor

    init {
        val algorithm = NonHierarchicalDistanceBasedAlgorithm<ThunderInfo.Position>()
        // Positions closer than this distance form one group, a tighter radius than the river
        // renderer's 40.
        algorithm.maxDistanceBetweenClusteredItems = 30
        clusterManager.algorithm = algorithm

        thunderBitmap = BitmapDescriptorFactory.fromResource(R.drawable.plot_thunder)
    }

    override fun onBeforeClusterItemRendered(item: ThunderInfo.Position, markerOptions: MarkerOptions) {
        markerOptions.icon(thunderBitmap)
        // Every marker path sets the same anchor, so an updated marker keeps the icon's lower tip
        // on its coordinate.
        markerOptions.anchor(icon_anchor_x, icon_anchor_y)
    }

    override fun onClusterUpdated(cluster: Cluster<ThunderInfo.Position>, marker: Marker) {
        marker.setIcon(thunderBitmap)
        marker.setAnchor(icon_anchor_x, icon_anchor_y)
    }

    override fun onClusterItemUpdated(item: ThunderInfo.Position, marker: Marker) {
        marker.setIcon(thunderBitmap)
        marker.setAnchor(icon_anchor_x, icon_anchor_y)
    }

    /**
     * For example, a group of 6 becomes one marker, while a group of 5 is drawn as five separate
     * thunder markers.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<ThunderInfo.Position>)
        = cluster.size > CLUSTER_SIZE_THRESHOLD

    override fun onBeforeClusterRendered(cluster: Cluster<ThunderInfo.Position>, markerOptions: MarkerOptions) {
        markerOptions.icon(thunderBitmap)
        markerOptions.anchor(icon_anchor_x, icon_anchor_y)
    }

    /**
     * Left empty, so camera movement triggers no clustering here.
     */
    override fun onCameraIdle() {}

    companion object {
        /**
         * アイコンのアンカーの位置（雷アイコンの下が座標位置になる）
         */
        private val icon_anchor_x = 0.5f
        private val icon_anchor_y = 1.0f

        /**
         * クラスターとしてマージされる要素がこの数を超えていたら、クラスターとして表示する。
         */
        private const val CLUSTER_SIZE_THRESHOLD = 5
    }

}

package com.renvanix.touch.model.radar

import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.view.radar.PriorityClusterItem

/**
 * 河川の観測所・カメラのプロット
 *
 * @property markerOffsetLat マーカーを置く位置の緯度方向のずらし量
 * @property markerOffsetLng マーカーを置く位置の経度方向のずらし量
 */
open class RiverPlotPoint(
    val id: String,
    private val _title: String,
    val latitude: Double,
    val longitude: Double,
    val type: RiverPlotType,
    val cameraId: String?,
    val risk: PointFloodRisk,
    val markerOffsetLat: Double,
    val markerOffsetLng: Double,
) : PriorityClusterItem {

    /**
     * マーカーの位置。同じ地点のプロットが重ならないよう、ずらし量を加えた位置
     */
    override fun getPosition(): LatLng = LatLng(latitude + markerOffsetLat, longitude + markerOffsetLng)

    override fun getTitle(): String = _title

    override fun getSnippet(): String? = null

    /**
     * 危険度が高いプロットほど前面に表示する
     */
    override fun getZIndex(): Float = priority.toFloat()

    /**
     * 危険度が高いプロットほどクラスタの代表になる
     */
    override fun getPriority(): Int = risk.level

    /**
     * Equality and hash use only the id, so a plot equals the cluster it represents.
     */
    override fun equals(other: Any?): Boolean = other is RiverPlotPoint && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "RiverPlotPoint(id=$id, title=$_title, type=$type, risk=$risk)"
}

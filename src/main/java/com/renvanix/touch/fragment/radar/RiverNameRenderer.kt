/*
 * Draws river names from a GeoJSON layer as balloon-shaped bitmap markers on a Google Map,
 * coloured by flood risk. On construction and on each camera idle, cluster() rebuilds the
 * ClusterManager items. createRiverMakerInfoList walks each feature, keeps its coordinates inside
 * the visible bounds, filters them by zoom and priority unless a risk rank matches, and picks one
 * point per river. The clustering library then calls the onBefore hooks, which draw the balloon
 * through createNameMarker. It also calls the on Rendered hooks, which store the item in the
 * marker tag. A cluster is labelled by the item whose position equals the cluster position, if
 * there is one.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.renvanix.touch.R
import com.renvanix.touch.model.radar.RiverFloodInfo
import com.renvanix.touch.model.radar.RiverFloodRisk
import com.renvanix.touch.model.radar.RiverRiskRank
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 河川名表示用のレンダラークラス
 * @constructor コンストラクタ
 * @param riskInfo 危険度情報
 */
class RiverNameRenderer(
    private val context: Context,
    private val googleMap: GoogleMap,
    private val clusterManager: ClusterManager<RiverMakerInfo>,
    private val geoJsonLayer: GeoJsonLayer,
    private val riskInfo: RiverFloodInfo,
) :
    DefaultClusterRenderer<RiverMakerInfo>(context, googleMap, clusterManager),
    GoogleMap.OnCameraIdleListener {

    /**
     * Only used for measuring (font metrics and text width) to size the bitmap; the text itself is
     * drawn with balloonTextPaint, which has the same size and typeface, so the measured width
     * matches the drawn text.
     */
    private val textPaintBlue: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#4E7BB1")
            textSize = context.resources.getDimension(R.dimen.dp10)
            typeface = Typeface.DEFAULT_BOLD
        }

    /**
     * 水害アイコンの背景の分塗るブラシ
     */
    private val balloonPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 水害アイコンの外枠の背景
     */
    private val balloonEdgePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 水害アイコンの文字
     */
    private val balloonTextPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.resources.getDimension(R.dimen.dp10)
            typeface = Typeface.DEFAULT_BOLD
        }

    /**
     * The algorithm must be set before the first cluster() call so that items are grouped by the
     * given distance threshold; clustering here shows names before any camera idle event.
     */
    init {
        clusterManager.algorithm =
            NonHierarchicalDistanceBasedAlgorithm<RiverMakerInfo>().apply {
                maxDistanceBetweenClusteredItems = MAX_DISTANCE_BETWEEN_CLUSTERED_ITEMS
            }
        cluster(googleMap)
    }

    /**
     * A single item renders as a plain item; a cluster of two or more goes through
     * onBeforeClusterRendered, which still shows only one river name.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<RiverMakerInfo>): Boolean {
        return cluster.size > MIN_CLUSTER_SIZE
    }

    override fun onClusterItemRendered(clusterItem: RiverMakerInfo, marker: Marker) {
        // Stores the item in the marker tag and clears title and snippet, so the marker carries no
        // info window text.
        this.setItem(marker, clusterItem)
        super.onClusterItemRendered(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<RiverMakerInfo>, marker: Marker) {
        // If no item sits exactly at the cluster position, the tag is set to null.
        this.setItem(marker, cluster.items.find { it.position == cluster.position })
        super.onClusterRendered(cluster, marker)
    }

    override fun onBeforeClusterItemRendered(item: RiverMakerInfo, markerOptions: MarkerOptions) {
        setRiverNameMarker(markerOptions, item)
    }

    /**
     * super is not called, so when no item matches the cluster position the options are left
     * unchanged.
     */
    override fun onBeforeClusterRendered(
        cluster: Cluster<RiverMakerInfo>,
        markerOptions: MarkerOptions,
    ) {
        cluster.items
            .find { it.position == cluster.position }
            ?.let { setRiverNameMarker(markerOptions, it) }
    }

    override fun onCameraIdle() {
        cluster(googleMap)
    }

    /**
     * Clearing first is needed; without it each camera idle would add the visible rivers again on
     * top of the old items.
     */
    private fun cluster(map: GoogleMap) {
        clusterManager.clearItems()
        val list = createRiverMakerInfoList(map, map.cameraPosition.zoom)
        clusterManager.addItems(list)
        clusterManager.cluster()
    }

    /**
     * 地図上の表示範囲内における、表示する情報のリストを生成します。
     *
     * @param map 表示する情報を切り出す表示範囲の存在する GoogleMap オブジェクト
     * @param zoomLevel 表示する MAP のズームレベル
     * @return 地図可視範囲の MakerInfo のリスト
     */
    private fun createRiverMakerInfoList(map: GoogleMap, zoomLevel: Float): List<RiverMakerInfo> {
        // Read once so every feature is tested against the same bounds.
        val visibleRegion = map.projection.visibleRegion
        return ArrayList<RiverMakerInfo>().apply {
            // Risk ranks are ignored entirely when the risk info is not valid, so every river then
            // falls under the zoom and priority rules.
            val riskPoints: List<RiverRiskRank>? = if (riskInfo.isValid) riskInfo.points else null
            // A feature is skipped when it has no name, an empty name, or a geometry that is
            // neither a LineString nor a MultiLineString.
            geoJsonLayer.features.forEach { feature ->
                // 河川コード
                val ccode = feature.getProperty("FAREACODE")
                // 河川名
                val name = feature.getProperty("FAREANAME")?.takeIf { it.isNotEmpty() } ?: return@forEach
                // 決壊リスク情報
                val riverRiskRank: RiverRiskRank? = riskPoints?.find { it.id == ccode }
                // 重要度
                val priority = feature.getProperty("PRIORITY") ?: PRIORITY_LOW
                // 座標
                val coordinates = feature.getCoordinates() ?: return@forEach
                // 地図の範囲に存在する座標のみを抽出
                val visibleCoordinates = coordinates.filter { visibleRegion.latLngBounds.contains(it) }
                if (visibleCoordinates.isNotEmpty()) {
                    // 指定のズームレベルによって表示する重要度を制限
                    val filteredCoordinates = visibleCoordinates.filter {
                        // Example: with no risk rank, zoom 7.5 hides the point; zoom 8.5 keeps it
                        // only when PRIORITY is "1"; zoom 9.0 or more keeps it. A missing PRIORITY
                        // counts as low, so such a river is hidden between zoom 8 and 9.
                        when {
                            // 決壊リスク情報が存在する場合は常に表示する
                            riverRiskRank != null -> true
                            zoomLevel < MIN_ZOOM_LEVEL_TO_SHOW_HIGH_PRIORITY_MARKER -> false
                            zoomLevel in MIN_ZOOM_LEVEL_TO_SHOW_HIGH_PRIORITY_MARKER..<MAX_ZOOM_LEVEL_TO_SHOW_HIGH_PRIORITY_MARKER ->
                                priority == PRIORITY_HIGH

                            else -> true
                        }
                    }
                    // Each river yields at most one marker, placed at the middle remaining point.
                    // For example, 5 points give index 2 and 4 points give index 2. If no points
                    // remain, nothing is added.
                    when (filteredCoordinates.size) {
                        1 -> add(
                            RiverMakerInfo(
                                name,
                                filteredCoordinates[0],
                                riverRiskRank?.risk,
                            )
                        )

                        in 2..Int.MAX_VALUE -> add(
                            RiverMakerInfo(
                                name,
                                filteredCoordinates[filteredCoordinates.size / 2],
                                riverRiskRank?.risk,
                            )
                        )
                        // 地図の範囲外の河川は表示しない
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * geojsonFeature の座標をリストに変換
     */
    private fun GeoJsonFeature.getCoordinates(): List<LatLng>? {
        // A MultiLineString is flattened in line order, so the middle index chosen by the caller
        // refers to this concatenated list.
        return when (this.geometry) {
            is GeoJsonMultiLineString ->
                ArrayList<LatLng>().apply {
                    (this@getCoordinates.geometry as GeoJsonMultiLineString)
                        .lineStrings.forEach {
                            addAll(it.coordinates)
                        }
                }

            is GeoJsonLineString -> (this.geometry as GeoJsonLineString).coordinates
            else -> null
        }
    }

    /**
     * Worked size: if ceil(|top| + bottom) is 13, then edgeSize is 13 * 3 / 2 = 19. The bitmap is
     * ceil(text width) + 19 wide and 19 + dp10 tall. That gives a pill 19 high with rounded ends,
     * above a tail area dp10 high.
     */
    private fun createNameMarker(name: String, resources: Resources, floodForecast: RiverFloodRisk?): Bitmap {
        val fontMetrics: Paint.FontMetrics = textPaintBlue.fontMetrics
        val height = ceil(abs(fontMetrics.top).toDouble() + fontMetrics.bottom).toInt()
        val edgeSize = height * 3 / 2
        val background = Bitmap.createBitmap(
            ceil(textPaintBlue.measureText(name).toDouble()).toInt() + edgeSize,
            edgeSize + resources.getDimension(R.dimen.dp10).toInt(),
            Bitmap.Config.ARGB_8888
        )
        // Despite the name, this is the horizontal centre of the bitmap, where the tail tip is
        // placed.
        val backgroundWidth = background.width / 2.0f
        val tailHeight = background.height.toFloat()

        // Half the pill height is used as the end-circle radius and centre, as the left x of the
        // text, and as the vertical centre of the text.
        val textY = edgeSize / 2.0f
        val edgeWidth = resources.getDimension(R.dimen.dp1)
        val tailAreaHeight = resources.getDimension(R.dimen.dp10)
        // With no risk, the LEVEL1 colours are used.
        balloonPaint.color = ContextCompat.getColor(context, floodForecast?.balloonColor ?: RiverFloodRisk.LEVEL1.balloonColor)
        balloonEdgePaint.color = ContextCompat.getColor(context, floodForecast?.balloonEdgeColor ?: RiverFloodRisk.LEVEL1.balloonEdgeColor)
        balloonTextPaint.color = ContextCompat.getColor(context, floodForecast?.balloonTextColor ?: RiverFloodRisk.LEVEL1.balloonTextColor)
        // Edge shapes are drawn first, then the fill is drawn inset by edgeWidth. This leaves a
        // border of edgeWidth around the pill and the tail.
        Canvas(background).apply {
            drawBackground(this, balloonEdgePaint, textY, edgeSize.toFloat())
            drawBackground(this, balloonPaint, textY, edgeSize.toFloat(), edgeWidth)
            drawTriangle(this, backgroundWidth, tailHeight, tailAreaHeight, balloonEdgePaint)
            // Raising the inner tip by twice the edge width keeps an edge-coloured outline visible
            // at the point of the tail.
            drawTriangle(this, backgroundWidth, tailHeight - (edgeWidth * 2), tailAreaHeight, balloonPaint)
            // The ascent is negative, so subtracting (descent + ascent) / 2 from the centre gives
            // a baseline that centres the glyphs vertically in the pill.
            drawText(name, textY, textY - ((fontMetrics.descent + fontMetrics.ascent) / 2.0f), balloonTextPaint)
        }
        return background
    }

    /**
     * Draws a pill shape. There is a circle at each end with radius marginSideOffset -
     * widthMargin, plus a rectangle between the circle centres spanning widthMargin to height -
     * widthMargin. With widthMargin 0 it fills the full pill; with a positive value it draws the
     * same pill shrunk by that margin on every side.
     */
    private fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        marginSideOffset: Float,
        height: Float,
        widthMargin: Float = 0.0f,
    ) {
        val marginBottomOffset = marginSideOffset - widthMargin
        canvas.drawCircle(
            marginSideOffset,
            marginSideOffset,
            marginBottomOffset,
            paint,
        )
        canvas.drawCircle(
            canvas.width - marginSideOffset,
            marginSideOffset,
            marginBottomOffset,
            paint,
        )
        canvas.drawRect(
            marginSideOffset,
            widthMargin,
            canvas.width - marginSideOffset,
            height - widthMargin,
            paint,
        )
    }

    /**
     * 下部が尖った三角形を描画します。
     * @param centerX 尖った部分のX座標
     * @param pointY 尖った部分のY座標
     * @param size サイズ
     */
    private fun drawTriangle(canvas: Canvas, centerX: Float, pointY: Float, size: Float, paint: Paint) {
        // With pointY equal to the bitmap height, the tip touches the bottom edge and the base
        // lies size pixels above, overlapping the bottom of the pill.
        Path().apply {
            moveTo(centerX, pointY)
            lineTo(centerX - size / 2.0f, pointY - size)
            lineTo(centerX + size / 2.0f, pointY - size)
            close()
        }.apply {
            canvas.drawPath(this, paint)
        }
    }

    private fun setItem(marker: Marker?, item: RiverMakerInfo?) {
        marker?.apply {
            tag = item
            title = null
            snippet = null
        }
    }

    private fun setRiverNameMarker(markerOptions: MarkerOptions?, item: RiverMakerInfo) {
        markerOptions?.apply {
            // The z-index follows the risk level, so higher-risk names are drawn above lower ones;
            // rivers without risk get 0. A new bitmap is created on every render.
            icon(BitmapDescriptorFactory.fromBitmap(createNameMarker(item.name, context.resources, item.risk)))?.zIndex(item.risk?.level?.toFloat() ?: 0f)
        }
    }

    /**
     * The priority values are strings because they are compared directly with the GeoJSON PRIORITY
     * property.
     */
    companion object {
        /**
         * 「重要度」: 高を示す値
         */
        private const val PRIORITY_HIGH = "1"

        /**
         * 「重要度」: 低を示す値
         */
        private const val PRIORITY_LOW = "2"

        /**
         * クラスタリングによりマーカを１つにグループ化しない
         */
        private const val MIN_CLUSTER_SIZE = 1

        /**
         * クラスタリングの閾値
         */
        private const val MAX_DISTANCE_BETWEEN_CLUSTERED_ITEMS = 50

        /**
         * ズームレベルにより重要度でフィルす下限のズームレベル
         */
        private const val MIN_ZOOM_LEVEL_TO_SHOW_HIGH_PRIORITY_MARKER = 8.0f

        /**
         * ズームレベルにより重要度でフィルす上限のズームレベル
         */
        private const val MAX_ZOOM_LEVEL_TO_SHOW_HIGH_PRIORITY_MARKER = 9.0f
    }
}

/*
 * Draws typhoon data on the Google map in four variants: forecast circles with wind areas, model
 * tracks, extended forecasts and probability polygons. Each render method filters typhoons by the
 * visibility map and adds polylines, circles and markers. It tracks them with their unfaded
 * colours so applyAlpha and setVisibility can restyle them later. Date labels go through three
 * cluster managers that are created on first use and kept, and their items are replaced on every
 * render. clearMap removes every drawn object and empties the clusters, while alpha and visibility
 * settings persist until reset or the next setter call.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.net.toUri
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle
import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.R
import com.renvanix.touch.databinding.TyphoonInfoWindowBinding
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.TyphoonUtil
import org.json.JSONObject

/**
 * Fill colours for circles and probability polygons are capped at 255 × 0.6 = 153 alpha before the
 * layer-wide fade is applied.
 */
private const val LIMIT_POLYGON_ALPHA_RATIO = 0.6

private const val MAX_POLYGON_ALPHA = 255

/**
 * Z-indices from bottom to top: model lines, storm warning area, gale area, storm area, forecast
 * circles, past route, forecast line, dots, and the typhoon center marker on top.
 */
private const val Z_INDEX_MODEL = 0.01f

private const val Z_INDEX_CIRCLE_BOFU = 1.0f

private const val Z_INDEX_CIRCLE_GALE = 2.0f

private const val Z_INDEX_CIRCLE_STORM = 3.0f

private const val Z_INDEX_CIRCLE_FORECAST = 4.0f

private const val Z_INDEX_LINE_ROUTE = 5.0f

private const val Z_INDEX_LINE_FORECAST = 6.0f

private const val Z_INDEX_MARKER_DOT = 7.0f

private const val Z_INDEX_MARKER = 8.0f

/**
 * Used as the line colour on the dark map and as the text outline colour on the light map.
 */
const val OUTLINE_WHITE = Color.WHITE

/**
 * 台風モードのレイヤ処理。
 * 台風の経路、予報円、暴風警戒域、強風域・暴風域、モデル予報、延長予報、確率予報を地図に描画します。
 * 表示する台風は描画のたびに渡される表示状態 (台風ごとの ON/OFF) で決まります。
 */
class TyphoonLayer(
    private val context: Context,
    private val listener: TyphoonClusterItemClickListener
) : RadarLayerDelegate {

    /**
     * 日時ラベルのタップを受け取るリスナ
     */
    interface TyphoonClusterItemClickListener {
        /**
         * One overload per cluster item type. Each cluster manager's click listener calls the
         * matching one and consumes the click.
         */
        fun onClusterItemClick(forecastRoute: TyphoonForecastRoute)
        fun onClusterItemClick(modelRoute: TyphoonModelRoute)
        fun onClusterItemClick(forecastRoute: TyphoonExtendedForecastRoute)
    }

    override val zoomLimit = 12f

    /** 描画した線と、その元の色 */
    private val polylines = mutableMapOf<Polyline, Int>()

    /** 描画した円と、その元の線の色・塗りの色 */
    private val circles = mutableMapOf<Circle, Pair<Int, Int>>()

    /** 描画したマーカー (台風の中心・経路の点) */
    private val markers = mutableListOf<Marker>()

    /** 確率予報の GeoJSON レイヤ */
    private val probLayers = mutableMapOf<TyphoonInfo.Typhoon, GeoJsonLayer>()

    /**
     * Created on the first render of each kind and kept afterwards, including across clearMap, so
     * each click listener is registered only once.
     */
    private var forecastClusterManager: ClusterManager<TyphoonForecastRoute>? = null
    private var modelClusterManager: ClusterManager<TyphoonModelRoute>? = null
    private var extendedClusterManager: ClusterManager<TyphoonExtendedForecastRoute>? = null

    /**
     * Current state, applied to every object as it is created, so objects added after a setter
     * call match those already drawn.
     */
    private var visible = true
    private var markerAlpha = 1f
    private var objectAlpha = 1f
    private var probAlpha = 1f

    /** 暗い地図 (衛星写真) の上に描画しているか */
    private var isDarkMap = false

    /**
     * One inflated view serves every info window, and onCreateInfoWindow overwrites its texts on
     * each call.
     */
    private val infoWindow by lazy { TyphoonInfoWindowBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Stroke width for lines and circle outlines: twice the pixel size of dp1.
     */
    private val lineWidth = context.resources.getDimensionPixelSize(R.dimen.dp1) * 2f
    private val dotSize = context.resources.getDimensionPixelSize(R.dimen.dp10)
    private val textSize = context.resources.getDimensionPixelSize(R.dimen.dp12).toFloat()
    private val textOutlineWidth = context.resources.getDimensionPixelSize(R.dimen.typhoon_date_text_outline).toFloat()
    private val dateTextMargin = context.resources.getDimensionPixelSize(R.dimen.dp5)

    /**
     * 予報円・暴風警戒域・強風域・暴風域を描画します (台風モード × 風予測)。
     *
     * @param isStormSwitchCheck 暴風警戒域を表示する場合は true
     * @param isTerrainMapType 暗い地図 (衛星写真) の上に描画する場合は true
     */
    fun renderForecast(
        context: Context,
        typhoonInfo: TyphoonInfo,
        manager: MapManager,
        isStormSwitchCheck: Boolean,
        visibilities: Map<TyphoonInfo.Typhoon, Boolean>,
        isTerrainMapType: Boolean
    ) {
        // Without a map the call does nothing, and isDarkMap keeps its previous value.
        val googleMap = manager.googleMap ?: return
        // Must be set before lineColor() and the text paints below, because both read it.
        isDarkMap = isTerrainMapType
        val lineColor = lineColor()
        val items = mutableListOf<TyphoonForecastRoute>()

        // Objects are added on top of whatever is already drawn; earlier objects stay until
        // clearMap.
        visibleTyphoons(typhoonInfo, visibilities).forEach { typhoon ->
            val current = currentPosition(typhoon)
            drawRoute(googleMap, typhoon, lineColor)

            // 予報円と中心線
            val forecasts = typhoon.forecasts.filter { it.isDisplay }
            // Without displayed forecasts no center line, circles or cone are drawn, but the
            // current-position label is still added.
            if (forecasts.isNotEmpty()) {
                // The dashed center line starts at the current position and runs through each
                // displayed forecast point in order.
                val path = listOf(current) + forecasts.map { LatLng(it.latitude, it.longitude) }
                addPolyline(googleMap, path, lineColor, DASH, Z_INDEX_LINE_FORECAST)
                forecasts.forEach { forecast ->
                    addCircle(googleMap, LatLng(forecast.latitude, forecast.longitude), forecast.radius,
                        lineColor, Color.TRANSPARENT, DASH, Z_INDEX_CIRCLE_FORECAST)
                    addDot(googleMap, LatLng(forecast.latitude, forecast.longitude), lineColor)
                }
                // Tangents between consecutive circles outline the forecast cone. With a single
                // circle, zipWithNext yields no pairs and no lines are drawn.
                addTangentLines(googleMap, forecasts.map {
                    TyphoonInfo.TyphoonCircle(it.latitude, it.longitude, it.radius)
                }, lineColor, DASH, Z_INDEX_CIRCLE_FORECAST)
            }

            // 暴風警戒域
            if (isStormSwitchCheck) {
                // Only entries flagged isDisplay are used, both for the circles and for the
                // tangents between them.
                val bofus = typhoon.bofus.filter { it.isDisplay }
                bofus.forEach { bofu ->
                    addCircle(googleMap, LatLng(bofu.latitude, bofu.longitude), bofu.radius,
                        COLOR_BOFU, polygonColor(COLOR_BOFU), null, Z_INDEX_CIRCLE_BOFU)
                }
                addTangentLines(googleMap, bofus.map {
                    TyphoonInfo.TyphoonCircle(it.latitude, it.longitude, it.radius)
                }, COLOR_BOFU, null, Z_INDEX_CIRCLE_BOFU)
            }

            // 強風域・暴風域
            typhoon.gale?.takeIf { it.isValid() }?.let {
                // Gale and storm areas are drawn only when present and valid, and the storm area
                // sits above the gale area by z-index.
                addCircle(googleMap, LatLng(it.latitude, it.longitude), it.radius,
                    COLOR_GALE, polygonColor(COLOR_GALE), null, Z_INDEX_CIRCLE_GALE)
            }
            typhoon.storm?.takeIf { it.isValid() }?.let {
                addCircle(googleMap, LatLng(it.latitude, it.longitude), it.radius,
                    COLOR_STORM, polygonColor(COLOR_STORM), null, Z_INDEX_CIRCLE_STORM)
            }

            addCenterMarker(googleMap, typhoon, current)

            // One label item for the current position plus one per displayed forecast. For
            // example, three displayed forecasts give four items.
            items += TyphoonForecastRoute(typhoon, true)
            forecasts.forEach { items += TyphoonForecastRoute(typhoon, it) }
        }

        val clusterManager = forecastClusterManager ?: manager.newClusterManager<TyphoonForecastRoute>().also {
            it.setOnClusterItemClickListener { item ->
                listener.onClusterItemClick(item)
                true
            }
            forecastClusterManager = it
        }
        // The renderer is rebuilt on every call so the text paints pick up the current isDarkMap.
        clusterManager.renderer = ForecastDateRenderer(context, googleMap, clusterManager, nowTextPaint(), dateTextPaint(), textOutlinePaint(), dateTextMargin)
        // clearItems before addItems replaces the labels instead of appending duplicates.
        clusterManager.clearItems()
        clusterManager.addItems(items)
        clusterManager.cluster()
        // Reapplies the stored alphas to every tracked object.
        applyAlpha()
    }

    /**
     * モデル予報の経路を描画します (台風モード × モデル)。日時ラベルは [renderModelMarker] で描画します。
     */
    fun renderModels(
        context: Context,
        typhoonInfo: TyphoonInfo,
        manager: MapManager,
        visibilities: Map<TyphoonInfo.Typhoon, Boolean>
    ) {
        val googleMap = manager.googleMap ?: return
        val lineColor = lineColor()
        // Typhoons without a valid model set are skipped completely, so not even their past route
        // is drawn here.
        visibleTyphoons(typhoonInfo, visibilities).forEach { typhoon ->
            val models = typhoon.modelsInfo?.takeIf { it.isValid() }?.models ?: return@forEach
            val current = currentPosition(typhoon)
            drawRoute(googleMap, typhoon, lineColor)
            // Each model gets its own line from the current position through its forecast points,
            // drawn in the model's colour.
            models.forEach { model ->
                val color = modelColor(model)
                val path = listOf(current) + model.forecasts.map { LatLng(it.latitude, it.longitude) }
                addPolyline(googleMap, path, color, null, Z_INDEX_MODEL)
                model.forecasts.forEach { addDot(googleMap, LatLng(it.latitude, it.longitude), color) }
            }
            addCenterMarker(googleMap, typhoon, current)
        }
        // Only refreshes the renderer of an existing manager. On the first call, renderModelMarker
        // creates the manager together with its renderer.
        modelClusterManager?.let {
            it.renderer = DateRenderer(context, googleMap, it, nowTextPaint(), dateTextPaint(), textOutlinePaint(), dateTextMargin)
        }
        renderModelMarker(context, typhoonInfo, manager, visibilities)
    }

    /**
     * モデル予報の日時ラベルを描画し直します。
     */
    fun renderModelMarker(
        context: Context,
        typhoonInfo: TyphoonInfo,
        manager: MapManager,
        visibilities: Map<TyphoonInfo.Typhoon, Boolean>
    ) {
        val googleMap = manager.googleMap ?: return
        val items = mutableListOf<TyphoonModelRoute>()
        visibleTyphoons(typhoonInfo, visibilities).forEach { typhoon ->
            val models = typhoon.modelsInfo?.takeIf { it.isValid() }?.models ?: return@forEach
            val last = typhoon.routes.last()
            // The current position becomes a label item with an empty model name and the layer's
            // line colour, flagged isCurrentPosition.
            items += TyphoonModelRoute(typhoon, TyphoonInfo.ModelRoute(null, last.latitude, last.longitude, last.time),
                lineColor(), "", true)
            models.forEach { model ->
                val color = modelColor(model)
                // One label per forecast point of every model, carrying that model's colour and
                // name.
                model.forecasts.forEach { items += TyphoonModelRoute(typhoon, it, color, model.model) }
            }
        }
        // Unlike renderModels, this call sets the renderer only when the manager is first created.
        val clusterManager = modelClusterManager ?: manager.newClusterManager<TyphoonModelRoute>().also {
            it.renderer = DateRenderer(context, googleMap, it, nowTextPaint(), dateTextPaint(), textOutlinePaint(), dateTextMargin)
            it.setOnClusterItemClickListener { item ->
                listener.onClusterItemClick(item)
                true
            }
            modelClusterManager = it
        }
        clusterManager.clearItems()
        clusterManager.addItems(items)
        clusterManager.cluster()
        applyAlpha()
    }

    /**
     * 延長予報の経路を描画します (台風モード × 最大)。延長された区間は破線で描画します。
     */
    fun renderExtendedForecast(
        context: Context,
        typhoonInfo: TyphoonInfo,
        manager: MapManager,
        visibilities: Map<TyphoonInfo.Typhoon, Boolean>
    ) {
        val googleMap = manager.googleMap ?: return
        val lineColor = lineColor()
        val items = mutableListOf<TyphoonExtendedForecastRoute>()
        visibleTyphoons(typhoonInfo, visibilities).forEach { typhoon ->
            val current = currentPosition(typhoon)
            drawRoute(googleMap, typhoon, lineColor)
            // Each segment is its own polyline so that only extended segments are dashed. Example:
            // for [F1 normal, F2 extended], current→F1 is solid with a dot, and F1→F2 is dashed
            // with a diamond.
            var from = current
            typhoon.extendedForecasts.forEach { forecast ->
                val to = LatLng(forecast.latitude, forecast.longitude)
                addPolyline(googleMap, listOf(from, to), lineColor, if (forecast.isExtended) DASH else null, Z_INDEX_LINE_FORECAST)
                if (forecast.isExtended) {
                    addMarker(googleMap, to, TyphoonUtil.createDiamondBitmap(context, dotSize, lineColor), Z_INDEX_MARKER_DOT)
                } else {
                    addDot(googleMap, to, lineColor)
                }
                items += TyphoonExtendedForecastRoute(typhoon, forecast)
                from = to
            }
            addCenterMarker(googleMap, typhoon, current)
            items += TyphoonExtendedForecastRoute(typhoon, true)
        }
        val clusterManager = extendedClusterManager ?: manager.newClusterManager<TyphoonExtendedForecastRoute>().also {
            it.setOnClusterItemClickListener { item ->
                listener.onClusterItemClick(item)
                true
            }
            extendedClusterManager = it
        }
        clusterManager.renderer = ExtendedForecastDateRenderer(context, googleMap, clusterManager, nowTextPaint(), dateTextPaint(), textOutlinePaint(), dateTextMargin)
        clusterManager.clearItems()
        clusterManager.addItems(items)
        clusterManager.cluster()
        applyAlpha()
    }

    /**
     * 確率予報 (GeoJSON) のポリゴンを描画します。すでに描画している台風のポリゴンは置き換えます。
     * ポリゴンの塗りの色は各フィーチャーの "fill" プロパティ、なければ既定の色です。
     *
     * @param alpha ポリゴンの不透明度 (0 - 1)
     */
    fun renderProbablyForecast(
        probInfoMap: Map<TyphoonInfo.Typhoon, JSONObject>,
        context: Context,
        manager: MapManager,
        visibilities: Map<TyphoonInfo.Typhoon, Boolean>,
        alpha: Float
    ) {
        // Without a map, neither the layers nor probAlpha change.
        if (manager.googleMap == null) return
        probAlpha = alpha
        // The old layer of each typhoon in probInfoMap is removed even if that typhoon is now
        // hidden. Typhoons absent from probInfoMap keep their layers untouched.
        probInfoMap.forEach { (typhoon, json) ->
            probLayers.remove(typhoon)?.removeLayerFromMap()
            // A typhoon missing from visibilities counts as hidden.
            if (visibilities[typhoon] != true) return@forEach
            val layer = manager.newGeoJsonLayer(json)
            probLayers[typhoon] = layer
            stylePolygons(layer)
            // A hidden layer is still built and styled, but only setVisibility(true) adds it to
            // the map.
            if (visible) layer.addLayerToMap()
        }
    }

    /**
     * 確率予報のポリゴンの不透明度を変更します。
     */
    fun applyProbPolygonAlpha(alpha: Float) {
        probAlpha = alpha
        // Restyles every stored layer, including ones not currently on the map.
        probLayers.values.forEach { stylePolygons(it) }
    }

    /**
     * マーカーと、線・円の不透明度を変更します。
     *
     * @param markerAlpha マーカー (中心・経路の点・日時ラベル) の不透明度
     * @param objectAlpha 線・円の不透明度
     */
    fun applyMapObjectAlpha(markerAlpha: Float, objectAlpha: Float) {
        this.markerAlpha = markerAlpha
        this.objectAlpha = objectAlpha
        applyAlpha()
    }

    /**
     * 台風の中心マーカーの情報ウィンドウを生成します。台風の中心マーカー以外は null です。
     */
    fun onCreateInfoWindow(marker: Marker): View? {
        // Only center markers carry a Typhoon tag, set in addCenterMarker; every other marker gets
        // null.
        val typhoon = marker.tag as? TyphoonInfo.Typhoon ?: return null
        // The subtitle shows the last route point, which is where the center marker sits.
        val current = typhoon.routes.last()
        infoWindow.icon.setImageResource(R.drawable.ic_typhoon)
        infoWindow.title.text = typhoon.name
        infoWindow.subTitle.text = TyphoonUtil.convertLatLonText(context, current.latitude, current.longitude)
        infoWindow.message.text = typhoon.commentTitle
        return infoWindow.root
    }

    override fun setVisibility(visible: Boolean) {
        this.visible = visible
        polylines.keys.forEach { it.isVisible = visible }
        circles.keys.forEach { it.isVisible = visible }
        markers.forEach { it.isVisible = visible }
        clusterMarkers().forEach { it.isVisible = visible }
        // GeoJSON layers are added to or removed from the map rather than hidden.
        probLayers.values.forEach { if (visible) it.addLayerToMap() else it.removeLayerFromMap() }
    }

    override fun onMapClick(latLng: LatLng) { /* do nothing */ }

    override fun onMarkerClick(marker: Marker): Boolean = false

    override fun onInfoWindowClick(marker: Marker) { /* do nothing */ }

    override fun getHelpPageUri(context: Context): Uri {
        return context.getString(R.string.url_radarzoom_typhoon_explanation).toUri()
    }

    override fun onCameraMoveStarted(reason: Int) { /* do nothing */ }

    override fun onCameraIdle(googleMap: GoogleMap) {
        // Each existing cluster manager re-clusters its labels for the new camera.
        forecastClusterManager?.onCameraIdle()
        modelClusterManager?.onCameraIdle()
        extendedClusterManager?.onCameraIdle()
    }

    override fun clearMap() {
        // Objects are removed from the map and forgotten. Alphas, isDarkMap and the cluster
        // managers themselves remain.
        polylines.keys.forEach { it.remove() }
        polylines.clear()
        circles.keys.forEach { it.remove() }
        circles.clear()
        markers.forEach { it.remove() }
        markers.clear()
        probLayers.values.forEach { it.removeLayerFromMap() }
        probLayers.clear()
        // clearItems alone leaves the rendered labels on the map; cluster() redraws the empty set.
        listOfNotNull(forecastClusterManager, modelClusterManager, extendedClusterManager).forEach {
            it.clearItems()
            it.cluster()
        }
    }

    override fun reset() {
        // probAlpha, isDarkMap and visibility are not touched.
        markerAlpha = 1f
        objectAlpha = 1f
    }

    /**
     * Typhoons missing from visibilities, set to false, or with no route points are left out, so
     * routes.last() in the render methods always has an element.
     */
    private fun visibleTyphoons(typhoonInfo: TyphoonInfo, visibilities: Map<TyphoonInfo.Typhoon, Boolean>) =
        typhoonInfo.typhoonList.filter { visibilities[it] == true && it.routes.isNotEmpty() }

    private fun currentPosition(typhoon: TyphoonInfo.Typhoon): LatLng =
        typhoon.routes.last().let { LatLng(it.latitude, it.longitude) }

    /** 地図の種類に合わせた線の色 */
    private fun lineColor(): Int = if (isDarkMap) OUTLINE_WHITE else COLOR_LINE_LIGHT_MAP

    /** モデルの色。不正な色はモデル線の既定の色になります。 */
    private fun modelColor(model: TyphoonInfo.Model): Int = try {
        // Example: a colour string that Color.parseColor cannot read falls back to lineColor(),
        // which is white on the dark map.
        Color.parseColor(model.color)
    } catch (e: IllegalArgumentException) {
        lineColor()
    }

    /** 塗りの色の不透明度を上限 ([LIMIT_POLYGON_ALPHA_RATIO]) まで下げた色 */
    private fun polygonColor(color: Int): Int =
        ColorUtils.setAlphaComponent(color, (MAX_POLYGON_ALPHA * LIMIT_POLYGON_ALPHA_RATIO).toInt())

    /** 経路 (過去の位置) の線と点 */
    private fun drawRoute(googleMap: GoogleMap, typhoon: TyphoonInfo.Typhoon, color: Int) {
        // A route with one point draws no line. Every point except the last gets a dot, because
        // the last one is where the center marker goes. For example, four points give one
        // four-point line and three dots.
        val path = typhoon.routes.map { LatLng(it.latitude, it.longitude) }
        if (path.size >= 2) {
            addPolyline(googleMap, path, color, null, Z_INDEX_LINE_ROUTE)
        }
        path.dropLast(1).forEach { addDot(googleMap, it, color) }
    }

    /**
     * Draws with the faded colour but records the unfaded one, so later alpha changes start from
     * the original colour.
     */
    private fun addPolyline(googleMap: GoogleMap, path: List<LatLng>, color: Int, pattern: List<PatternItem>?, zIndex: Float) {
        val polyline = googleMap.addPolyline(
            PolylineOptions()
                .addAll(path)
                .color(color.withAlpha(objectAlpha))
                .width(lineWidth)
                .pattern(pattern)
                .zIndex(zIndex)
                .visible(visible)
        )
        polylines[polyline] = color
    }

    /**
     * @param radiusKm 半径 (km)
     */
    private fun addCircle(googleMap: GoogleMap, center: LatLng, radiusKm: Double, strokeColor: Int, fillColor: Int,
                          pattern: List<PatternItem>?, zIndex: Float) {
        // radiusKm is converted to metres, the unit CircleOptions.radius takes; for example, 150
        // km becomes 150000.
        val circle = googleMap.addCircle(
            CircleOptions()
                .center(center)
                .radius(radiusKm * 1000.0)
                .strokeColor(strokeColor.withAlpha(objectAlpha))
                .fillColor(fillColor.withAlpha(objectAlpha))
                .strokeWidth(lineWidth)
                .strokePattern(pattern)
                .zIndex(zIndex)
                .visible(visible)
        )
        circles[circle] = Pair(strokeColor, fillColor)
    }

    /**
     * 隣り合う円の共通外接線を引きます。外接線のない組 (一方が他方を含む) は飛ばします。
     */
    private fun addTangentLines(googleMap: GoogleMap, circleList: List<TyphoonInfo.TyphoonCircle>, color: Int,
                                pattern: List<PatternItem>?, zIndex: Float) {
        val projection = googleMap.projection
        // For circles A, B and C, the pairs are (A, B) and (B, C).
        circleList.zipWithNext().forEach { (circle1, circle2) ->
            val points = TyphoonUtil.getTangentLinePositions(projection, circle1, circle2).filterIsInstance<LatLng>()
            if (points.size == 4) {
                addPolyline(googleMap, listOf(points[0], points[1]), color, pattern, zIndex)
                addPolyline(googleMap, listOf(points[2], points[3]), color, pattern, zIndex)
            }
        }
    }

    private fun addDot(googleMap: GoogleMap, position: LatLng, color: Int) {
        addMarker(googleMap, position, TyphoonUtil.createCircleBitmap(context, dotSize, color), Z_INDEX_MARKER_DOT)
    }

    private fun addMarker(googleMap: GoogleMap, position: LatLng, bitmap: Bitmap, zIndex: Float) {
        val marker = googleMap.addMarker(
            MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .zIndex(zIndex)
                .alpha(markerAlpha)
                .visible(visible)
        )
        // The bitmap is recycled right after its descriptor is built, so callers pass a fresh
        // bitmap each time and must not reuse it.
        Bitmaps.recycle(bitmap)
        // If addMarker returns null, the marker is simply not tracked.
        marker?.let { markers += it }
    }

    /** 台風の中心マーカー。タグに台風を持ち、情報ウィンドウを表示します。 */
    private fun addCenterMarker(googleMap: GoogleMap, typhoon: TyphoonInfo.Typhoon, position: LatLng) {
        val marker = googleMap.addMarker(
            MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_typhoon))
                .anchor(0.5f, 0.5f)
                .zIndex(Z_INDEX_MARKER)
                .alpha(markerAlpha)
                .visible(visible)
        ) ?: return
        marker.tag = typhoon
        markers += marker
    }

    private fun stylePolygons(layer: GeoJsonLayer) {
        // Example: probAlpha 0.5 gives 255 × 0.6 × 0.5 = 76.5, truncated to 76.
        val alpha = (MAX_POLYGON_ALPHA * LIMIT_POLYGON_ALPHA_RATIO * probAlpha).toInt()
        // A missing or unparseable fill property falls back to COLOR_PROBABILITY. Either way, the
        // colour's own alpha is replaced by the computed one.
        layer.features.forEach { feature ->
            val color = feature.getProperty("fill")?.let {
                try {
                    Color.parseColor(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: COLOR_PROBABILITY
            feature.polygonStyle = GeoJsonPolygonStyle().apply {
                fillColor = ColorUtils.setAlphaComponent(color, alpha)
                // No outline is drawn, and the polygons share the storm warning area's z-index.
                strokeWidth = 0f
                zIndex = Z_INDEX_CIRCLE_BOFU
            }
        }
    }

    /**
     * Always derives from the stored original colours, so repeated calls don't compound.
     * objectAlpha 0.5 followed by 0.8 ends at 0.8 of the original, not 0.4.
     */
    private fun applyAlpha() {
        polylines.forEach { (polyline, color) -> polyline.color = color.withAlpha(objectAlpha) }
        circles.forEach { (circle, colors) ->
            circle.strokeColor = colors.first.withAlpha(objectAlpha)
            circle.fillColor = colors.second.withAlpha(objectAlpha)
        }
        // Plain markers take markerAlpha directly, since a marker's alpha is not derived from a
        // stored colour.
        markers.forEach { it.alpha = markerAlpha }
        clusterMarkers().forEach { it.alpha = markerAlpha }
    }

    private fun clusterMarkers(): List<Marker> =
        listOfNotNull(forecastClusterManager, modelClusterManager, extendedClusterManager).flatMap {
            // Covers both single-item and cluster markers of every existing manager.
            it.markerCollection.markers + it.clusterMarkerCollection.markers
        }

    /**
     * Scales the existing alpha rather than setting it. A 153-alpha fill with ratio 0.5 becomes
     * 76, and an opaque line becomes 127.
     */
    private fun Int.withAlpha(ratio: Float): Int =
        ColorUtils.setAlphaComponent(this, (Color.alpha(this) * ratio).toInt())

    private fun nowTextPaint() = textPaint(Typeface.DEFAULT_BOLD)

    private fun dateTextPaint() = textPaint(Typeface.DEFAULT)

    private fun textPaint(typeface: Typeface) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Dark map: white text with a black outline. Light map: black text with a white outline.
        color = if (isDarkMap) Color.WHITE else Color.BLACK
        textSize = this@TyphoonLayer.textSize
        this.typeface = typeface
    }

    private fun textOutlinePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (isDarkMap) Color.BLACK else OUTLINE_WHITE
        textSize = this@TyphoonLayer.textSize
        style = Paint.Style.STROKE
        strokeWidth = textOutlineWidth
    }

    companion object {
        /** 破線 */
        private val DASH = listOf(Dash(20f), Gap(12f))

        /** 明るい地図の上の線の色 */
        private const val COLOR_LINE_LIGHT_MAP = 0xFF333333.toInt()

        /** 暴風警戒域 */
        private const val COLOR_BOFU = 0xFFE53935.toInt()

        /** 強風域 */
        private const val COLOR_GALE = 0xFFFFD600.toInt()

        /** 暴風域 */
        private const val COLOR_STORM = 0xFFD50000.toInt()

        /** 確率予報の既定の色 */
        private const val COLOR_PROBABILITY = 0xFFFF6D00.toInt()
    }
}

/*
 * Draws river overlays on the radar map and handles taps on them. drawRiver builds two GeoJSON
 * line layers from the same JSON, a wide white one and a narrower base one, and colours base
 * features by flood risk. plotRiverPlotPoint places plot points, with refreshed risk, in a
 * clustered marker set. It keeps the selected plot in its own marker collection. plotRiverName
 * adds a cluster manager for river names and depends on the base layer, so drawRiver must run
 * first. The zoom recorded in onCameraIdle decides whether a cluster's info window and tap list
 * show all of its member points.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.renvanix.touch.R
import com.renvanix.touch.databinding.RadarInfoWindowBinding
import com.renvanix.touch.model.radar.PointFloodInfo
import com.renvanix.touch.model.radar.RiverFloodInfo
import com.renvanix.touch.model.radar.RiverPlotCluster
import com.renvanix.touch.model.radar.RiverPlotList
import com.renvanix.touch.model.radar.RiverPlotPoint
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.radar.RiverPlotRenderer
import com.renvanix.util.Logger
import java.time.format.DateTimeFormatter
import org.json.JSONObject

class RadarRiverLayer(val context: Context) : RadarLayerDelegate, MapManager.InfoWindowFactory {

    // Properties
    private var riverTimeText: TextView? = null

    /**
     * Base-colour layer, 8 px wide; risk colours are applied per feature on this layer only.
     */
    private var riverGeoJsonLayer: GeoJsonLayer? = null
    /**
     * White layer, 12 px wide. drawRiver and setVisibility always add it before the base layer.
     */
    private var riverGeoJsonLayerWhite: GeoJsonLayer? = null
    private var riverClusterManager: ClusterManager<RiverPlotPoint>? = null
    /**
     * Marker for the selected plot, added to customMarkerCollection rather than the cluster
     * manager, so clustering never merges it.
     */
    private var selectedPlotMarker: Marker? = null
    private var riverNameClusterManager: ClusterManager<RiverMakerInfo>? = null


    private var customMarkerCollection: MarkerManager.Collection? = null

    /**
     * Updated only while the layer is visible; onCreateInfoWindow and onClickClusterInfoWindow
     * compare it with 16.
     */
    private var currentZoom: Float = 0f

    private var visible: Boolean = true
    override val zoomLimit = 20f

    // Generate from `radar_info_window.xml`.
    private val infoWindow by lazy { RadarInfoWindowBinding.inflate(LayoutInflater.from(context)) }

    // Callback
    private var callbackTapInfoWindow: ((Marker, RiverPlotPoint, list: List<RiverPlotPoint>) -> Unit)? =
        null


    // Implements of `RadarLayerDelegate`.
    override fun setVisibility(visible: Boolean) {
        this.visible = visible
        riverTimeText?.visibility = if (visible) View.VISIBLE else View.GONE

        if(visible){
            riverGeoJsonLayerWhite?.addLayerToMap()
            riverGeoJsonLayer?.addLayerToMap()
        }else{
            riverGeoJsonLayerWhite?.removeLayerFromMap()
            riverGeoJsonLayer?.removeLayerFromMap()
        }

        // Passing an explicit value sets every marker, unlike the toggle used on map clicks.
        changeVisibility(riverClusterManager, visible)
        changeVisibility(riverNameClusterManager, visible)
    }

    override fun reset() {
        // Only hides the time label; layers, markers and the callback stay until clearMap.
        riverTimeText?.isVisible = false
    }

    override fun clearMap() {
        customMarkerCollection?.clear()
        customMarkerCollection = null

        riverClusterManager?.let {
            // Clearing items alone leaves drawn markers in place; cluster() re-renders the empty
            // set so they are removed from the map.
            it.clearItems()
            it.cluster()
        }
        riverClusterManager = null

        riverNameClusterManager?.let {
            it.clearItems()
            it.cluster()
        }
        riverNameClusterManager = null


        // Each layer is removed before its reference is dropped, so no orphaned lines stay on the
        // map.
        riverGeoJsonLayerWhite?.removeLayerFromMap()
        riverGeoJsonLayerWhite = null
        riverGeoJsonLayer?.removeLayerFromMap()
        riverGeoJsonLayer = null

        callbackTapInfoWindow = null
    }

    override fun onMapClick(latLng: LatLng) {
        if (visible == false) return
        // With no value given, each name marker flips: a shown marker hides on one tap and shows
        // again on the next.
        changeVisibility(riverNameClusterManager)
    }

    override fun onCameraIdle(googleMap: GoogleMap) {
        Logger.d(this, "onCameraIdle(): zoom = %f", googleMap.cameraPosition.zoom)

        // While hidden, currentZoom keeps the last zoom seen while visible.
        if (visible == false) {
            return
        }

        currentZoom = googleMap.cameraPosition.zoom
        // Lets both cluster managers re-cluster for the new zoom.
        riverClusterManager?.onCameraIdle()
        riverNameClusterManager?.onCameraIdle()
    }

    override fun onCameraMoveStarted(reason: Int) {
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning false keeps the map's default marker handling, such as opening the info
        // window.
        return false
    }

    override fun onInfoWindowClick(marker: Marker) {
    }

    override fun getHelpPageUri(context: Context): Uri {
        return context.getString(R.string.url_radarzoom_river_explanation).toUri()
    }

    // Set view as Delegate
    fun setViews(riverTimeText: TextView) {
        this.riverTimeText = riverTimeText
    }

    fun plotRiverPlotPoint(
        context: Context,
        manager: MapManager,
        plotList: RiverPlotList,
        floodRiskPointList: PointFloodInfo,
        selectedPlotId: String?,
        callbackTapMarker: () -> Unit,
        callbackTapInfoWindow: ((Marker, RiverPlotPoint, list: List<RiverPlotPoint>) -> Unit)?
    ): Boolean {
        // On a missing map or invalid flood info it returns false before storing the callback or
        // touching the time label.
        val googleMap = manager.googleMap ?: return false

        if (floodRiskPointList.isValid() == false) {
            return false
        }

        this.callbackTapInfoWindow = callbackTapInfoWindow

        // 配信時刻
        val dateTimeFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.format_date_time_localized_short_now))
        riverTimeText?.isVisible = true
        riverTimeText?.text = floodRiskPointList.updateTime.format(dateTimeFormatter)

        // コンテンツ作成
        val risksMap =
            floodRiskPointList.points.filter { it.isValid() }.associateBy({ it.id }, { it.risk })

        val newPlotList = RiverPlotList()
        var currentSelectedPoint: RiverPlotPoint? = null
        plotList.forEach { item ->
            if (selectedPlotId != null && item.id == selectedPlotId) {
                // The selected plot is left out of the clustered list and keeps its plotList risk,
                // because it is drawn separately below. If several items match, the last one wins.
                currentSelectedPoint = item
            } else {
                // Example: risksMap holds "A" to a high risk, so item "A" gets that risk. An item
                // "B" with no entry keeps its own risk.
                val risk = risksMap[item.id] ?: item.risk
                // A new point is built instead of changing plotList, so the caller's list keeps
                // its old risks.
                val newItem = RiverPlotPoint(
                    item.id,
                    item.title,
                    item.latitude,
                    item.longitude,
                    item.type,
                    item.cameraId,
                    risk,
                    item.markerOffsetLat,
                    item.markerOffsetLng
                )
                newPlotList.add(newItem)
            }
        }

        // This collection holds only the selected plot marker; its listeners match those of the
        // single-marker cluster collection.
        val customCollection = manager.newMarkerCollection()
        // マーカーの InfoWindow のクリックイベントリスナーを設定しています。
        customCollection.setOnInfoWindowClickListener { marker ->
            if (callbackTapInfoWindow != null) {
                val plot = marker.tag as RiverPlotPoint
                callbackTapInfoWindow(marker, plot, emptyList())
            }
        }
        // マーカーが押されたときのイベントリスナーを設定しています。
        customCollection.setOnMarkerClickListener {
            callbackTapMarker()
            false // 吹き出しを閉じない false を返す。
        }
        customMarkerCollection = customCollection

        val clusterManager = manager.newClusterManager<RiverPlotPoint>()
        val renderer = RiverPlotRenderer(context, googleMap, clusterManager, newPlotList)
        // Animation is turned off so markers appear in place after each re-cluster.
        renderer.setAnimation(false)
        clusterManager.renderer = renderer


        // Listeners for single, unclustered plot markers; they pass an empty list because no other
        // points share the marker.
        clusterManager.markerCollection?.apply {
            setOnInfoWindowClickListener { marker ->
                if (callbackTapInfoWindow != null) {
                    val plot = marker.tag as RiverPlotPoint
                    callbackTapInfoWindow(marker, plot, emptyList())
                }
            }
            setOnMarkerClickListener {
                callbackTapMarker()
                false // 吹き出しを閉じない false を返す。
            }
        }
        //クラスタリングされた後のマーカーの処理をする
        clusterManager.clusterMarkerCollection?.apply {
            // 複数のマーカーが同じ位置にある場合
            setOnInfoWindowClickListener(::onClickClusterInfoWindow)
            setOnMarkerClickListener {
                callbackTapMarker()
                false // 吹き出しを閉じない false を返す。
            }
        }

        // The renderer places the selected marker in customMarkerCollection, so it is kept apart
        // from the cluster manager's own markers.
        currentSelectedPoint?.let { plotPoint ->
            selectedPlotMarker = renderer.addMarkerTo(customMarkerCollection, plotPoint)
        }
        riverClusterManager = clusterManager

        return true
    }

    fun getSelectedPlotMarker(): Marker? {
        return selectedPlotMarker
    }


    // 河川
    fun drawRiver(
        context: Context,
        manager: MapManager,
        json: JSONObject,
        riskInfo: RiverFloodInfo
    ): Boolean {
        // Nothing is drawn and false is returned when the risk info is invalid.
        if (riskInfo.isValid() == false) {
            return false
        }

        // 白線
        riverGeoJsonLayerWhite = manager.newGeoJsonLayer(json).apply {
            val style = defaultLineStringStyle
            style.setLineStringWidth(12f)
            style.color = ContextCompat.getColor(context, R.color.white)
            addLayerToMap()
        }

        // ベース色
        riverGeoJsonLayer = manager.newGeoJsonLayer(json).apply {
            val style = defaultLineStringStyle
            style.setLineStringWidth(8f)
            style.color = ContextCompat.getColor(context, R.color.river_default)
            addLayerToMap()
        }

        // Each feature is matched by its "FAREACODE" property. With duplicate ids, findLast uses
        // the last matching risk. Features with no match keep the river_default style.
        riverGeoJsonLayer?.features?.forEach { feature ->
            val featureId = feature.getProperty("FAREACODE")

            val rank = riskInfo.points.findLast { it.id == featureId }
            rank?.let {
                val lineStringStyle = GeoJsonLineStringStyle()
                lineStringStyle.color = ContextCompat.getColor(context, rank.risk.riverColor)
                // The width matches the base layer's 8 px, so only the colour changes.
                lineStringStyle.width = 8f
                feature?.setLineStringStyle(lineStringStyle)
            }
        }

        return true
    }


    // 川の名前を描く
    fun plotRiverName(context: Context, manager: MapManager, riskPointList: RiverFloodInfo) {
        val googleMap = manager.googleMap ?: return

        // Returns silently until drawRiver has created the base layer.
        val geoLayer = riverGeoJsonLayer ?: return

        val clusterManager = manager.newClusterManager<RiverMakerInfo>()
        val riverNameRenderer =
            RiverNameRenderer(context, googleMap, clusterManager, geoLayer, riskPointList)
        riverNameRenderer.setAnimation(false)
        // The renderer gets the base layer and risk list; no items are added here.
        clusterManager.renderer = riverNameRenderer


        riverNameClusterManager = clusterManager
    }

    /**
     * A null visible toggles each marker instead of setting it, for both single and clustered
     * markers.
     */
    private fun changeVisibility(manager: ClusterManager<*>?, visible: Boolean? = null) {
        manager?.markerCollection?.markers?.let {
            for (marker in it) {
                if (visible != null) {
                    marker.isVisible = visible
                } else {
                    marker.isVisible = (marker.isVisible == false)
                }
            }
        }

        //クラスター化後のVisible
        manager?.clusterMarkerCollection?.markers?.let {
            for (marker in it) {
                if (visible != null) {
                    marker.isVisible = visible
                } else {
                    marker.isVisible = (marker.isVisible == false)
                }
            }
        }
    }

    // InfoWindow
    override fun onCreateInfoWindow(marker: Marker): View? {
        // Markers whose tag is not a plot point get null, leaving them to the map's default
        // window.
        val plotPoint = marker.tag as? RiverPlotPoint ?: return null

        // Above zoom 16 a cluster lists its own title and then each member's title, one per line.
        // Example: "A", "B", "C" become "A\nB\nC", and trim drops the trailing separator.
        if (16f < currentZoom && plotPoint is RiverPlotCluster) {
            // クラスター時の設定
            val title = StringBuilder()
            title.append(marker.title)
            title.append(System.lineSeparator())
            plotPoint.others.forEach { item ->
                title.append(item.title)
                title.append(System.lineSeparator())
            }
            // The single shared view is reset on every call, because the last marker's settings
            // would otherwise carry over.
            infoWindow.title.isSingleLine = false
            infoWindow.title.text = title.trim()
            infoWindow.message.isVisible = false
        } else {
            infoWindow.title.text = marker.title
            infoWindow.title.isSingleLine = true
            infoWindow.message.isVisible = false
        }

        return infoWindow.root
    }

    private fun onClickClusterInfoWindow(marker: Marker) {
        val selectPlotPoint = marker.tag as? RiverPlotPoint ?: return
        // This is the same zoom and cluster test as onCreateInfoWindow, so the dialog matches the
        // listed titles.
        if (16f < currentZoom && selectPlotPoint is RiverPlotCluster) {
            val riverPlotPointList = mutableListOf<CharSequence?>()
            riverPlotPointList.add(selectPlotPoint.title)
            riverPlotPointList.addAll(selectPlotPoint.others.map { it.title })
            AlertDialog.Builder(context).setItems(riverPlotPointList.toTypedArray()) { _, number ->
                val plotPoint = when (number) {
                    // Index 0 is the cluster's own point and index n is others[n-1]. Example: with
                    // the list [A, B, C], choosing 2 gives C.
                    0 -> selectPlotPoint
                    else -> selectPlotPoint.others[number - 1]
                }
                //吹き出し更新
                val otherCluster = mutableListOf<RiverPlotPoint>()
                otherCluster.add(selectPlotPoint)
                otherCluster.addAll(selectPlotPoint.others)
                // The chosen point is removed by equality, so the callback gets the remaining
                // members. In the example above that is [A, B].
                otherCluster.removeAll { it == plotPoint }
                callbackTapInfoWindow?.invoke(marker, plotPoint, otherCluster)
            }.show()
        } else {
            // At zoom 16 or below, or for a single point, the callback gets an empty list.
            callbackTapInfoWindow?.invoke(marker, selectPlotPoint, emptyList())
        }
    }

    // Nested types
    private companion object {
        const val CLUSTER_INFO_WINDOW_MIN_ZOOM: Float = 16.0f
    }
}

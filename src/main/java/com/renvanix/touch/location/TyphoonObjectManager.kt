/*
 * Tracks the polylines, circles, polygons and markers drawn for typhoon information so they can be
 * hidden, faded or removed together. Each add method draws through MapManager's GoogleMap or a
 * MarkerManager collection, sets the z-index and tag, and appends the result to a list for its
 * kind. setVisible, applyAlpha and clear then walk those lists. Typhoon model markers live in
 * their own list, so clearTyphoonModelMarker can drop them without touching the rest.
 */
package com.renvanix.touch.location

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.collections.MarkerManager
import com.renvanix.touch.util.MapManager

/**
 * 台風情報表示用の地図描画用オブジェクトを管理するクラス。
 */
class TyphoonObjectManager {
    private val polylineList = ArrayList<Polyline>()
    private val circleList = ArrayList<Circle>()
    private val polygonList = ArrayList<Polygon>()
    private val markerList = ArrayList<Marker>()
    private val markerListTyphoonModel = ArrayList<Marker>()

    /**
     * Returns null without drawing when MapManager has no GoogleMap, so callers must handle a null
     * result.
     */
    fun addPolyline(manager: MapManager, polylineOptions: PolylineOptions, zIndex: Float): Polyline? {
        val map = manager.googleMap ?: return null
        val polyline = map.addPolyline(polylineOptions) ?: return null
        polyline.zIndex = zIndex
        polylineList.add(polyline)
        return polyline
    }

    fun addCircle(manager: MapManager, circleOptions: CircleOptions, zIndex: Float): Circle? {
        val map = manager.googleMap ?: return null
        val circle = map.addCircle(circleOptions) ?: return null
        circle.zIndex = zIndex
        circleList.add(circle)
        return circle
    }

    fun addPolygon(manager: MapManager, polygonOptions: PolygonOptions, zIndex: Float): Polygon? {
        val map = manager.googleMap ?: return null
        val polygon = map.addPolygon(polygonOptions) ?: return null
        polygon.zIndex = zIndex
        polygonList.add(polygon)
        return polygon
    }

    fun addMarker(manager: MapManager, markerOptions: MarkerOptions, zIndex: Float, tag: Any? = null): Marker? {
        val marker = manager.addMarker(markerOptions) ?: return null
        marker.zIndex = zIndex
        marker.tag = tag
        markerList.add(marker)
        return marker
    }

    /**
     * Unlike the other add methods, this marker is stored in no list, so setVisible, applyAlpha
     * and clear leave it untouched.
     */
    fun addMarkerTo(markerCollection: MarkerManager.Collection?, options: MarkerOptions, zIndex: Float, tag: Any? = null): Marker? {
        val collection = markerCollection ?: return null
        val marker = collection.addMarker(options) ?: return null
        marker.zIndex = zIndex
        marker.tag = tag
        return marker
    }

    /**
     * Only polygon fills change. ColorUtils.setAlphaComponent replaces the alpha byte and rejects
     * values outside 0..255.
     */
    fun applyPolygonAlpha(alpha: Int) {
        for (polygon in polygonList) {
            polygon.fillColor = ColorUtils.setAlphaComponent(polygon.fillColor, alpha)
        }
    }

    /**
     * 台風モデル用のマーカーを追加し、他のマーカーとは別のリストで管理する
     */
    fun addMarkerTyphoonModel(markerCollection: MarkerManager.Collection?, markerOptions: MarkerOptions, zIndex: Float, tag: Any? = null): Marker {
        val marker = markerCollection!!.addMarker(markerOptions)
        marker.zIndex = zIndex
        marker.tag = tag
        markerListTyphoonModel.add(marker)
        return marker
    }

    fun setVisible(visible: Boolean) {
        for (polyline in polylineList) {
            polyline.isVisible = visible
        }
        for (circle in circleList) {
            circle.isVisible = visible
        }
        for (marker in markerList) {
            marker.isVisible = visible
        }
        for (polygon in polygonList) {
            polygon.isVisible = visible
        }
        for (marker in markerListTyphoonModel) {
            marker.isVisible = visible
        }
    }

    /**
     * Objects are removed from the map before the lists are emptied. Clearing only the lists would
     * leave the shapes drawn and no longer reachable.
     */
    fun clear() {
        for (polyline in polylineList) {
            polyline.remove()
        }
        for (circle in circleList) {
            circle.remove()
        }
        for (marker in markerList) {
            marker.remove()
        }
        for (polygon in polygonList) {
            polygon.remove()
        }
        polylineList.clear()
        circleList.clear()
        markerList.clear()
        polygonList.clear()
        clearTyphoonModelMarker()
    }

    /**
     * alpha is a 0..1 fraction applied to polyline colors, circle strokes and marker alpha.
     * Polygon fills instead take the 0..255 polygonFillAlpha, and polygon strokes are always reset
     * to alpha 102.
     */
    fun applyAlpha(alpha: Float, polygonFillAlpha: Int) {
        for (polyline in polylineList) {
            polyline.color = getAlphaColor(polyline.color, alpha)
        }
        for (circle in circleList) {
            // At alpha 1.0 the circle fill resets to 33. Otherwise the current fill alpha is
            // scaled: from 33 with alpha 0.5, getAlphaColor gives (255 * 33/255 * 0.5).toInt() =
            // 16. Repeated calls below 1.0 keep shrinking the fill until a call with 1.0 restores
            // it.
            val fillAlpha = if (alpha == 1.0f) CIRCLE_FILL_ALPHA / 255f else Color.alpha(circle.fillColor) / 255f * alpha
            circle.fillColor = getAlphaColor(circle.fillColor, fillAlpha)
            circle.strokeColor = getAlphaColor(circle.strokeColor, alpha)
        }
        for (marker in markerList) {
            marker.alpha = alpha
        }
        for (polygon in polygonList) {
            polygon.fillColor = ColorUtils.setAlphaComponent(polygon.fillColor, polygonFillAlpha)
            polygon.strokeColor = getAlphaColor(polygon.strokeColor, (POLYGON_STROKE_ALPHA / 255f))
        }
        for (marker in markerListTyphoonModel) {
            marker.alpha = alpha
        }
    }
    /**
     * Converts a 0..1 fraction to an alpha byte by truncation; for example, 102/255f gives back
     * 102, and 0.5 gives 127.
     */
    private fun getAlphaColor(color: Int, value: Float): Int {
        return ColorUtils.setAlphaComponent(color, (0xFF * value).toInt())
    }

    fun clearTyphoonModelMarker() {
        for (marker in markerListTyphoonModel) {
            marker.remove()
        }
        markerListTyphoonModel.clear()
    }

    companion object {
        private const val CIRCLE_FILL_ALPHA = 33
        private const val POLYGON_STROKE_ALPHA = 102
    }
}

/*
 * Holds a map camera state (zoom, latitude, longitude and an optional display time) that is read
 * from or written into a WebView URL hash. Zoom is stored on the WebView scale and shifted by one
 * whenever the app side reads or writes it. createHashParams turns the fields back into a hash,
 * and isPositionChanged compares two instances by distance on the globe.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.renvanix.touch.R
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * WebViewのカメラ情報を持つクラス。
 * @param zoom ズーム(アプリ側: +1, WebView側: +0)
 * @param lat 緯度
 * @param lon 経度
 * @param tm 表示時刻
 */
class CameraOption(
        var zoom: Float = 0f,
        var lat: Double = 0.0,
        var lon: Double = 0.0,
        var tm: ZonedDateTime? = null
) {

    /**
     * Computed once at construction, so later changes to lat or lon do not update it.
     */
    val position: LatLng = LatLng(lat, lon)

    /**
     * 地図の位置が一定以上動いているかを判断する
     * @return true: 動いている, false: 動いていない
     */
    fun isPositionChanged(other: CameraOption) =
            SphericalUtil.computeDistanceBetween(position, other.position) > THRESHOLD_MOVE_MAP

    fun setZoomLevelFromApp(zoom: Float) {
        // For example, app zoom 15 is stored as WebView zoom 14, and getZoomLevelForApp turns it
        // back into 15.
        this.zoom = zoom - ZOOM_LEVEL_CALIBRATION_VALUE
    }

    fun getZoomLevelForApp(): Float {
        return zoom + ZOOM_LEVEL_CALIBRATION_VALUE
    }

    /**
     * WebView側に渡すパラメータを生成する
     */
    fun createHashParams(context: Context): String {
        val radarWindDateTimeStr = tm?.let {
            val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.format_date_radar_wind))
            // The time is moved to UTC before the resource-defined pattern is applied, whatever
            // zone tm carries.
            ZonedDateTime.ofInstant(it.toInstant(), ZoneOffset.UTC).format(formatter)
        }

        // A null tm puts the text null in the last segment.
        return "#$zoom/$lat/$lon/$radarWindDateTimeStr"
    }

    /**
     * SphericalUtil measures distance in metres, so moves of 10 metres or less do not count as a
     * change.
     */
    companion object {
        // この距離以上移動したら、地図を移動していると判断する
        private const val THRESHOLD_MOVE_MAP = 10

        // Google Mapとのズームレベルにどれだけの補正が必要かを表す数値
        private const val ZOOM_LEVEL_CALIBRATION_VALUE = 1f
    }
}

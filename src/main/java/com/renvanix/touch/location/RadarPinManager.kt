/*
 * Keeps map markers in step with a set of RadarShortcut pins. addPin draws a marker through
 * MapManager with an icon scaled for the pin color, tags it with a RadarPinInfo, and records it in
 * pinMap. Lookup, single removal and removeAllPin all work through that map. Because RadarShortcut
 * compares by id, a shortcut with an id already present is skipped, even if its other fields
 * differ.
 */
package com.renvanix.touch.location

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.renvanix.model.LatLon
import com.renvanix.touch.R
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.radar.ZoomRadarComment
import com.renvanix.touch.model.radar.ZoomRadarSimpleComment
import com.renvanix.touch.util.MapManager

class RadarPinManager(context: Context, manager: MapManager) {
    private val context: Context
    private val manager: MapManager
    /**
     * RadarShortcut equality and hash use only its id, so changing a shortcut's name or color
     * keeps the same key, and the existing marker keeps its old icon and tag.
     */
    private val pinMap: MutableMap<RadarShortcut, Marker> = HashMap()

    /**
     * ピンの種別
     */
    enum class RadarPinType {
        GPS,
        SHORTCUT,
        SEARCH_RESULT,
        EXTERNAL, // 外部アプリ連携
        MAP_TAP // 地図のタップ
    }

    /**
     * Stored as each marker's tag. Shortcut pins get isReportEnabled false, a simple comment
     * holding the name, and type SHORTCUT.
     */
    class RadarPinInfo (
            /**
             * ピン選択時の通報可フラグ
             */
            var isReportEnabled: Boolean,
            /**
             * ピン選択時のコメント情報
             */
            var zoomRadarComment: ZoomRadarComment?,
            /**
             * ピンの種別
             */
            var pinType: RadarPinType
    )

    init {
        this.context = context
        this.manager = manager
    }

    val pinCount: Int
        get() = pinMap.size

    private fun createMarkerOptions(position: LatLon, color: PinColor): MarkerOptions {
        return MarkerOptions()
                .zIndex(100f)
                .position(position.toLatLng())
                .icon(createMapIcon(color.resId))
    }

    fun addPin(radarShortcut: RadarShortcut) {
        if (!pinMap.keys.contains(radarShortcut)) {
            val marker = manager.addMarker(createMarkerOptions(radarShortcut.position, radarShortcut.color))
            // When MapManager returns no marker, nothing is recorded, so a later addPin for the
            // same shortcut tries again.
            if (marker == null) return
            marker.setTag(RadarPinInfo(false, ZoomRadarSimpleComment(radarShortcut.name), RadarPinType.SHORTCUT))
            pinMap.put(radarShortcut, marker)
        }
    }

    fun addPins(pinList: RadarShortcutList) {
        for (shortcut in pinList) {
            addPin(shortcut)
        }
    }

    /**
     * Linear scan using LatLon equality. If several pins share a position, whichever the HashMap
     * yields first is returned.
     */
    fun getPin(location: LatLon): RadarShortcut? {
        for (shortcut in pinMap.keys) {
            if (shortcut.position == location) return shortcut
        }
        return null
    }

    fun removePin(key: RadarShortcut) {
        val marker: Marker? = getMarker(key)
        if (marker != null) {
            marker.remove()
            pinMap.remove(key)
        }
    }

    fun removeAllPin() {
        for (marker in pinMap.values) {
            marker.remove()
        }
        pinMap.clear()
    }

    fun getMarker(key: RadarShortcut): Marker? {
        return pinMap.get(key)
    }

    private fun createMapIcon(iconResId: Int): BitmapDescriptor {
        val bitmap: Bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId)
        val scaledBitmap: Bitmap = Bitmap.createScaledBitmap(
                bitmap,
                context.getResources().getDimensionPixelSize(R.dimen.radar_pin_width),
                context.getResources().getDimensionPixelSize(R.dimen.radar_pin_height),
                false
        )
        // Frees the unscaled source early. The check skips recycling when createScaledBitmap
        // handed back the same object, as it can when the size already matches.
        if ((bitmap != scaledBitmap) && !bitmap.isRecycled) bitmap.recycle()
        return BitmapDescriptorFactory.fromBitmap(scaledBitmap)
    }

    private companion object {
        private const val KEY_TEMP_PIN: String = "temp_radar_pin"
    }
}

private const val TAG: String = "RadarPinManager"

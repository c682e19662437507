package com.renvanix.touch.fragment.radar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.weather.Jobs
import java.io.ByteArrayOutputStream

/** The zoom radar jobs' way in and what they read off its map (the maps stand-in draws what the app adds). */
object RadarHost {

    /** One mode of the overlay list (static.example/app/json/radar/overlay_mode_5350.json). */
    fun mode(code: String, title: String, type: String, url: String?) = """{"mode":"$code","title":"$title","data_type":"$type",
        "bg_color":"#2060c0","font_color":"#ffffff","date_format":"HH:mm","img":"https://static.example/img/$code.png"
        ${if (url == null) "" else ""","url":"$url""""}}"""

    fun putModes(vararg modes: String) =
        Jobs.put("static.example", "/app/json/radar/overlay_mode_5350.json", """{"overlay":[${modes.joinToString()}]}""")

    /** A tile image of one [color]. */
    fun png(color: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    val MainActivity.radar: ZoomRadarFragment
        get() = supportFragmentManager.findFragmentById(R.id.container) as ZoomRadarFragment

    /** The map of the radar on screen. */
    fun MainActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        radar.requireView().findViewById<MapView>(R.id.map_radar).getMapAsync { map = it }
        Jobs.pass(100)
        return map!!
    }

    /** A finger's tap on the radar map just above [at], where a marker's icon stands. */
    fun MainActivity.tap(at: LatLng) {
        val map = radar.requireView().findViewById<MapView>(R.id.map_radar)
        val p = map().projection.toScreenLocation(at)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p.x.toFloat(), p.y - 5f, 0))
        }
    }

    /** The colour (red, green or blue) that rules the map's pixel at [point], or 0 when none does. */
    fun MainActivity.colorAt(point: LatLng? = null): Int {
        val view = radar.requireView().findViewById<MapView>(R.id.map_radar)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val p = point?.let { map().projection.toScreenLocation(it) } ?: android.graphics.Point(view.width / 2, view.height / 2)
        val c = bitmap.getPixel(p.x, p.y)
        val rgb = listOf(Color.red(c) to Color.RED, Color.green(c) to Color.GREEN, Color.blue(c) to Color.BLUE).sortedBy { it.first }
        return if (rgb[2].first - rgb[1].first > 40) rgb[2].second else 0
    }

    /** The shown views under [view] of the class [type]. */
    fun <T : View> shown(view: View, type: Class<T>): List<T> = when {
        !view.isShown -> emptyList()
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it), type) }
        else -> emptyList()
    }
}

package com.renvanix.touch.fragment.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.weather.Jobs

/** The map jobs' way in and what a user sees on a map: the radar's mode list, the map shown and its drawing. */
object MapJobs {

    /** The radar's modes from the server: thunder, river and live cameras. */
    fun putModes() = Jobs.put("static.example", "/app/json/radar/overlay_mode_5350.json", """{"overlay": [${
        listOf("thunder" to "Thunder", "river" to "River", "livecamera" to "Cameras").joinToString { (code, title) ->
            """{"mode": "${code.take(7)}", "title": "$title", "data_type": "$code", "bg_color": "#2060c0", "font_color": "#ffffff",
            "date_format": "HH:mm", "img": "https://static.example/m/$code.png"}""" }}]}""")

    fun MainActivity.top(): View = supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

    /** The map that [root] shows. */
    fun map(root: View): Pair<MapView, GoogleMap> {
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val view = find(root) ?: error("no map shown")
        var map: GoogleMap? = null
        view.getMapAsync { map = it }
        Jobs.pass(100)
        return view to map!!
    }

    /** Whether the map draws something other than its plain background (or, if [red], something red) within [r] pixels of [at]. */
    fun drawnNear(root: View, at: LatLng, r: Int = 12, red: Boolean = false): Boolean {
        val (view, map) = map(root)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val p = map.projection.toScreenLocation(at)
        return (p.x - r..p.x + r).any { x -> (p.y - r..p.y + r).any { y ->
            x in 0 until bitmap.width && y in 0 until bitmap.height && bitmap.getPixel(x, y).let {
            it != bitmap.getPixel(0, 0) && (!red || android.graphics.Color.red(it) > 200 && android.graphics.Color.green(it) < 60) } } }
    }

    /** A finger's tap on the screen at [view]'s relative place ([rx], [ry] of its width and height). */
    fun tapAt(view: View, rx: Float, ry: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + rx * view.width
        val y = at[1] + ry * view.height
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, action, x, y, 0))
        }
        Jobs.pass(1500)
    }

    /** The shown dialog that says [message], once it shows (at most 10 s). */
    fun dialog(message: String): androidx.appcompat.app.AlertDialog {
        fun says(d: android.app.Dialog) = d.isShowing && d.findViewById<View>(android.R.id.message)?.let { Jobs.texts(it) } == listOf(message)
        repeat(40) {
            org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull(::says)?.let { return it as androidx.appcompat.app.AlertDialog }
            Jobs.pass(250)
        }
        error("no dialog \"$message\"")
    }

    fun sent(part: String) = StandIn.received().map { it.lineSequence().first() }.filter { it.contains(part) }
}

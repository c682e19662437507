package com.renvanix.touch.fragment.radar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.R
import com.renvanix.touch.fragment.radar.RadarHost.map
import com.renvanix.touch.fragment.radar.RadarHost.radar
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * レーダーの台風モードはサーバーの2つの台風の経路と予報円を地図に描く (表示フラグのない予報円は描かない)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TyphoonModeJobTest {

    private fun typhoon(number: String, lat: Double, lon: Double) = """{"number":"$number","name":"T$number",
        "img":"https://static.example/ty/$number.png","img_large":"https://static.example/ty/$number-l.png",
        "route":[{"lat":${lat - 2},"lon":${lon - 2},"tm":"2025-09-01T09:00:00+09:00"},{"lat":$lat,"lon":$lon,"tm":"2025-09-01T15:00:00+09:00"}],
        "forecast":[{"ft":24,"disp_flag":true,"lat":${lat + 3},"lon":$lon,"rad":200.0,"tm":"2025-09-02T15:00:00+09:00"},
                    {"ft":48,"disp_flag":false,"lat":${lat + 3},"lon":${lon + 5},"rad":300.0,"tm":"2025-09-03T15:00:00+09:00"}]}"""

    @Test
    fun typhoonModeDrawsTheRoutesAndForecastCirclesOfBothTyphoons() {
        RadarHost.putModes(RadarHost.mode("ame", "Rain", "tile", "https://static.example/tile/ame.json"),
            RadarHost.mode("typhoon", "Typhoon", "typhoon", "https://static.example/tile/sat.json"))
        for (mode in listOf("ame", "sat")) {
            Jobs.put("static.example", "/tile/$mode.json", """{"max_zoom":8,"tile":[{"d":"https://tiles.example/$mode/0","tm":"2025-09-01T15:00:00+09:00"}]}""")
        }
        Jobs.put("renvanix.jp", "/ip/typhoon_data_2021.json", """{"typhoon":[${typhoon("2510", 20.0, 130.0)},${typhoon("2511", 18.0, 138.0)}]}""")
        val activity = Jobs.open("renvanix://renvanix.jp/hiresradar")
        Jobs.tap(activity.radar.requireView(), "Typhoon")
        Jobs.pass(3000)

        val view = activity.radar.requireView().findViewById<MapView>(R.id.map_radar)
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val projection = activity.map().projection
        val ground = Color.red(screen.getPixel(2, screen.height - 2))
        /** Whether the app drew a line or dot (dark on the map) at [lat], [lon]. */
        fun drawn(lat: Double, lon: Double) = projection.toScreenLocation(LatLng(lat, lon)).let { p ->
            (-2..2).any { dx -> (-2..2).any { dy -> Color.red(screen.getPixel(p.x + dx, p.y + dy)) < ground - 0x30 } }
        }
        for ((lat, lon) in listOf(20.0 to 130.0, 18.0 to 138.0)) {
            // the route between its two positions, the forecast's centre and its circle of 200 km (dashed: some of
            // eight points on it); the forecast without its display flag is not drawn
            val ring = (0 until 8).map { Math.toRadians(45.0 * it) }.count {
                drawn(lat + 3 + 200 / 111.32 * Math.sin(it), lon + 200 / (111.32 * Math.cos(Math.toRadians(lat + 3))) * Math.cos(it))
            }
            assertEquals(listOf(true, true, true, false), listOf(drawn(lat - 1, lon - 1), drawn(lat + 3, lon), ring >= 3, drawn(lat + 3, lon + 5)))
        }
    }
}

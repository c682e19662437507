package com.renvanix.touch.fragment.radar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.R
import com.renvanix.touch.fragment.map.MapJobs
import com.renvanix.touch.fragment.map.MapJobs.top
import com.renvanix.touch.weather.Jobs
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * レーダーの河川モード (hiresradar?mode=river) は、サーバーの指定河川をその危険度の色で、水位観測所を
 * その危険度のアイコンで描く。観測所の吹き出しをタップすると詳細が開き、水位のグラフを描く。詳細の読めない観測所は
 * 読み込みエラーを出して閉じる
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RiverJobTest {

    private val time = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    private fun risks(vararg ranks: Pair<String, Int>) =
        """{"update_time":"${ZonedDateTime.now().minusMinutes(10).format(time)}","list":[${ranks.joinToString { """{"id":"${it.first}","rank":"${it.second}"}""" }}]}"""

    private fun river(code: String, name: String, lat: Double) = """{"type":"Feature","properties":{"FAREACODE":"$code","FAREANAME":"$name"},
        "geometry":{"type":"LineString","coordinates":[[139.6,$lat],[139.7,$lat],[139.8,$lat]]}}"""

    @Test
    fun riverModeDrawsRiversAndStationsByRiskAndAStationsDetailDrawsItsWaterLevels() {
        MapJobs.putModes()
        val dir = "/app/river"
        Jobs.put("static.example", "$dir/flood_risk_map_shiteikasen.geojson",
            """{"type":"FeatureCollection","features":[${river("A1", "Tama", 35.64)},${river("A2", "Ara", 35.76)}]}""")
        Jobs.put("static.example", "$dir/api_farea_list.json", risks("A1" to 2, "A2" to 3))
        Jobs.put("static.example", "$dir/FRICS_LWTRLV_CAMERA.csv", "S1,Ishihara,35.68,139.64,1,\nS2,Iwabuchi,35.72,139.76,1,\n")
        Jobs.put("static.example", "$dir/api_observatory_list_level5.json", risks("S1" to 2, "S2" to 3))
        val now = ZonedDateTime.now().withMinute(0).withSecond(0).withNano(0)
        Jobs.put("api.example", "/lba/river/api_observatory_detail?observatory_id=S1", """{"river_system":"Tama","name":"Tama River",
            "address":"Fuchu","current_water_level":2.5,"warn_water_level":3.0,"alarm_water_level":4.0,"update_time":"${now.format(time)}",
            "observation_10m":[${(0..2).joinToString { """{"tm":"${now.minusMinutes(10L * (2 - it)).format(time)}","water_level":${1.5 + it * 0.5}}""" }}]}""")

        val activity = Jobs.open("renvanix://renvanix.jp/hiresradar?mode=river&lat=35.7&lon=139.7&zoom=10")
        Jobs.pass(3000)
        val root = activity.top()
        val (view, map) = MapJobs.map(root)
        /** What the screen shows of the map (the maps stand-in places an info window where it draws it). */
        fun shot() = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val screen = shot()
        fun pixel(at: LatLng) = map.projection.toScreenLocation(at).let { screen.getPixel(it.x, it.y) }
        fun icon(res: Int) = BitmapFactory.decodeResource(activity.resources, res).let { it.getPixel(it.width / 2, it.height / 2) }
        // the rivers in their risk's colour (level 2 and 3), the stations with their risk's icon
        assertEquals(ContextCompat.getColor(activity, R.color.river_warn), pixel(LatLng(35.64, 139.62)))
        assertEquals(ContextCompat.getColor(activity, R.color.river_alarm), pixel(LatLng(35.76, 139.62)))
        assertTrue(pixel(LatLng(35.68, 139.64)) in listOf(icon(R.drawable.river_plot_obs_warn), icon(R.drawable.river_plot_obs_warn_big)))
        assertTrue(pixel(LatLng(35.72, 139.76)) in listOf(icon(R.drawable.river_plot_obs_alarm), icon(R.drawable.river_plot_obs_alarm_big)))

        /** Taps the station at [at], then its balloon (just above its icon), as a finger does. */
        fun openStation(at: LatLng) {
            val p = map.projection.toScreenLocation(at)
            MapJobs.tapAt(view, p.x.toFloat() / view.width, p.y.toFloat() / view.height)
            shot()
            val q = map.projection.toScreenLocation(at)
            val above = BitmapFactory.decodeResource(activity.resources, R.drawable.river_plot_obs_warn_big).height / 2 + 4
            MapJobs.tapAt(view, q.x.toFloat() / view.width, (q.y - above).toFloat() / view.height)
            Jobs.pass(2000)
        }
        openStation(LatLng(35.68, 139.64))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = Jobs.texts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Ishihara", "2.5")))
        val chart = dialog.findViewById<CombinedChart>(R.id.water_level_chart_10m)!!
        assertEquals(3, chart.data.entryCount)
        assertEquals(1, MapJobs.sent("api.example/lba/river/api_observatory_detail?observatory_id=S1").size)
        dialog.dismiss()
        Jobs.pass(500)

        // the second station's detail is not on the server: the code's load error, and no detail stays open
        openStation(LatLng(35.72, 139.76))
        assertEquals(activity.getString(R.string.message_load_error), ShadowToast.getTextOfLatestToast())
        assertEquals(1, MapJobs.sent("observatory_id=S2").size)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.water_level_chart_10m) != null })
    }
}

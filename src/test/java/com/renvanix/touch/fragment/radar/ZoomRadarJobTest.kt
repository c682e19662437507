package com.renvanix.touch.fragment.radar

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import com.renvanix.touch.R
import com.renvanix.touch.fragment.radar.RadarHost.colorAt
import com.renvanix.touch.fragment.radar.RadarHost.radar
import com.renvanix.touch.view.radar.RadarSliderView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * レーダータブのズームレーダーは、サーバーのモード一覧とタイル情報からコマを作り、地図のタイルに
 * サーバーのタイル画像を描く。スライダーでコマが、モードのボタンでモードが替わる (URL のないタイルモードは出ない)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZoomRadarJobTest {

    @Test
    fun theRadarTabDrawsTheServersTilesForEachFrameAndMode() {
        RadarHost.putModes(RadarHost.mode("ame", "Rain", "tile", "https://static.example/tile/ame.json"),
            RadarHost.mode("kafun", "Pollen", "tile", "https://static.example/tile/kafun.json"),
            RadarHost.mode("snowdepth", "Snow", "tile", null))
        for ((mode, colors) in mapOf("ame" to listOf(Color.BLUE, Color.GREEN), "kafun" to listOf(Color.RED, Color.RED))) {
            Jobs.put("static.example", "/tile/$mode.json", """{"max_zoom":8,"tile":[
              {"d":"https://tiles.example/$mode/0","tm":"2025-06-01T12:00:00+09:00","label":"12:00"},
              {"d":"https://tiles.example/$mode/1","tm":"2025-06-01T12:05:00+09:00","label":"12:05"}]}""")
            // the tiles around Tokyo at zoom 4, where the radar opens
            colors.forEachIndexed { i, c -> for (x in 12..15) for (y in 4..7) Jobs.put("tiles.example", "/$mode/$i/4_${x}_$y.png", RadarHost.png(c)) }
        }
        val activity = Jobs.open(null)
        activity.findViewById<android.view.View>(R.id.bottom_navigation_radar).performClick()
        Jobs.pass(4000)
        val root = activity.radar.requireView()
        val texts = Jobs.texts(root)
        assertTrue(texts.toString(), texts.containsAll(listOf("Rain", "Pollen")))
        assertFalse(texts.contains("Snow"))
        // the latest frame shows first; the slider's start goes back to the first frame
        assertEquals(Color.GREEN, activity.colorAt())
        val slider = RadarHost.shown(root, RadarSliderView::class.java).single()
        val now = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, slider.height / 2f, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, slider.height / 2f, 0))
        Jobs.pass(3000)
        assertEquals(Color.BLUE, activity.colorAt())

        Jobs.tap(root, "Pollen")
        Jobs.pass(3000)
        assertEquals(Color.RED, activity.colorAt())
    }
}

package com.renvanix.touch.fragment.radar

import android.content.DialogInterface
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.R
import com.renvanix.touch.fragment.map.MapJobs
import com.renvanix.touch.fragment.map.MapJobs.top
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * レーダーの雷モード (hiresradar?mode=thunder) で、サーバーの latest.json の今のコマの落雷が地図に描かれる。
 * コマのない雷情報は読み込みエラーとなり、再読み込みで描かれる
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThunderJobTest {

    private fun putThunder(frames: String) = Jobs.put("tiles.example", "/1/thunder/json/latest.json",
        """{"announced_tm": "2026-12-15T12:00:00+09:00", "data": [$frames]}""")

    @Test
    fun thunderModePlotsTheStrikesOfTheCurrentFrame() {
        MapJobs.putModes()
        putThunder("")
        val activity = Jobs.open("renvanix://renvanix.jp/hiresradar?mode=thunder&lat=35.7&lon=139.7&zoom=8")
        val error = MapJobs.dialog(activity.getString(R.string.message_load_error))

        putThunder("""{"tm": "2026-12-15T11:50:00+09:00", "label": "11:50", "pos": [{"lat": 35.9, "lon": 139.4, "type": 1}]},
          {"tm": "2026-12-15T12:00:00+09:00", "label": "12:00", "pos": [{"lat": 35.5, "lon": 139.9, "type": 1}, {"lat": 35.7, "lon": 140.1, "type": 2}]}""")
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Jobs.pass(3000)
        val root = activity.top()
        assertTrue(Jobs.texts(root).containsAll(listOf("Thunder", "12:00")))
        assertTrue(MapJobs.drawnNear(root, LatLng(35.5, 139.9)) && MapJobs.drawnNear(root, LatLng(35.7, 140.1)))
        assertFalse(MapJobs.drawnNear(root, LatLng(35.9, 139.4)))
        assertEquals(2, MapJobs.sent("tiles.example/1/thunder/json/latest.json").size)
    }
}

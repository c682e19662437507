package com.renvanix.touch.fragment.radar

import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.App
import com.renvanix.touch.model.ThunderInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * 雷モード: サーバーの雷情報をコマに分け、時刻のないコマと座標のない落雷は捨てる (予報のコマは有料)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ThunderJobTest {

    @Test
    fun strikesAreSplitIntoFramesAndIncompleteOnesAreDropped() {
        val json = """
            {"announced_tm":"2025-08-01T12:00:00+09:00","data":[
              {"tm":"2025-08-01T11:50:00+09:00","label":"11:50","pos":[{"lat":35.1,"lon":139.1,"type":1},{"lat":35.2,"type":1}]},
              {"label":"broken"},
              {"tm":"2025-08-01T12:00:00+09:00","label":"12:00","pos":[{"lat":35.3,"lon":139.3,"type":2}]},
              {"tm":"2025-08-01T12:10:00+09:00","label":"12:10","isForecast":true,"isPremium":true,"pos":[]}
            ]}
        """.trimIndent()
        val info = ApplicationProvider.getApplicationContext<App>().gson().fromJson(json, ThunderInfo::class.java)

        assertEquals(listOf("11:50", "12:00", "12:10"), info.dataList.map { it.label })
        assertEquals(listOf(LatLng(35.1, 139.1)), info.getData(0)!!.positions.map { it.position })
        assertEquals(listOf(LatLng(35.3, 139.3)), info.getData(1)!!.positions.map { it.position })
        assertNull(info.getData(3))
        assertNull(info.getData(-1))
        assertEquals(listOf(false, false, true), info.dataList.map { it.isPremium })
    }
}

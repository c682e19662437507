package com.renvanix.touch.io

import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.model.radar.PointFloodRisk
import com.renvanix.touch.model.radar.RiverPlotCluster
import com.renvanix.touch.model.radar.RiverPlotList
import com.renvanix.touch.model.radar.RiverPlotType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit

/**
 * 河川の観測所・カメラ一覧 (CSV) の読み込みと、プロットのまとめ方の規則
 */
class RiverPlotListConverterFactoryTest {

    private val retrofit = Retrofit.Builder().baseUrl("https://localhost/").build()
    private val factory = RiverPlotListConverterFactory()

    private val csv = """
        ID,名前,緯度,経度,種別,カメラID
        OBS1,観測所A,35.5,139.5,1,
        OBS2,観測所B,35.6,139.6,2,CAM2,0.001,-0.002
        CAM3,カメラC,35.7,139.7,3,CAM3
        BAD1,座標なし,abc,139.7,1,
        BAD2,種別不明,35.7,139.7,9,
        ,名前だけ,35.7,139.7,1,
        SHORT,列不足,35.7,139.7
    """.trimIndent()

    @Test
    fun onlyTheRiverPlotListTypeIsHandled() {
        assertNotNull(factory.responseBodyConverter(RiverPlotList::class.java, emptyArray(), retrofit))
        assertNull(factory.responseBodyConverter(String::class.java, emptyArray(), retrofit))
    }

    @Test
    fun validRowsBecomePlotsAndTheRestAreSkipped() {
        @Suppress("UNCHECKED_CAST")
        val converter = factory.responseBodyConverter(RiverPlotList::class.java, emptyArray(), retrofit)!!
        val list = converter.convert(csv.toResponseBody()) as RiverPlotList

        assertEquals(listOf("OBS1", "OBS2", "CAM3"), list.map { it.id })
        val obs1 = list[0]
        assertEquals(RiverPlotType.OBSERVATORY, obs1.type)
        assertNull(obs1.cameraId)
        assertEquals(PointFloodRisk.NONE, obs1.risk)
        assertEquals("観測所A", obs1.title)

        // Offsets move the marker, not the plot's own coordinates.
        val obs2 = list[1]
        assertEquals("CAM2", obs2.cameraId)
        assertEquals(35.601, obs2.position.latitude, 1e-9)
        assertEquals(139.598, obs2.position.longitude, 1e-9)
        assertEquals(35.6, obs2.latitude, 0.0)
        assertEquals(obs2, list.get(obs2.position))
        assertNull(list.get(LatLng(0.0, 0.0)))
    }

    @Test
    fun clusterLeadsWithItsRepresentativeAndListsTheOthers() {
        val list = RiverPlotListConverterFactory.RiverPlotListConverter.parse(csv)
        val cluster = RiverPlotCluster(representative = list[1], plots = list)

        assertEquals("OBS2", cluster.id)
        assertEquals(list[1], cluster)
        assertEquals(listOf("OBS1", "CAM3"), cluster.others.map { it.id })
        // A higher flood risk makes a plot the preferred representative.
        assertEquals(PointFloodRisk.NONE.level, cluster.priority)
    }
}

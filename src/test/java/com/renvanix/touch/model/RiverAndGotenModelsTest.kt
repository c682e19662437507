package com.renvanix.touch.model

import android.net.Uri
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.renvanix.android.io.json.UriTypeAdapter
import com.renvanix.io.json.ZonedDateTimeAdapter
import com.renvanix.model.LatLon
import com.renvanix.touch.model.goten.ReportGotenRequest
import com.renvanix.touch.model.goten.ReportGotenResponse
import com.renvanix.touch.model.radar.RiverFloodInfo
import com.renvanix.touch.model.radar.RiverFloodRisk
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * サーバーの応答 (河川の危険度・5てんレポの送信結果) の読み取りと、5てんレポ送信内容の規則
 */
@RunWith(RobolectricTestRunner::class)
class RiverAndGotenModelsTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
        .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
        .create()

    @Test
    fun riverRisksAreReadAndStaleListsAreInvalid() {
        val now = ZonedDateTime.now().withNano(0)
        val json = """{"update_time":"${now.minusMinutes(10).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)}",
            "list":[{"id":"R1","rank":"3"},{"id":"","rank":"2"},{"id":"R2"},{"id":"R3","rank":"9"}]}"""
        val info = gson.fromJson(json, RiverFloodInfo::class.java)

        assertTrue(info.isValid)
        assertEquals(listOf("R1", "R2", "R3"), info.points.map { it.id })
        assertEquals(RiverFloodRisk.LEVEL3, info.points[0].risk)
        // A missing or unknown rank reads as NONE.
        assertEquals(RiverFloodRisk.NONE, info.points[1].risk)
        assertEquals(RiverFloodRisk.NONE, info.points[2].risk)

        val stale = """{"update_time":"${now.minusHours(2).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)}","list":[]}"""
        assertFalse(gson.fromJson(stale, RiverFloodInfo::class.java).isValid)
        assertFalse(gson.fromJson("""{"list":[]}""", RiverFloodInfo::class.java).isValid)
    }

    @Test
    fun gotenResultIsValidOnlyWithOkStatus() {
        val ok = gson.fromJson(
            """{"status":"OK","point":3,"map_url":"https://example.com/map?id=1"}""",
            ReportGotenResponse::class.java
        )
        assertTrue(ok.isValid)
        assertEquals(3, ok.addedPoints)
        assertEquals(Uri.parse("https://example.com/map?id=1"), ok.mapUrl)

        val ng = gson.fromJson("""{"status":"NG"}""", ReportGotenResponse::class.java)
        assertFalse(ng.isValid)
        assertEquals(0, ng.addedPoints)
        assertNull(ng.mapUrl)
        assertFalse(gson.fromJson("{}", ReportGotenResponse::class.java).isValid)
    }

    @Test
    fun gotenRequestCarriesTheAnswersUnderTheApiKeys() {
        val request = ReportGotenRequest.create(
            "AKEY", LatLon(35.5, 139.5), null,
            listOf(ReportGotenRequest.Data("wx", "100"), ReportGotenRequest.Data("rain", "1", "2"))
        )
        val json = JsonParser.parseString(gson.toJson(request)).asJsonObject

        assertEquals("AKEY", json["akey"].asString)
        assertEquals(35.5, json["lat"].asDouble, 0.0)
        assertEquals(139.5, json["lon"].asDouble, 0.0)
        assertFalse(json.has("fm"))
        val answers = json["ans"].asJsonArray
        assertEquals("wx", answers[0].asJsonObject["mode"].asString)
        assertEquals("100", answers[0].asJsonObject["value"].asString)
        assertFalse(answers[0].asJsonObject.has("value2"))
        assertEquals("2", answers[1].asJsonObject["value2"].asString)
    }

    @Test
    fun theStrongestConnectionWins() {
        val types = listOf(ConnectionType.OFFLINE, ConnectionType.SATELLITE, ConnectionType.MOBILE, ConnectionType.UNKNNOWN)
        assertEquals(ConnectionType.MOBILE, types.maxBy { it.priority })
        assertEquals(ConnectionType.WIFI, (types + ConnectionType.WIFI).maxBy { it.priority })
        assertEquals(ConnectionType.UNKNNOWN, listOf(ConnectionType.OFFLINE, ConnectionType.UNKNNOWN).maxBy { it.priority })
    }
}

package com.renvanix.touch.fragment.radar

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.radar.RadarHost.radar
import com.renvanix.touch.fragment.radar.RadarHost.tap
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * hiresradar?mode=report はリポートモードで開き、質問のタブとキーワード検索でサーバーに問い合わせ、その答えと
 * リポートを出す。地図のリポートを押すとそのカードが開く (空のキーワードはメッセージだけで何も送らない)
 */
@RunWith(RobolectricTestRunner::class)
class ReportModeJobTest {

    private fun report(id: String, lat: Double, comment: String) = """{"rid":"r$id","id":"$id","type":"wxrepo","lat":$lat,"lon":139.7,
        "tm":"2025-06-01T12:00:00+09:00","comment":"$comment","place":"Shinjuku","photo_flag":true,"image_url":"https://img.example/$id.jpg",
        "thumb_url":"https://img.example/$id.jpg"}"""

    @Test
    fun reportModeShowsTheServersAnswersForAQuestionAndAKeyword() {
        Jobs.app.preferences().set(PreferenceKey.AKEY, "AK0123456789NEW")
        RadarHost.putModes(RadarHost.mode("ame", "Rain", "tile", "https://static.example/tile/ame.json"),
            RadarHost.mode("report", "Reports", "report", null))
        Jobs.put("static.example", "/tile/ame.json", """{"max_zoom":8,"tile":[{"d":"https://tiles.example/ame/0","tm":"2025-06-01T12:00:00+09:00"}]}""")
        Jobs.put("static.example", "/app/json/radar/report_mode_question_v2.json", """{"buttons":[{"type":"weather"},{"type":"feeling"}]}""")
        Jobs.put("api.example", "/lbc/radar/report_tab?question=weather", """{"answer":"Sunny around Shinjuku","report":[
            ${report("5001", 35.69, "Blue sky")},${report("5002", 35.70, "Few clouds")}]}""")
        Jobs.put("api.example", "/lbc/radar/report_tab?question=feeling", """{"answer":"Warm today","report":[${report("5003", 35.69, "Warm")}]}""")
        Jobs.put("api.example", "/api/radar/report_search?prompt=Hail", """{"answer":"Hail in Hachioji","report":[
            ${report("5004", 35.66, "Hail")},${report("5005", 35.67, "Ice")}]}""")
        val activity = Jobs.open("renvanix://renvanix.jp/hiresradar?mode=report")
        Jobs.pass(3000)
        val root = activity.radar.requireView()
        val sheet = RadarHost.shown(root, BottomSheetReportModeQuestion::class.java).single()
        // the first question is chosen at the start; a tapped question shows the server's answer for it
        val feeling = Jobs.app.getString(R.string.report_question_title_feeling)
        RadarHost.shown(sheet, Chip::class.java).first { it.text == feeling }.performClick()
        Jobs.pass(2000)
        assertTrue(Jobs.texts(sheet).toString(), "Warm today" in Jobs.texts(sheet))
        sheet.findViewById<View>(R.id.button_close).performClick()
        Jobs.pass(1000)

        val edit = sheet.findViewById<EditText>(R.id.edit_text)
        edit.setText("")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("キーワードを入力してください", ShadowToast.getTextOfLatestToast())
        assertTrue(StandIn.received().none { "report_search" in it.lineSequence().first() })
        edit.setText("Hail")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Jobs.pass(2000)
        assertTrue(Jobs.texts(sheet).toString(), "Hail in Hachioji" in Jobs.texts(sheet))
        assertTrue(StandIn.received().any { it.lineSequence().first().let { l -> "report_search" in l && "akey=AK0123456789NEW" in l } })
        // the report's marker on the map opens its card
        activity.tap(LatLng(35.66, 139.7))
        Jobs.pass(2000)
        assertTrue(Jobs.texts(root).toString(), "Hail" in Jobs.texts(root))
    }
}

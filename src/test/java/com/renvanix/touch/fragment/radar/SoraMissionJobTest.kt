package com.renvanix.touch.fragment.radar

import android.view.View
import android.widget.EditText
import com.google.android.material.chip.Chip
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.PhoneHost.fix
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.radar.RadarHost.radar
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.view.radar.BottomSheetReportModeSoraMission
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * リポートモードのソラミッションのタブは開催中のミッションを読み込み、参加すると回答シートが開く。
 * 選んだ回答はサーバーに送られ、結果 (完了画面) が出る。サーバーが回答を断るとコードのメッセージが出る
 */
@RunWith(RobolectricTestRunner::class)
class SoraMissionJobTest {

    private fun sent() = StandIn.received().filter { it.startsWith("POST https://app-api.example/lbc/soramission/answer/send") }

    /** 報告モードでミッションのタブを押し、参加ボタンから回答シートを開く */
    private fun openMissionSheet(sendAnswer: String): BottomSheetReportModeSoraMission {
        Jobs.app.preferences().set(PreferenceKey.AKEY, "AK0123456789NEW")
        RadarHost.putModes(RadarHost.mode("ame", "Rain", "tile", "https://static.example/tile/ame.json"),
            RadarHost.mode("report", "Reports", "report", null))
        Jobs.put("static.example", "/tile/ame.json", """{"max_zoom":8,"tile":[{"d":"https://tiles.example/ame/0","tm":"2025-06-01T12:00:00+09:00"}]}""")
        Jobs.put("static.example", "/app/json/radar/report_mode_question_v2.json",
            """{"buttons":[{"type":"weather"},{"type":"soramission","title":"Sky mission","soramission_id":"m100"}]}""")
        Jobs.put("api.example", "/api/radar/soramission_answers?soramission_id=m100", """{"auth":"OK","rec":[
            {"rid":"r1","id":"1","type":"wxrepo","lat":35.69,"lon":139.7,"tm":"2025-06-01T12:00:00+09:00","answer":"1","photo_flag":true,"thumb_url":"https://img.example/1.jpg"},
            {"rid":"r2","id":"2","type":"wxrepo","lat":35.70,"lon":139.7,"tm":"2025-06-01T12:00:00+09:00","answer":"2","photo_flag":true,"thumb_url":"https://img.example/2.jpg"}]}""")
        Jobs.put("app-api.example", "/lbc/soramission/load?soramission_id=m100", """{"soramission_id":"m100","proj":"sky","mission_title":"What colour is the sky?",
            "mission_short_message":"Look up now","time":{"open":"2020/01/01 00:00","close":"2099/12/31 23:59"},"mission_top":{"period":"Until 12/31"},
            "points":{"amount":"10"},"b_settings":{"title":"Sky colour","choices":[{"answer":"1","title":"Blue","color":"#2060c0"},
            {"answer":"2","title":"Grey","color":"#808080"}]},"e_settings":{"free_message":"Tell us more"}}""")
        Jobs.put("app-api.example", "/lbc/soramission/answer/get_by_id?soramission_id=m100", """{"status":"OK","answer_num":12}""")
        Jobs.put("app-api.example", "/lbc/soramission/answer/send", sendAnswer)
        Jobs.put("renvanix.jp", "/smart/ll2city.fcgi", """[{"cityname":"Shinjuku","citycode":"13104","lat":35.69,"lon":139.70},
            {"cityname":"Nakano","citycode":"13114","lat":35.70,"lon":139.66}]""")
        val gps = PhoneHost.gps()
        val activity: MainActivity = Jobs.open("renvanix://renvanix.jp/hiresradar?mode=report")
        Jobs.pass(3000)
        val root = activity.radar.requireView()
        RadarHost.shown(root, Chip::class.java).first { it.text == "Sky mission" }.performClick()
        Jobs.pass(3000)
        assertTrue(Jobs.texts(root).toString(), "What colour is the sky?" in Jobs.texts(root))
        gps.fix(35.6938, 139.7034)
        Jobs.tap(root, Jobs.app.getString(R.string.report_question_detail_join))
        Jobs.pass(3000)
        return root.findViewById<BottomSheetReportModeSoraMission>(R.id.bottom_sheet_report_mode_soramission)
            .also { assertTrue(Jobs.texts(it).toString(), it.isShown && "12 joined" in Jobs.texts(it)) }
    }

    /** 回答を選び、コメントを書いて送る */
    private fun answer(sheet: BottomSheetReportModeSoraMission) {
        val send = sheet.findViewById<View>(R.id.send_mission)
        assertFalse(send.isEnabled)
        Jobs.tap(sheet, "Grey")
        sheet.findViewById<EditText>(R.id.comment).setText("Clouds coming")
        assertTrue(send.isEnabled)
        send.performClick()
        Jobs.pass(3000)
    }

    @Test
    fun theActiveMissionIsAnsweredAndTheResultShows() {
        val sheet = openMissionSheet("""{"status":"OK","total_score":120}""")
        answer(sheet)
        val body = sent().single()
        assertTrue(body, """"soramission_id":"m100"""" in body && """"ans":"2"""" in body && """"comment":"Clouds coming"""" in body &&
            """"akey":"AK0123456789NEW"""" in body && """"lat":35.69""" in body)
        assertTrue(sheet.isSuccessScreenVisible())
    }

    @Test
    fun aRefusedAnswerShowsTheCodesMessage() {
        val sheet = openMissionSheet("""{"status":"NG"}""")
        answer(sheet)
        assertEquals(1, sent().size)
        assertEquals(Jobs.app.getString(R.string.message_send_error), ShadowToast.getTextOfLatestToast())
        assertFalse(sheet.isShown || sheet.isSuccessScreenVisible())
    }
}

package com.renvanix.touch.fragment.report

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.PhoneHost.fix
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.Report5tenDialog
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.ReportServer.sent
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import com.renvanix.touch.view.GotenSelectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * goten_popup のリンクは現在地がなければその旨を示して何も求めず、現在地があればデータの天気を選択肢に並べ、選んだ天気を送る
 */
@RunWith(RobolectricTestRunner::class)
class GotenReportJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun theChosenWeatherIsPostedForTheFix() {
        val main = ReportServer.open("smart5point") {
            ReportServer.put("/smart/fcst10m/ap_options_wx.cgi", """{"weather_list": [{"display_string": "Sunny", "code": 100},
                {"display_string": "Rain", "code": 300}], "r3": "Shinjuku"}""")
            StandIn.put("app-api.example", "/lba/10ten/post", """{"status": "OK", "point": 3}""")
        }
        val screen = main.top() as FragmentBase
        val link = { screen.navigator.findHandler(screen, Uri.parse("renvanix://renvanix.jp/goten_popup?fm=schema"))!!.proceed() }
        fun dialog(other: Fragment? = null) = until { shown(main.supportFragmentManager).filterIsInstance<Report5tenDialog>().singleOrNull { it !== other } }
        // no fix yet: the dialog says so and asks nothing
        link()
        val noFix = dialog()
        until { texts(noFix.requireDialog().window!!.decorView).takeIf { it.contains(main.getString(R.string.report_superzoom_location_error)) } }
        assertTrue(sent("ap_options_wx.cgi").isEmpty())
        noFix.dismiss()

        val gps = PhoneHost.gps()
        link()
        val dialog = dialog(noFix).requireDialog()
        val root = dialog.window!!.decorView
        val rain = until {
            gps.fix(35.6938, 139.7034)
            choices(root).takeIf { it.size == 2 }
        }.single { texts(it).contains("Rain") }
        assertTrue(texts(root).contains("Sunny"))
        rain.performClick()
        root.findViewById<View>(R.id.report_button).performClick()

        val body = until { sent("POST https://app-api.example/lba/10ten/post").singleOrNull() }
        assertTrue(body, body.contains("\"akey\":\"${ReportServer.AKEY}\"") && body.contains("\"lat\":35.6938") && body.contains("\"mode\":\"wx\",\"value\":\"300\""))
        until { root.findViewById<View>(R.id.before_report_view).takeIf { it.visibility == View.INVISIBLE } }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.after_report_view).visibility)
    }

    private fun shown(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + shown(it.childFragmentManager) }

    private fun choices(view: View): List<View> = when (view) {
        is GotenSelectionView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { choices(view.getChildAt(it)) }
        else -> emptyList()
    }
}

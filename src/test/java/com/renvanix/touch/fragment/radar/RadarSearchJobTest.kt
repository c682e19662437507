package com.renvanix.touch.fragment.radar

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.RadarHost.map
import com.renvanix.touch.fragment.radar.RadarHost.radar
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * レーダーの検索は選んだ地点へ地図を動かし、履歴の地点はピンとして保存できる。
 * 無料会員のピンは1つまでで、2つ目はペイウォールになる (空の検索語はメッセージだけで何も送らない)
 */
@RunWith(RobolectricTestRunner::class)
class RadarSearchJobTest {

    private fun Fragment.dialog(): DialogFragment = childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()

    private fun DialogFragment.root(): View = requireDialog().window!!.decorView

    @Test
    fun aSearchMovesTheMapAndPinsAreKeptUpToTheFreeLimit() {
        RadarHost.putModes(RadarHost.mode("ame", "Rain", "tile", "https://static.example/tile/ame.json"))
        Jobs.put("static.example", "/tile/ame.json", """{"max_zoom":8,"tile":[{"d":"https://tiles.example/ame/0","tm":"2025-06-01T12:00:00+09:00"}]}""")
        Jobs.put("renvanix.jp", "/onebox/api_search.cgi?query=Kita", """[{"cityname":"Kitami","lat":43.8,"lon":143.9},
            {"cityname":"Kitakyushu","lat":33.9,"lon":130.9}]""")
        val activity = Jobs.open("renvanix://renvanix.jp/hiresradar")
        fun search(word: String): DialogFragment {
            activity.radar.requireView().findViewById<View>(R.id.fab_shortcut).performClick()
            Jobs.pass(1000)
            val search = activity.radar.dialog()
            search.root().findViewById<TextView>(R.id.edit_text).apply { text = word }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            Jobs.pass(2000)
            return search
        }
        // the harmless mistake: no word gives the message and sends nothing
        search("").dismiss()
        assertEquals(Jobs.app.getString(R.string.location_settings_message2), ShadowToast.getTextOfLatestToast())
        assertTrue(StandIn.received().none { "api_search" in it })

        // the user picks one of the two places; the map goes there and the history keeps it
        fun pick(place: String) {
            Jobs.tap(search("Kita").dialog().root(), place)
            Jobs.pass(1000)
            val center = activity.map().cameraPosition.target
            assertEquals(place, mapOf(43.8 to "Kitami", 33.9 to "Kitakyushu")[Math.round(center.latitude * 10) / 10.0])
        }
        pick("Kitakyushu")
        // "Save" on a history row makes a pin; the first is kept, the second meets the paywall
        fun save(place: String): DialogFragment {
            activity.radar.requireView().findViewById<View>(R.id.fab_shortcut).performClick()
            Jobs.pass(1000)
            val search = activity.radar.dialog()
            val rows = search.root().findViewById<ViewGroup>(R.id.search_history)
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.text).text == place }
            val link = row.findViewById<TextView>(R.id.action)
            (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
            Jobs.pass(1000)
            return search
        }
        save("Kitakyushu").dialog().root().findViewById<View>(R.id.save_button).performClick()
        Jobs.pass(1000)
        assertEquals(listOf("Kitakyushu"), RadarShortcutList.load(Jobs.app.preferences()).map { it.name })
        activity.radar.dialog().dismiss()

        pick("Kitami")
        val paywall = save("Kitami").dialog()
        assertTrue(paywall is SimplePayWallDialog)
        assertTrue(Jobs.texts(paywall.root()).contains(Jobs.app.getString(R.string.shortcut_paywall_message)))
        assertEquals(listOf("Kitakyushu"), RadarShortcutList.load(Jobs.app.preferences()).map { it.name })
        assertEquals(false, Jobs.app.preferences().get(PreferenceKey.IS_PREMIUM, false))
    }
}

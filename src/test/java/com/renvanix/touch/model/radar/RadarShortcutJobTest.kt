package com.renvanix.touch.model.radar

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.RadarSearchResultDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.District
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * ズームレーダーの検索ダイアログ: 検索履歴の地点をショートカット (ピン) として保存し、
 * 無料会員は 1 件を超えると有料会員誘導になる
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class RadarShortcutJobTest {

    /** レーダー画面の代わりに結果を受け取り、レーダー画面と同じく一覧へ保存する親 */
    class RadarHost : Fragment(), OnRadarShortcutAddedListener, RadarSearchDialog.OnSearchResultListener {
        val added = mutableListOf<RadarShortcut>()
        val searched = mutableListOf<District>()
        override fun onSearchResult(result: District) {
            searched += result
        }
        override fun onRadarShortcutAdded(newShortcut: RadarShortcut) {
            added += newShortcut
            val prefs = ApplicationProvider.getApplicationContext<App>().preferences()
            RadarShortcutList.load(prefs).add(newShortcut).save(prefs)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    private fun district(name: String, lat: Double, lon: Double) = District().also {
        it.name = name
        it.latitude = lat
        it.longitude = lon
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun clickSave(historyRow: View) {
        val action = historyRow.findViewById<TextView>(R.id.action)
        val text = action.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(action)
        idle()
    }

    @Test
    fun aSearchedPlaceBecomesAShortcutAndFreeUsersHitThePaywallAfterOne() {
        prefs.set(PreferenceKey.IS_PREMIUM, false)
        prefs.set(PreferenceKey.RADAR_SEARCH_HISTORY, listOf(district("Shibuya", 35.66, 139.70)))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = RadarHost()
        activity.supportFragmentManager.beginTransaction().add(host, "radar").commitNow()

        val search = RadarSearchDialog.showDialog(host)
        idle()
        var root = search.requireDialog().window!!.decorView
        assertFalse(root.findViewById<View>(R.id.shortcut_list).isShown)
        val history = root.findViewById<ViewGroup>(R.id.search_history)
        assertEquals(1, history.childCount)

        // 履歴の「保存」で登録ダイアログが地点名を入れて開き、名前を変えて保存する
        clickSave(history.getChildAt(0))
        val register = search.childFragmentManager.findFragmentByTag("RadarSearchRegisterDialog") as DialogFragment
        val registerRoot = register.requireDialog().window!!.decorView
        val name = registerRoot.findViewById<EditText>(R.id.display_name)
        assertEquals("Shibuya", name.text.toString())
        name.setText("Home")
        registerRoot.findViewById<View>(R.id.save_button).performClick()
        idle()

        val shortcut = host.added.single()
        assertEquals("Home", shortcut.name)
        assertEquals(35.66, shortcut.position.latitude, 1e-9)
        assertEquals(139.70, shortcut.position.longitude, 1e-9)
        assertEquals(PinColor.RED, shortcut.color)
        // 保存した地点は履歴から消え、ショートカット一覧に並ぶ
        assertTrue(prefs.get(PreferenceKey.RADAR_SEARCH_HISTORY, null)!!.isEmpty())
        assertEquals(0, history.childCount)
        val shortcuts = root.findViewById<ViewGroup>(R.id.shortcut_list)
        assertEquals(1, shortcuts.childCount)
        assertEquals("Home", shortcuts.getChildAt(0).findViewById<TextView>(R.id.text).text.toString())
        search.dismiss()
        idle()

        // 無料会員が 2 件目を保存しようとすると登録ダイアログではなく有料会員誘導が開く
        prefs.set(PreferenceKey.RADAR_SEARCH_HISTORY, listOf(district("Shinjuku", 35.69, 139.70)))
        val again = RadarSearchDialog.showDialog(host)
        idle()
        root = again.requireDialog().window!!.decorView
        clickSave(root.findViewById<ViewGroup>(R.id.search_history).getChildAt(0))
        assertNull(again.childFragmentManager.findFragmentByTag("RadarSearchRegisterDialog"))
        val paywall = again.childFragmentManager.fragments.single() as SimplePayWallDialog
        assertEquals(
            app.getString(R.string.shortcut_paywall_message),
            paywall.requireDialog().findViewById<TextView>(R.id.textMessage).text.toString()
        )
        assertEquals(1, RadarShortcutList.load(prefs).size)

        // プレミアム会員は 10 件まで保存できる
        prefs.set(PreferenceKey.IS_PREMIUM, true)
        assertFalse(RadarShortcutList.load(prefs).isReachLimit())
    }

    @Test
    fun aResultListOpenWhileTheScreenIsRecreatedStillTakesTheChoice() {
        prefs.set(PreferenceKey.RADAR_SEARCH_HISTORY, emptyList())
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = RadarHost()
        screen.get().supportFragmentManager.beginTransaction().add(host, "radar").commitNow()
        val search = RadarSearchDialog.showDialog(host)
        idle()
        RadarSearchResultDialog.showDialog(search, "Kita", listOf(district("Kitami", 43.8, 143.9), district("Kitakyushu", 33.9, 130.9))) { item, keyword ->
            search.onSearchResultSelected(item, keyword)
        }
        idle()

        screen.recreate()
        idle()
        val radar = screen.get().supportFragmentManager.findFragmentByTag("radar") as RadarHost
        val result = radar.childFragmentManager.findFragmentByTag("RadarSearchDialog")!!
            .childFragmentManager.findFragmentByTag("RadarSearchResultDialog") as DialogFragment
        result.requireDialog().findViewById<ViewGroup>(R.id.search_result).getChildAt(1).performClick()
        idle()
        assertEquals(listOf("Kitakyushu"), prefs.get(PreferenceKey.RADAR_SEARCH_HISTORY, null)!!.map { it.name })
        // the radar screen created again receives the place
        assertEquals(listOf("Kitakyushu"), radar.searched.map { it.name })
    }
}

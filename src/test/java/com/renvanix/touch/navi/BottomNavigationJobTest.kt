package com.renvanix.touch.navi

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.fragment.MenuFragment
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.view.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * ジョブ10: 下のタブを押すとそのタブの画面がルートになり、プロフィールの件数がレポートタブのバッジに出る
 */
@RunWith(RobolectricTestRunner::class)
class BottomNavigationJobTest {

    @Test
    fun aTappedTabBecomesTheRootAndTheReportTabShowsTheBadge() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = PhoneHost.startMainActivity()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals("five tabs", 5, nav.menu.size())

        nav.findViewById<android.view.View>(R.id.bottom_navigation_menu).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(root.toString(), root is MenuFragment)
        assertEquals("root_menu", root!!.tag)

        // as the profile server sends it: 2 thanks + 1 comment
        val profile = app.gson().fromJson("""{"status":{"auth":"OK"},"profile":{"show_menu_redbadge":true,
            "newarrival_thanks":2,"newarrival_comment":1}}""", WxMyProfileData::class.java)
        activity.updateBadge(profile)
        shadowOf(Looper.getMainLooper()).idle()
        val badge = nav.findViewById<android.view.View>(R.id.bottom_navigation_sky_piece)
            .findViewById<TextView>(android.R.id.icon1)
        assertEquals("3", badge.text.toString())
    }
}

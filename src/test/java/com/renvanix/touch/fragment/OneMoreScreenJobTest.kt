package com.renvanix.touch.fragment

import android.net.Uri
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The One More Screen link from inside the app gives a free user (profile from the server) the paywall;
 * the link from outside the app opens My Weather alone
 */
@RunWith(RobolectricTestRunner::class)
class OneMoreScreenJobTest {

    @Test
    fun aFreeUserGetsThePaywall() {
        Jobs.put("api.skycast.example", "/lba/acct_prof/status/v2", """{"status":"OK","carrier":"ADUN","type":"free","status_pro":false,"akey":"AK0123"}""")
        // agreed at an earlier start: the app asks the server for the account profile and stores it
        Jobs.app.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3")
        val activity = Jobs.open(null)
        for (i in 0 until 60) if (Jobs.app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null) == null) Jobs.pass(250)
        assertEquals(false, Jobs.app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)!!.isProUser)

        val screen = activity.supportFragmentManager.fragments.filterIsInstance<FragmentBase>().last()
        assertTrue(screen.navigator.findHandler(screen, Uri.parse("renvanix://renvanix.jp/pro"))!!.proceed())
        Jobs.pass(1000)
        assertTrue(activity.supportFragmentManager.fragments.toString(), activity.supportFragmentManager.fragments.last() is IntroduceFragment)
    }

    @Test
    fun aFreeUsersLinkFromOutsideOpensMyWeatherAlone() {
        // the link selects the Menu root, then shows My Weather: the Menu's pending attach must not stay beside it
        val activity = Jobs.open("renvanix://renvanix.jp/pro")
        val roots = activity.supportFragmentManager.fragments.filter { it.id == R.id.container && it.isAdded && !it.isDetached }
        assertEquals(roots.toString(), listOf(MyWeatherFragment::class.java), roots.map { it.javaClass })
        assertTrue(roots.single().requireView().height > 0)
    }
}

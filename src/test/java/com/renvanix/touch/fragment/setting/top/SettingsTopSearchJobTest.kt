package com.renvanix.touch.fragment.setting.top

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.os.Looper
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.api.RecommendChannelsApi
import com.renvanix.touch.dialog.CacheCleanDialog
import com.renvanix.touch.fragment.setting.SettingsTopFragment
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.model.settings.SettingsFragmentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The settings top opened by its link; the search lists the matching settings, ignoring
 * case, back clears it; the cache clear empties the app's cache after the user confirms.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTopSearchJobTest {

    @Test
    fun settingsLinkOpensTheTopWithItsSearchAndCacheClear() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=top")
        val fragment = activity.screen() as SettingsTopFragment
        val view = fragment.requireView()
        val list = view.findViewById<ListView>(R.id.search_list_view)

        val keyword = app.getString(R.string.settings_notification_title_weather_alarm_history).uppercase()
        view.findViewById<EditText>(R.id.search_edit_text).setText(keyword)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.search_list_layout).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.setting_scroll_view).visibility)
        val found = (0 until list.adapter.count).map { list.adapter.getItem(it) as SettingsFragmentType }
        assertTrue(found.any { it.searchTitleResId == R.string.settings_notification_title_weather_alarm_history })
        assertTrue(found.all { app.getString(it.searchTitleResId).contains(keyword, true) })

        // The settings top itself is never offered as a result.
        view.findViewById<EditText>(R.id.search_edit_text).setText(app.getString(R.string.menu_app_setting))
        assertFalse((0 until list.adapter.count).any { list.adapter.getItem(it) == SettingsFragmentType.TOP })

        // Back clears the search first and shows the settings again.
        assertTrue(fragment.onBackPressed())
        assertEquals(View.GONE, view.findViewById<View>(R.id.search_list_layout).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.setting_scroll_view).visibility)

        // Cache clear, confirmed in the dialog: the cached file is gone, the folder stays.
        val cached = File(app.cacheDir, "page.cache").apply { writeText("x") }
        UserRoute.click(view.findViewById(R.id.cache_clear))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val deadline = System.currentTimeMillis() + 5_000
        while (cached.exists() && System.currentTimeMillis() < deadline) { Thread.sleep(50); UserRoute.idle(50) }
        assertFalse(cached.exists())
        assertTrue(app.cacheDir.isDirectory)

        // Requests after the clear still go out and get their answer.
        StandIn.put("www.skycast.example", "/app/json/startup/android_recommend_5140.json", "{}")
        assertNotNull(app.retrofit().create(RecommendChannelsApi::class.java).channels.blockingGet())
    }

    @Test
    fun cacheClearStillRunsWhenTheScreenIsLeftBeforeItsWorkStarts() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val cached = File(app.cacheDir, "page.cache").apply { writeText("x") }
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            CacheCleanDialog.showDialog(screen.get())
            shadowOf(Looper.getMainLooper()).idle()
            // The user leaves before the io thread takes the work up.
            screen.pause().stop().destroy()
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(cached.exists())
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }
}

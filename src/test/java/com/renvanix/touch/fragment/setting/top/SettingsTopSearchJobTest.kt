package com.renvanix.touch.fragment.setting.top

import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.SettingsTopFragment
import com.renvanix.touch.model.settings.SettingsFragmentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 49: the settings search lists the matching settings, ignoring case, and clearing it brings
 * the settings list back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsTopSearchJobTest {

    @Test
    fun searchListsMatchingSettingsAndBackClearsIt() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsTopFragment.newInstance("menu")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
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
    }
}

package com.renvanix.touch.io.preference

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.google.android.gms.maps.GoogleMap
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.update.PreferenceUpdater
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.profile.MyReportVisibility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 保存済みの旧バージョンの設定を、保存されたバージョンより新しい変換だけで現在の形式に直す規則
 */
@RunWith(RobolectricTestRunner::class)
class PreferenceUpdaterRulesTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()
    private val settings: SharedPreferences = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private val flags: SharedPreferences = app.getSharedPreferences("flag", Context.MODE_PRIVATE)

    @Before
    fun startWorkManager() {
        // My Weather listeners queue work. On a phone the manifest's startup provider starts
        // WorkManager; Robolectric runs no providers.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    @Test
    fun oldValuesMoveToTheirNewKeysAndTheOldKeysGo() {
        // As version 32 stored them: the map type as an enum, the quake transparency alone, the
        // report visibility as a flag.
        settings.edit()
            .putInt("preference_version", 32)
            .putString("koko_search_map_setting", "\"TERRAIN\"")
            .putInt("quake_ch_transparency", 30)
            .putBoolean("my_report_visibility", false)
            .commit()

        PreferenceUpdater().update(app)

        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, prefs.get(PreferenceKey.KOKO_SEARCH_MAP_TYPE, null))
        val quake = prefs.get(PreferenceKey.QUAKE_CH_MAP_SETTING, null)!!
        assertEquals(1, quake.mapType)
        assertEquals(30, quake.backgroundTransparency)
        assertEquals(MyReportVisibility.OFF, prefs.get(PreferenceKey.MY_REPORT_VISIBILITY2, null))
        for (old in listOf("koko_search_map_setting", "quake_ch_transparency", "my_report_visibility")) {
            assertFalse(old, settings.contains(old))
        }
        assertEquals(35, prefs.get(PreferenceKey.PREFERENCE_VERSION, 0))
    }

    @Test
    fun onlyStepsAboveTheStoredVersionRun() {
        settings.edit()
            .putInt("preference_version", 33)
            .putString("koko_search_map_setting", "\"HYBRID\"")
            .putString("disp_mode", "simple")
            .commit()
        flags.edit().putBoolean("sat_mode_enabled", true).commit()

        PreferenceUpdater().update(app)

        // Step 33 already ran for this set, so its old key is not read again.
        assertTrue(settings.contains("koko_search_map_setting"))
        assertFalse(prefs.contains(PreferenceKey.KOKO_SEARCH_MAP_TYPE))
        // Steps 34 and 35 drop the keys nothing reads any more.
        assertFalse(flags.contains("sat_mode_enabled"))
        assertFalse(settings.contains("disp_mode"))
        assertEquals(35, prefs.get(PreferenceKey.PREFERENCE_VERSION, 0))
    }

    @Test
    fun theNewsEndpointTakesAValidEditionArnAndBothOldKeysGo() {
        settings.edit()
            .putInt("preference_version", 20)
            .putString("otenki_chokan_endpoint_arn", "arn:aws:sns:region:0:endpoint/chokan")
            .putString("otenki_yukan_endpoint_arn", "arn:aws:sns:region:0:endpoint/yukan")
            .commit()

        PreferenceUpdater().update(app)

        // The morning edition's endpoint wins over the evening one.
        assertEquals("arn:aws:sns:region:0:endpoint/chokan", prefs.get(PreferenceKey.OTENKI_NEWS_ENDPOINT_ARN, null))
        assertFalse(settings.contains("otenki_chokan_endpoint_arn"))
        assertFalse(settings.contains("otenki_yukan_endpoint_arn"))
    }

    @Test
    fun aHiddenPinpointIsStoredConvertedToo() {
        // Seven points stored as premium; a free user sees six and the seventh is hidden.
        prefs.set(PreferenceKey.IS_PREMIUM, true)
        val myWeather = MyWeather.getInstance(prefs)
        (0 until 7).forEach {
            val state = Bundle().apply { if (it == 6) putString("pinpoint_area", "JP.OTR") }
            myWeather.add(MyWeather.Item.from(AppCh.PINPOINT, "P$it", state))
        }
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)
        prefs.set(PreferenceKey.IS_PREMIUM, false)
        settings.edit().putInt("preference_version", 5).commit()

        PreferenceUpdater().update(app)

        prefs.set(PreferenceKey.IS_PREMIUM, true)
        val state = MyWeather.getInstance(prefs).map { it.state }
            .single { it.containsKey("pinpoint_area") || it.containsKey("pinpoint_location_lat") }
        assertFalse(state.containsKey("pinpoint_area"))
        assertEquals(43.18167, state.getDouble("pinpoint_location_lat"), 1e-6)
    }
}

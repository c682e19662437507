package com.renvanix.touch.dialog

import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Dates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ジョブ9: トップページで勧めるダイアログは、朝刊 → 夕刊 → (プレミアムのみ) スマートアラームの順に、まだ勧めていない最初の一つ
 */
@RunWith(RobolectricTestRunner::class)
class RecommendDialogJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    @Before
    fun startWorkManager() {
        // the alarm settings' listeners queue work
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    @Test
    fun theFirstOfferNotYetMadeIsShown() {
        val modeKey = "OtenkiNewsRecommendDialog:key_mode"
        val first = RecommendDialogFactory(app)
        assertTrue(first.isRequired())
        assertEquals(0, first.createDialog().requireArguments().getInt(modeKey, -1)) // morning news

        prefs.set(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED, Dates.now())
        assertEquals(1, RecommendDialogFactory(app).createDialog().requireArguments().getInt(modeKey, -1)) // evening news

        prefs.set(PreferenceKey.OTENKI_YUKAN_RECOMMENDED, Dates.now())
        prefs.set(PreferenceKey.SMARTALARM, false)
        assertFalse("a free user is not offered the smart alarm", RecommendDialogFactory(app).isRequired())

        prefs.set(PreferenceKey.IS_PREMIUM, true)
        assertTrue(RecommendDialogFactory(app).createDialog() is SmartAlarmRecommendDialog)
    }

    @Test
    fun aSmartAlarmAlreadyOnCountsAsOffered() {
        prefs.set(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED, Dates.now())
        prefs.set(PreferenceKey.OTENKI_YUKAN_RECOMMENDED, Dates.now())
        prefs.set(PreferenceKey.IS_PREMIUM, true)
        prefs.set(PreferenceKey.SMARTALARM, true)

        assertFalse(RecommendDialogFactory(app).isRequired())
        assertTrue(prefs.contains(PreferenceKey.SMART_ALARM_RECOMMENDED))
        // turning the alarm off later brings no offer any more
        prefs.set(PreferenceKey.SMARTALARM, false)
        assertFalse(RecommendDialogFactory(app).isRequired())
    }
}

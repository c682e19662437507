package com.renvanix.touch.model.report

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.io.preference.TouchPreferenceEnumerator
import com.renvanix.touch.model.report.search.SearchReportHistory
import com.renvanix.touch.model.wxreport.ReporterIncentiveMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * リポートの規則 (検索履歴、リポーターインセンティブのバナー表示回数)
 */
@RunWith(RobolectricTestRunner::class)
class ReportRulesTest {

    private val preferences = Preferences(
        TouchPreferenceEnumerator(ApplicationProvider.getApplicationContext<Context>()), Gson()
    )

    @Test
    fun searchHistoryKeepsSixDistinctWordsNewestFirst() {
        val history = SearchReportHistory.load(preferences)
        (1..7).forEach { history.add(preferences, "w$it") }
        assertEquals(listOf("w7", "w6", "w5", "w4", "w3", "w2"), history.getList())

        // Searching a word again moves it to the front without a duplicate.
        history.add(preferences, "w4")
        assertEquals(listOf("w4", "w7", "w6", "w5", "w3", "w2"), SearchReportHistory.load(preferences).getList())

        history.deleteAll(preferences)
        assertTrue(SearchReportHistory.load(preferences).getList().isEmpty())
    }

    @Test
    fun incentiveBannerShowsThreeTimesPerRankUntilClosed() {
        val gold = Gson().fromJson("""{"rank":"gold"}""", ReporterIncentiveMessage::class.java)
        assertTrue(ReporterIncentiveDisplayCount.canShowMessage(preferences, gold))
        repeat(3) { ReporterIncentiveDisplayCount.countUp(preferences, "gold") }
        assertFalse(ReporterIncentiveDisplayCount.canShowMessage(preferences, gold))

        // A new rank starts the count again.
        val platinum = Gson().fromJson("""{"rank":"platinum"}""", ReporterIncentiveMessage::class.java)
        assertTrue(ReporterIncentiveDisplayCount.canShowMessage(preferences, platinum))
        ReporterIncentiveDisplayCount.countUp(preferences, "platinum")
        assertTrue(ReporterIncentiveDisplayCount.canShowMessage(preferences, platinum))

        // Closing the banner hides it for the rank and is remembered.
        ReporterIncentiveDisplayCount.checked(preferences)
        assertFalse(ReporterIncentiveDisplayCount.canShowMessage(preferences, platinum))
        assertTrue(preferences.get(PreferenceKey.REPORTER_INCENTIVE_LIMIT_CHECKED, false))
    }
}

package com.renvanix.touch.model.settings

import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ここ検索の履歴: 新しい順、同じ地点は先頭へ移し、6 件を超えると古いものから消える
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SearchHistoryJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun place(name: String) =
        app.gson().fromJson("""{"cityname":"$name","lat":35.0,"lon":139.0}""", PinpointSearchResult::class.java)

    @Test
    fun historyIsNewestFirstWithoutRepeatsAndKeepsSix() {
        listOf("A", "B", "C", "D", "E", "F").forEach { SearchHistory.add(app, place(it)) }
        SearchHistory.add(app, place("C"))
        assertEquals(listOf("C", "F", "E", "D", "B", "A"), SearchHistory.get(app).map { it.name })

        SearchHistory.add(app, place("G"))
        assertEquals(listOf("G", "C", "F", "E", "D", "B"), SearchHistory.get(app).map { it.name })

        SearchHistory.remove(app, place("E"))
        assertEquals(listOf("G", "C", "F", "D", "B"), SearchHistory.get(app).map { it.name })
    }
}

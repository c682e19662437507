package com.renvanix.touch.fragment.setting.top

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmHistoryDetailFragment
import com.renvanix.touch.model.alarm.AlarmHistory
import com.renvanix.touch.model.alarm.AlarmKind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.ZonedDateTime

/**
 * An alarm-history entry shows its message, asks for feedback on rain alarms only and
 * offers the channel that fits its kind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AlarmHistoryDetailJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun history(kind: AlarmKind) = AlarmHistory(
        "1", "雨が降り始めます", ZonedDateTime.now(), "雨雲接近", kind, null, 35.68, 139.76, null, null, null, 0
    )

    private fun show(fragment: Fragment): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun detailOffersTheChannelAndFeedbackByAlarmKind() {
        var view = show(WeatherAlarmHistoryDetailFragment.newInstance(history(AlarmKind.RAIN)))
        assertEquals("雨が降り始めます", view.findViewById<TextView>(R.id.textMessage).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutFeedback).visibility)
        val button = view.findViewById<TextView>(R.id.buttonShowContent)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(app.getString(R.string.alarm_history_open_radar), button.text.toString())

        view = show(WeatherAlarmHistoryDetailFragment.newInstance(history(AlarmKind.QUAKE)))
        assertEquals(View.GONE, view.findViewById<View>(R.id.layoutFeedback).visibility)
        assertEquals(app.getString(R.string.alarm_history_open_quake), view.findViewById<TextView>(R.id.buttonShowContent).text.toString())

        // Commute alarms have no channel to open.
        view = show(WeatherAlarmHistoryDetailFragment.newInstance(history(AlarmKind.TSUKIN)))
        assertEquals(View.GONE, view.findViewById<View>(R.id.buttonShowContent).visibility)
    }
}

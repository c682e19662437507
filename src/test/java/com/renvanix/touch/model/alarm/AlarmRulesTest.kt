package com.renvanix.touch.model.alarm

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.setting.AlarmSettings
import com.renvanix.touch.model.alarm.setting.QuakeAlarmYoshinSetting
import com.renvanix.touch.model.alarm.setting.RainAlarmSetting
import com.renvanix.touch.model.alarm.setting.hasEditableValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * アラームの規則 (地域指定アラームの残り登録数、条件の選択と表示、編集できる設定項目)
 */
@RunWith(RobolectricTestRunner::class)
class AlarmRulesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun remainingFixedAlarmsCountRegisteredValidAlarmsPerKind() {
        val info = Gson().fromJson(
            """{"auth":"OK","alarms":[
                {"alarm_kind":"rain","index":1},{"alarm_kind":"rain","index":2},
                {"alarm_kind":"quake","index":0},{"alarm_kind":"quake","index":1},
                {"alarm_kind":"warn"}]}""",
            AlarmInfo::class.java
        )
        assertTrue(info.isValid)
        // The warning alarm has no index and is dropped.
        assertEquals(4, info.alarms.size)
        assertEquals(2, info.getRegisteredCount(AlarmKind.RAIN))
        // A quake alarm at index 0 is the nationwide one.
        assertEquals(1, info.getRegisteredCount(AlarmKind.QUAKE_ZENKOKU))
        assertEquals(1, info.getRegisteredCount(AlarmKind.QUAKE))
        // Limits: rain 3, warning 3, nationwide quake 1, quake 3, tsunami 1, typhoon 1, thunder 3.
        assertEquals(15 - 4, info.fixedAlarmRemainingCount)
        assertFalse(Gson().fromJson("""{"auth":"NG","alarms":[]}""", AlarmInfo::class.java).isValid)
    }

    @Test
    fun conditionItemsSelectAndLabelTheStoredCondition() {
        val alarm = Alarm(AlarmKind.RAIN, 1)
        val rain = RainAlarmSetting(true)
        rain.applyDefaultCondition(alarm)
        assertEquals(0, rain.getSelectedIndex(alarm))

        rain.applySelectedValue(alarm, "40")
        assertEquals(3, rain.getSelectedIndex(alarm))
        assertEquals(context.getString(R.string.alarm_condition_rain_40), rain.getLabel(context, alarm))

        // An unknown condition selects nothing and shows a blank label when editable, while a
        // fixed item shows the server's description.
        alarm.condition = "30"
        alarm.description = "30mm"
        assertEquals(-1, rain.getSelectedIndex(alarm))
        assertEquals(context.getString(R.string.blank), rain.getLabel(context, alarm))
        assertEquals("30mm", RainAlarmSetting(false).getLabel(context, alarm))

        // The early-warning filter keeps its choice apart from the condition.
        val yoshin = QuakeAlarmYoshinSetting(true)
        yoshin.applySelectedValue(alarm, "1")
        assertEquals(1, yoshin.getSelectedIndex(alarm))
        assertEquals("30", alarm.condition)
        alarm.yoshin = "9"
        assertEquals("-", yoshin.getLabel(context, alarm))
    }

    @Test
    fun onlyFixedLocationAlarmsAndCommuteAlarmsHaveEditableItems() {
        assertTrue(AlarmSettings.getFixedAlarmSettings(AlarmKind.RAIN).hasEditableValue())
        assertFalse(AlarmSettings.getCurrentAlarmSettings(AlarmKind.RAIN).hasEditableValue())
        assertTrue(AlarmSettings.getCurrentAlarmSettings(AlarmKind.TSUKIN).hasEditableValue())
        // A kind with no fixed-location list has nothing to edit.
        assertFalse(AlarmSettings.getFixedAlarmSettings(AlarmKind.GENSAI).hasEditableValue())
    }
}

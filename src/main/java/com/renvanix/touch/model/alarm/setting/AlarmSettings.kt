/*
 * Maps each AlarmKind to the ordered list of setting items that the alarm editor shows, using two
 * lookup tables: one for area-specified alarms and one for current-location alarms. Callers choose
 * a table by alarm mode and get null for a kind that table lacks, such as GENSAI in the fixed
 * table or QUAKE_ZENKOKU in the current-location table. The item instances are created once inside
 * the companion object and shared by every lookup. hasEditableValue lets a caller ask whether any
 * row of a list can be edited, and a null list yields false.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.model.alarm.AlarmKind
import com.renvanix.touch.model.alarm.AlarmLocationSettingType
import com.renvanix.touch.model.alarm.AlarmTimeSpanSettingType

/**
 * アラームの設定項目を保持するクラス。
 */
class AlarmSettings {
    /**
     * List order is display order, and mapOf keeps insertion order, so fixedAlarmKindList iterates
     * RAIN, WARNING, QUAKE_ZENKOKU, QUAKE, TSUNAMI, TYPHOON, THUNDER. The two tables are declared
     * after the functions and getter that read them, which works because those reads happen only
     * when called, after the companion has finished initializing. In the fixed table the
     * QUAKE_ZENKOKU and TYPHOON location items are non-editable, matching their fixed country
     * label. In the current-location table, hasEditableValue is true only for TSUKIN, whose single
     * item is editable, and RAIN, for example, gives false.
     */
    companion object {
        /**
         * 「地域指定」アラームで利用する設定項目の一覧を返す。
         *
         * @param alarmKind アラームの種類
         * @return 設定項目のリスト
         */
        fun getFixedAlarmSettings(alarmKind: AlarmKind): List<AlarmSettingItem>? =
            // 「地域指定」アラームの一覧に存在するものについては、指定されたものを返す
            FIXED_LOCATION[alarmKind]

        /**
         * 「現在地から半径XXkm」アラームで利用する設定項目の一覧を返す。
         *
         * @param alarmKind アラームの種類
         * @return 設定項目のリスト
         */
        fun getCurrentAlarmSettings(alarmKind: AlarmKind): List<AlarmSettingItem>? =
            // 「現在地から半径XXkm」アラームの一覧に存在するものについては、指定されたものを返す
            CURRENT_LOCATION[alarmKind]

        /**
         * プリセットとして提供する「地域指定」アラームの一覧。
         */
        val fixedAlarmKindList: Set<AlarmKind>
            get() = FIXED_LOCATION.keys

        /**
         * プリセットとして提供する「地域指定」アラームの種類と、その設定項目の一覧。
         *
         * 「地域指定」アラームは、設定項目にエリアの指定（[AlarmLocationSetting]）が含まれる。
         */
        private val FIXED_LOCATION = mapOf(
            // 雨雲アラーム
            AlarmKind.RAIN to listOf(
                AlarmLocationSetting(true, AlarmLocationSettingType.DEFAULT),
                RainAlarmSetting(true),
                AlarmTimeSpanSetting(true, AlarmTimeSpanSettingType.RAIN)
            ),
            // 気象警報
            AlarmKind.WARNING to listOf(
                AlarmLocationSetting(true, AlarmLocationSettingType.WARNING),
                WarningAlarmSetting(true),
                AlarmTimeSpanSetting(true, AlarmTimeSpanSettingType.WARNING)
            ),
            // 地震速報 (全国)
            AlarmKind.QUAKE_ZENKOKU to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.QUAKE_ZENKOKU),
                QuakeAlarmSetting(true),
                QuakeAlarmYoshinSetting(true),
                AlarmTimeSpanSetting(true, AlarmTimeSpanSettingType.QUAKE)
            ),
            // 地震アラーム
            AlarmKind.QUAKE to listOf(
                AlarmLocationSetting(true, AlarmLocationSettingType.DEFAULT),
                QuakeAlarmSetting(true),
                QuakeAlarmYoshinSetting(true),
                AlarmTimeSpanSetting(true, AlarmTimeSpanSettingType.QUAKE)
            ),
            // 津波アラーム
            AlarmKind.TSUNAMI to listOf(
                AlarmLocationSetting(true, AlarmLocationSettingType.TSUNAMI),
                TsunamiAlarmSetting(true),
                TsunamiAlarmZenkokuSetting(true),
                AlarmTimeSpanSetting(true, AlarmTimeSpanSettingType.TSUNAMI)
            ),
            // 台風アラーム
            AlarmKind.TYPHOON to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.TYPHOON),
                AlarmTimeSpanSetting(true, AlarmTimeSpanSettingType.TYPHOON)
            ),
            // 雷アラーム
            AlarmKind.THUNDER to listOf(
                AlarmLocationSetting(true, AlarmLocationSettingType.DEFAULT),
                AlarmTimeSpanSetting(true, AlarmTimeSpanSettingType.THUNDER)
            ),
        )

        /**
         * プリセットとして提供する「半径XXkm」アラームの種類と、その設定項目の一覧。
         *
         * 「半径XXkm」アラームは、現在地を基点とした対象エリアとするため、ほとんどの設定項目は編集できない。
         */
        private val CURRENT_LOCATION = mapOf(
            // 雨雲アラーム (現在地から半径)
            AlarmKind.RAIN to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                RainAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 気象警報 (現在地から)
            AlarmKind.WARNING to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.WARNING),
                WarningAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 地震速報 (現在地から)
            AlarmKind.QUAKE to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                QuakeAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 津波アラーム (現在地から)
            AlarmKind.TSUNAMI to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.TSUNAMI),
                TsunamiAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 雷アラーム (現在地から半径)
            AlarmKind.THUNDER to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                AlarmTimeSpanSetting(false)
            ),
            // 台風アラーム (現在地から)
            AlarmKind.TYPHOON to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                TyphoonAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 減災アラーム
            AlarmKind.GENSAI to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                GensaiAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 通勤
            AlarmKind.TSUKIN to listOf(
                TsukinAlarmSetting(true)
            ),
            // 竜巻
            AlarmKind.TORNADO to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                TornadoAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 大雪
            AlarmKind.SNOW to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                SnowAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 火山アラーム(現在地から半径)
            AlarmKind.VOLCANO to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                AlarmTimeSpanSetting(false)
            ),
            // ゲリラ豪雨
            AlarmKind.GUERRILLA to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                GuerrillaAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 熱中症
            AlarmKind.HEAT_STROKE to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                HeatStrokeAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // シーズンアラーム
            AlarmKind.SEASON to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                SeasonAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 桜アラーム
            AlarmKind.SAKURA to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                SakuraAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // 川の防災
            AlarmKind.RIVER to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                RiverAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
            // ひょう
            AlarmKind.HAIL to listOf(
                AlarmLocationSetting(false, AlarmLocationSettingType.CURRENT_LOCATION),
                HailAlarmSetting(false),
                AlarmTimeSpanSetting(false)
            ),
        )
    }
}

/**
 * この [AlarmSettingItem] の一覧の中に [AlarmSettingItem.editable] の値が `true` であるものが含まれているかどうかを返す
 */
fun List<AlarmSettingItem>?.hasEditableValue(): Boolean =
    this?.any { it.editable } == true

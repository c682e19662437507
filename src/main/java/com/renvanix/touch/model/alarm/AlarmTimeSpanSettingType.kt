/*
 * Gives each alarm kind its default start and end values and whether day-of-week and holiday
 * settings apply to it.
 */
package com.renvanix.touch.model.alarm

/**
 * 通知ごとの時間帯設定種別
 */
enum class AlarmTimeSpanSettingType(
    val kind: AlarmKind,
    val start: Int,
    val end: Int,
    val dayOfWeek: Boolean? = null,
    val holiday: Boolean? = null
) {
    RAIN(AlarmKind.RAIN, 6, 22, dayOfWeek = true, holiday = false),
    WARNING(AlarmKind.WARNING, 0, 24, dayOfWeek = true, holiday = false),
    QUAKE(AlarmKind.QUAKE, 0, 24, dayOfWeek = true, holiday = false),
    TSUNAMI(AlarmKind.TSUNAMI, 0, 24, dayOfWeek = null, holiday = null),
    TYPHOON(AlarmKind.TYPHOON, 0, 24, dayOfWeek = null, holiday = null),
    THUNDER(AlarmKind.THUNDER, 6, 22, dayOfWeek = true, holiday = false);

    /**
     * True when either flag is null, which among these entries holds only for TSUNAMI and TYPHOON.
     */
    val isTimeSettingOnly: Boolean
        get() = dayOfWeek == null || holiday == null
}

/*
 * Display settings for each alarm kind: whether to show an image, whether to show feedback, and
 * which OpenChannelRules entry applies. RAIN is the only kind that shows both, and QUAKE shows
 * only the image. TSUKIN alone has no channel rules, so openChannelRules can be null.
 */
package com.renvanix.touch.fragment.setting.alarm

import com.renvanix.touch.model.alarm.AlarmKind

enum class DisplayRules(
    val alarmKind: AlarmKind,
    val showImage: Boolean,
    val showFeedBack: Boolean,
    val openChannelRules: OpenChannelRules?) {
    RAIN(AlarmKind.RAIN, true, true, OpenChannelRules.RAIN),
    QUAKE(AlarmKind.QUAKE, true, false, OpenChannelRules.QUAKE),
    THUNDER(AlarmKind.THUNDER, false, false, OpenChannelRules.THUNDER),
    WARNING(AlarmKind.WARNING, false, false, OpenChannelRules.WARNING),
    RIVER(AlarmKind.RIVER, false, false, OpenChannelRules.RIVER),
    GUERRILLA(AlarmKind.GUERRILLA, false, false, OpenChannelRules.GUERRILLA),
    HAIL(AlarmKind.HAIL, false, false, OpenChannelRules.HAIL),
    TORNADO(AlarmKind.TORNADO, false, false, OpenChannelRules.TORNADO),
    SNOW(AlarmKind.SNOW, false, false, OpenChannelRules.SNOW),
    HEAT_STROKE(AlarmKind.HEAT_STROKE, false, false, OpenChannelRules.HEAT_STROKE),
    SAKURA(AlarmKind.SAKURA, false, false, OpenChannelRules.SAKURA),
    POLLEN(AlarmKind.POLLEN, false, false, OpenChannelRules.POLLEN),
    TSUNAMI(AlarmKind.TSUNAMI, false, false, OpenChannelRules.TSUNAMI),
    TYPHOON(AlarmKind.TYPHOON, false, false, OpenChannelRules.TYPHOON),
    GENSAI(AlarmKind.GENSAI, false, false, OpenChannelRules.GENSAI),
    TSUKIN(AlarmKind.TSUKIN, false, false, null),
    UNKNOWN(AlarmKind.UNKNOWN, false, false, OpenChannelRules.UNKNOWN);

    companion object {
        /**
         * Picks the entry with a matching alarmKind, else UNKNOWN; AlarmKind.HAIL gives HAIL,
         * which shows neither image nor feedback.
         */
        fun of(alarmKind: AlarmKind): DisplayRules = entries.firstOrNull { it.alarmKind == alarmKind } ?: UNKNOWN
    }
}

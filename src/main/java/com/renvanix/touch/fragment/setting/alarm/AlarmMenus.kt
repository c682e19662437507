/*
 * Maps a target string to an alarm menu entry, falling back to UNSPECIFIED when no target matches,
 * null included.
 */
package com.renvanix.touch.fragment.setting.alarm

enum class AlarmMenus(val target: String) {
    CONFIG_GPS("config_gps"),
    CONFIG_POINT("config_point"),
    CONFIG_HISTORY("history"),
    UNSPECIFIED("");

    companion object {
        @JvmStatic
        fun of(target: String?): AlarmMenus = entries.firstOrNull { it.target == target } ?: UNSPECIFIED
    }
}

/*
 * Inline playback options, each with a label resource and an event parameter, looked up by
 * position.
 */
package com.renvanix.touch.model.settings

import com.renvanix.touch.R

enum class InlinePlaybackCondition(val label: Int, val eventParam: String) {
    ON_ALWAYS(
        R.string.inline_playback_on_always,
        "always"
    ),
    ON_WIFI_ONLY(
        R.string.inline_playback_on_wifi_only,
        "wifi"
    ),
    OFF(
        R.string.inline_playback_off,
        "off"
    )
    ;

    companion object {
        @JvmStatic
        val defaultValue = ON_ALWAYS

        @JvmStatic
        fun of(ordinal: Int): InlinePlaybackCondition? {
            for (value in entries) {
                if (value.ordinal == ordinal) return value
            }
            return null
        }
    }
}

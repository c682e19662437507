/*
 * Lists the screens that can start a location pick. Each entry has a numeric id and a lambda that
 * builds, from string resources, the message shown for the picked location name.
 */
package com.renvanix.touch.model

import android.content.Context
import com.renvanix.touch.R

/**
 * 地点選択の遷移元を表すコードの値
 */
enum class SelectPinpointFrom constructor(
    val id: Int,
    private val callback: (context: Context, locationName: String) -> String
) {
    /**
     * Ignores the location name and returns a fixed message.
     */
    LOCATION_SETTINGS(
        id = 0,
        callback = { context, _ ->
            context.getString(R.string.location_settings_message4)
        }
    ),
    WIDGET_CONFIGURE(
        id = 1,
        callback = { context, name ->
            context.getString(R.string.forecast_widget_dialog_message, name)
        }
    ),
    OTENKI_CHOKAN(
        id = 2,
        callback = { context, name ->
            context.getString(R.string.message_receive_otenki_chokan_at, name)
        }
    ),
    OTENKI_YUKAN(
        id = 3,
        callback = { context, name ->
            context.getString(R.string.message_receive_otenki_yukan_at, name)
        }
    ),
    FIXED_LOCATION_ALARM(
        id = 4,
        callback = { context, _ ->
            context.getString(R.string.message_receive_location_fixed_alarm)
        }
    ),
    RADAR_WIDGET_CONFIGURE(
        id = 5,
        callback = { context, name ->
            context.getString(R.string.radar_widget_dialog_message, name)
        }
    ),
    /**
     * HERE_WEATHER and UNKNOWN both produce an empty message for any name.
     */
    HERE_WEATHER(
        id = 6,
        callback = { _, _ ->
            ""
        }
    ),
    UNKNOWN(
        id = -1,
        callback = { _, _ ->
            ""
        }
    );

    /**
     * Runs the entry's lambda, so the result depends only on which entry this is and the given
     * name.
     */
    fun getMessageString(context: Context, locationName: String): String {
        return callback(context, locationName)
    }

    companion object {
        /**
         * An id with no match falls back to UNKNOWN, for example fromId(9) gives UNKNOWN; ids must
         * stay unique because the first match wins.
         */
        @JvmStatic
        fun fromId(id: Int) =
            values().firstOrNull { it.id == id } ?: UNKNOWN
    }
}

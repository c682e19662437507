/*
 * Lists the channel groups that NotificationChannel entries belong to and that register creates.
 * UNCATEGORIZED has a null id, so its channels are registered without a group.
 */
package com.renvanix.touch.model.push

import androidx.annotation.StringRes
import com.renvanix.touch.R

enum class NotificationChannelGroup(
    val id: String?,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val deleted : Boolean = false
) {
    WEATHER(
        id = "100_weather",
        titleRes = R.string.weather,
        descriptionRes = 0,
    ),
    REPORT(
        id = "200_report",
        titleRes = R.string.report,
        descriptionRes = 0,
    ),
    UNCATEGORIZED(id = null, 0, 0),
}

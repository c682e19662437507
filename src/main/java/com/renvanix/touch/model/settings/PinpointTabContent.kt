/*
 * Maps a stored code string to one of two forecast tabs, each with a string resource label.
 */
package com.renvanix.touch.model.settings

import androidx.annotation.StringRes
import com.renvanix.touch.R

enum class PinpointTabContent(val code: String, @StringRes val label: Int) {
  THREE_HOUR("3hour", R.string.three_hour_forecast),
  TWO_DAYS("2days", R.string.two_days_forecast);

  companion object {
    @JvmStatic
    fun of(code: String?): PinpointTabContent {
      // A null or unknown code, such as "1day", falls back to TWO_DAYS.
      return entries.firstOrNull { it.code == code } ?: TWO_DAYS
    }
  }
}

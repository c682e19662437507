/*
 * Overrides the inherited default schedule with 20, and lists 18, 19 and 20 as the available
 * schedule values.
 */
package com.renvanix.touch.model.settings

class OtenkiYukanSetting : OtenkiNewsSetting() {

  override fun getDefaultSchedule(): Int {
    return DEFAULT_SCHEDULE
  }

  companion object {
    val AVAILABLE_SCHEDULES = intArrayOf(18, 19, 20)
    const val DEFAULT_SCHEDULE = 20
  }
}

/*
 * Supplies 7 as the default for the inherited schedule property; AVAILABLE_SCHEDULES holds the
 * hours 6 and 7.
 */
package com.renvanix.touch.model.settings

class OtenkiChokanSetting : OtenkiNewsSetting() {
    companion object {
        /** デフォルトの配信時間(7時) */
        const val DEFAULT_SCHEDULE = 7
        /** 利用可能な配信時間 */
        val AVAILABLE_SCHEDULES = intArrayOf(6, 7)
    }

    override fun getDefaultSchedule(): Int {
        return DEFAULT_SCHEDULE
    }
}

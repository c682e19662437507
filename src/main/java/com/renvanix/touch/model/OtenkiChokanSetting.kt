/*
 * Gives the morning edition its default delivery time of 7, chosen from the selectable times 6 and
 * 7.
 */
package com.renvanix.touch.model

/**
 * お天気朝刊の配信設定を表すモデルクラス。
 */
class OtenkiChokanSetting : OtenkiNewsSetting() {

    override val defaultSchedule get() = DEFAULT_SCHEDULE

    companion object {

        /**
         * デフォルトの配信時刻。
         */
        const val DEFAULT_SCHEDULE = 7

        /**
         * 利用可能な配信時刻。
         */
        val AVAILABLE_SCHEDULES = intArrayOf(6, 7)
    }
}

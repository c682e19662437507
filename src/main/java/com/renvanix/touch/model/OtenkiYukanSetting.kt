/*
 * Gives the evening edition its default delivery time of 20, chosen from the selectable times 18,
 * 19 and 20.
 */
package com.renvanix.touch.model

/**
 * お天気夕刊の配信設定を表すモデルクラス。
 */
class OtenkiYukanSetting : OtenkiNewsSetting() {

    override val defaultSchedule get() = DEFAULT_SCHEDULE

    companion object {

        /**
         * デフォルトの配信時刻。
         */
        const val DEFAULT_SCHEDULE = 20

        /**
         * 利用可能な配信時刻。
         */
        val AVAILABLE_SCHEDULES = intArrayOf(18, 19, 20)
    }
}

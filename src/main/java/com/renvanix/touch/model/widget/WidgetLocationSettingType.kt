/*
 * Maps each way of setting a widget's location to the launch mode it opens.
 */
package com.renvanix.touch.model.widget

import com.renvanix.touch.model.LaunchMode

/**
 * Widget 向けに位置設定方法を示す定義
 * **/
enum class WidgetLocationSettingType(val launchMode: LaunchMode) {
    /** デバイスの現在位置を使用して位置設定する */
    CURRENT_LOCATION(LaunchMode.OPEN_CURRENT_LOCATION),

    /** 特定の地点を選択して位置設定をする */
    SPECIFIED_POINT(LaunchMode.OPEN_PINPOINT);

    companion object {
        /**
         * Matches the constant name exactly. Returns null for a null or unknown name, with no
         * default.
         */
        @JvmStatic
        fun of(name: String?) = entries.find { it.name == name }
    }
}

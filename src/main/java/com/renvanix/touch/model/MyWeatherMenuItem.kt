package com.renvanix.touch.model

/**
 * 「マイ天気」で表示されるメニュー項目
 *
 */
enum class MyWeatherMenuItem {
    /** 設定 */
    SETTING
}

package com.renvanix.touch.model.alarm

/**
 * アラーム設定種別
 */
enum class AlarmSettingType {
    /** スマートアラーム */
    SMART_ALARM,

    /** コンテンツ更新アラーム */
    CONTENT_ALARM,

    /** 全国地震情報アラーム */
    QUAKE_LOCATION_ALARM
}

package com.renvanix.touch.model.alarm

/**
 * アラーム地点設定種別
 */
enum class AlarmLocationSettingType {
    /** 現在地 */
    CURRENT_LOCATION,

    /** 全国地震情報*/
    QUAKE_ZENKOKU,

    /** 台風 */
    TYPHOON,

    /** 気象警報 */
    WARNING,

    /** 津波 */
    TSUNAMI,

    /** その他のアラーム */
    DEFAULT
}

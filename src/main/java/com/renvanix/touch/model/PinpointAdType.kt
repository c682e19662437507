/*
 * Ad formats that Gson maps by constant name from AdVisibleInfo's "ad" list.
 */
package com.renvanix.touch.model

enum class PinpointAdType {
    // 対応アドタイプ＝ピンポイント天気画面の広告タイプ
    ADMOB_BANNER_50,
    ADMOB_BANNER_100,
    ADMOB_NATIVE_100,

    ADX_BANNER,

    LINE_BANNER_100,
}

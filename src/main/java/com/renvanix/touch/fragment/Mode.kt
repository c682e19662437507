package com.renvanix.touch.fragment

/**
 * Codes are not contiguous: 1, 2, 3, 10, 20.
 */
enum class Mode constructor(val code: Int) {
    /** 水平線モジュー  */
    APP_CH(1),

    /** 水平線モジュー-Web搭載  */
    WEB_CH(2),

    /** 地図画面型モジュール（水平線のみ）  */
    MERGED(3),

    /** URL指定
     *
     * ＜概要＞
     * WebViewで任意のURLを開きます。
     */
    URL(10),

    /** Webカード機能　コード読み取り  */
    WEB_CH_CODE(20);
}

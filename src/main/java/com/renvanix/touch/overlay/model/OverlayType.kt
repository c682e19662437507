package com.renvanix.touch.overlay.model

/** オーバーレイの種類. */
enum class OverlayType(
    /** 優先順位 */
    val priority: Int,
) {
    /** マイ天気のおすすめ */
    MY_WEATHER_RECOMMEND(1000),

    /** お天気ニュースのおすすめ */
    OTENKI_NEWS_RECOMMEND(2000),

    /** ピンポイントのチュートリアル */
    PINPOINT_TUTORIAL(3000),

    /** ピンポイントのスクロール */
    PINPOINT_SCROLL(4000),

    /** タブのおすすめ */
    TAB_RECOMMEND(5000),

    /** マイ天気の案内 */
    MY_WEATHER_INSTRUCTION(6000),

    /** インアプリメッセージのヘッドアップ形式表示 */
    IN_APP_MESSAGE_HEADS_UP(7000),

    /** インアプリメッセージのフルサイズ表示 */
    IN_APP_MESSAGE_FULL(8000),
}

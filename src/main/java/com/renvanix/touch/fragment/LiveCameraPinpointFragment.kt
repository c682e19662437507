package com.renvanix.touch.fragment

@Deprecated("")
class LiveCameraPinpointFragment {

    /**
     * The class holds nothing but this enum. Each constant names the screen the user came from.
     */
    @Deprecated("")
    enum class AnalyticsKey {
        /** ピンポイント地点選択から */
        FROM_PINPOINT,
        /** AI Radarから */
        FROM_AI_RADAR,
        /** ライブカメラCh マップから */
        FROM_LIVE_CAMERA_CH_MAP,
        /** ライブカメラCh リストから */
        FROM_LIVE_CAMERA_CH_LIST,
        /** マイ天気（ここの天気）から */
        FROM_MY_WEATHER,
        /** ライブカメラのリンクから */
        FROM_LINK,
        ;
    }
}

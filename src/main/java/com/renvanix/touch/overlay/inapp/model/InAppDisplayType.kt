package com.renvanix.touch.overlay.inapp.model

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.overlay.model.OverlayType

/**
 * インアプリメッセージの表示の種類。
 */
enum class InAppDisplayType(val overlayType: OverlayType) {
    /** アプリの画面上部にヘッドアップ形式で表示する。 */
    @SerializedName("headsup_top") HEADS_UP_TOP(OverlayType.IN_APP_MESSAGE_HEADS_UP),
    /** アプリの画面下部にヘッドアップ形式で表示する。 */
    @SerializedName("headsup_bottom") HEADS_UP_BOTTOM(OverlayType.IN_APP_MESSAGE_HEADS_UP),

    /** アプリの画面全体にポップアップ形式で表示する。 */
    @SerializedName("popup") FULLSCREEN(OverlayType.IN_APP_MESSAGE_FULL)
}

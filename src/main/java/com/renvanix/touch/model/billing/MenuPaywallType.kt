/*
 * Maps a remote-config group to a paywall type. of never returns null and falls back to NORMAL, so
 * "C" gives NORMAL.
 */
package com.renvanix.touch.model.billing

/** 購入ボタンが配置されているメニューに紐付く有料プラン導入ページ表示条件 */
enum class MenuPaywallType(val remoteConfigGroup: String, val analyticsValue: String) {

    /** 通常 */
    NORMAL("A", "normal"),

    /** ダイレクト課金 */
    DIRECT("B", "direct");

    companion object {
        @JvmStatic
        fun of(remoteConfigGroup: String): MenuPaywallType {
            return values().find { it.remoteConfigGroup == remoteConfigGroup } ?: NORMAL
        }
    }
}

/*
 * Maps a remote-config group letter to a paywall dialog wording variant and to the value reported
 * to analytics.
 */
package com.renvanix.touch.view.radar

/**
 * PayWallDialog の文字列を表すEnum
 */
enum class PayWallDialogType(val remoteConfigGroup: String, val analyticsValue: String) {
    /**
     * 通常文言版
     */
    NORMAL("A", "normal"),

    /**
     * 直接的文言版
     */
    DIRECT("B", "direct");

    companion object {
        /**
         * remoteConfigGroup を元に[PayWallDialogType]を取得する
         * @param remoteConfigGroup 該当なしの場合は[NORMAL]
         */
        fun of(remoteConfigGroup: String): PayWallDialogType {
            // The match is exact and case-sensitive: "B" gives DIRECT, while "b" or any unknown
            // group falls back to NORMAL.
            return values().find { it.remoteConfigGroup == remoteConfigGroup } ?:
                NORMAL
        }
    }
}

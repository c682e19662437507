/*
 * Maps the three fortune card setting states to the codes "0", "1" and "-1".
 */
package com.renvanix.touch.model.settings

enum class FortuneSettingType(val typeNum: String) {
    NOT_SETTING("0"),       // 未設定
    SETTING_DONE("1"),      // 設定済み
    CARD_HIDE("-1");         // カード非表示
}

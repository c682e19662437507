package com.renvanix.touch.dialog

/**
 * ペイウォールダイアログのアクション
 *
 */
enum class SimplePayWallAction {

    /**
     * キャンセル
     */
    CANCEL,

    /**
     * OK
     */
    OK,
}

package com.renvanix.touch.dialog

/**
 * SimplePayWallDialogの各種操作により発火するイベントのハンドラー
 */
interface OnSimplePayWallDialogListener {
    /**
     * 選択アクションを指定したハンドラー
     *
     * @param groupId 指定したリストのID
     * @param action 指定したアクション
     */
    fun onSimplePayWallAction(groupId: Int, action: SimplePayWallAction)
}

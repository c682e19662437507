package com.renvanix.touch.view.radar

/**
 * レーダーモード変更でのエラーリスナ
 */
interface OnRadarModeErrorListener {

    /**
     * レーダーモードでエラーが発生した場合
     */
    fun onModeError()
}

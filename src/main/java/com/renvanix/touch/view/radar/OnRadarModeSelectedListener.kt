package com.renvanix.touch.view.radar

import com.renvanix.touch.model.OverlayInfo

/**
 * レーダーモード変更リスナ
 */
interface OnRadarModeSelectedListener {

    /**
     * レーダーモードが変更された場合に呼び出されます
     * @param mode 選択されたモード
     */
    fun onModeSelected(mode: OverlayInfo.Mode)
}

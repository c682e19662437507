package com.renvanix.touch.widget

import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetLocationSettingType

/**
 * ウィジェットの地点選択画面において
 * 選択が終了された時に発火される interface
 */
interface FinishWidgetSettingListener {

    /**
     * 選択が終了された時に発火される処理を記述する。
     */
    fun onFinishSetting(locationSettingType: WidgetLocationSettingType, result: PinpointSearchResult?, colorType: WidgetColorType)
}

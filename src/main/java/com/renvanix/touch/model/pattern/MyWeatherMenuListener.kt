package com.renvanix.touch.model.pattern

import com.renvanix.touch.model.MyWeatherMenuItem

/**
 * メニュー一覧からの選択イベントを受け取るリスナー
 */
interface MyWeatherMenuListener {

    /**
     * 選択されたメニュー項目に対するイベントを処理する
     * @param item 選択されたメニュー項目
     * @param from イベントの送信元
     */
    fun onMenuSelected(item: MyWeatherMenuItem, from: String)
}

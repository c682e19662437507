package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * メニューの設定情報
 *
 * @property adDisplay 広告表示設定
 * @property rewardDisplay リワード表示設定
 */
class MenuConfig private constructor(
        @SerializedName("ad_display")
        private val adDisplay: Boolean?,
        @SerializedName("reward_display")
        private val rewardDisplay: Boolean?) {

    /**
     * 広告表示ステータスを取得する
     *
     * @return true:表示 false:非表示
     */
    val isAdDisplay: Boolean get() = adDisplay ?: false

    /**
     * リワード表示ステータスを取得する
     *
     * @return true:表示 false:非表示
     */
    val isRewardDisplay: Boolean get() = rewardDisplay ?: false

}

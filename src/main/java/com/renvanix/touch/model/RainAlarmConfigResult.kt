package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * 雨アラームステータス取得結果
 */
data class RainAlarmConfigResult(
    /** 認証結果 */
    @SerializedName("result") val result: Auth?,
    /** ステータス */
    @SerializedName("status") val status: SwitchStatus?,
    /**
     * 選択中のおすすめスポット
     * */
    @SerializedName("point") val point: Point?,
)

package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * レポート投稿した結果を持つデータクラス
 */
class Report5tenResult(
    // ポイント加算状態
    @SerializedName("addPoint") private val _addPoint: Boolean?
) {
    /** ポイント加算の状態を取得（未設定の場合はfalse） */
    val isAddPoint: Boolean
        get() = _addPoint ?: false
}

package com.renvanix.touch.model.push

import com.google.gson.annotations.SerializedName

/**
 * お天気ニュースプッシュ通知を受信する時間帯を表す列挙型クラス
 */
enum class OtenkiNewsType {

    /** 朝刊 */
    @SerializedName("chokan")
    CHOKAN,

    /** 夕刊 */
    @SerializedName("yukan")
    YUKAN;
}

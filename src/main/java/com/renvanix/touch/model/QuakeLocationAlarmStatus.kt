/*
 * Gson maps the JSON strings "1" and "0" to ON and OFF.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * 現在地追従地震アラームのステータス
 */
enum class QuakeLocationAlarmStatus {
    @SerializedName("1") ON,
    @SerializedName("0") OFF,
}

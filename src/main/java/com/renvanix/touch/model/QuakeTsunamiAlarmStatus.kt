/*
 * Gson maps "2", "1" and "0" to critical-alert on, normal on and off.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * 地震・津波アラームのステータス
 */
enum class QuakeTsunamiAlarmStatus {
    @SerializedName("2") ON_CRITICAL_ALERT,
    @SerializedName("1") ON_NORMAL,
    @SerializedName("0") OFF,
    ;
}

/*
 * Wraps a history response; a missing status reads as Auth.NG and a missing history as an empty
 * list.
 */
package com.renvanix.touch.model.alarm

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Auth

class AlarmHistoryResult(
    @SerializedName("status") private val _status: Auth?,
    @SerializedName("history") private val _history: List<AlarmHistory>?
) {

    fun getStatus(): Auth {
        return _status ?: Auth.NG
    }

    fun getHistory(): List<AlarmHistory> {
        return _history ?: emptyList()
    }

}

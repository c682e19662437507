/*
 * Records a message ID with the day it was shown, stored as a formatted date string. Static
 * helpers list the IDs and drop records older than seven days.
 */
package com.renvanix.touch.model.pinpoint

import com.google.gson.annotations.SerializedName
import com.renvanix.util.Dates
import java.time.LocalDate

/**
 * 表示済みメッセージIDと表示日
 */
class AlreadyShowId (
    @SerializedName("message_id")
    var messageId: String,

    @SerializedName("show_time")
    var showTime: String,
) {
    companion object {
        private const val PERIOD_DAYS = 7L

        /**
         * メッセージIDの一覧を取得します。
         * @param alreadyShowIds 表示済みIDのリスト
         * @return メッセージIDの一覧
         */
        @JvmStatic
        fun getMessageIds(alreadyShowIds: ArrayList<AlreadyShowId>): List<String> {
            return alreadyShowIds.map { it.messageId }
        }

        /**
         * 表示からPERIOD_DAYS日経過していないものを返します。
         */
        @JvmStatic
        fun filterNotExpired(alreadyShowIds: ArrayList<AlreadyShowId>): List<AlreadyShowId> = alreadyShowIds.filter {
            // A record is kept while today is strictly before the show day plus seven. Shown on
            // day D, it is kept through D+6 and dropped from D+7. LocalDate.parse throws if
            // showTime does not match Dates.LOG_FILE_NAME_DATE.
            val lastDay = LocalDate.parse(it.showTime, Dates.LOG_FILE_NAME_DATE).plusDays(PERIOD_DAYS)
            Dates.today().isBefore(lastDay)
        }
    }
}

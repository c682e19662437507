/*
 * Records a message ID with the full zoned time it was shown, serialised under hyphenated JSON
 * keys. Static helpers check whether an ID was shown and drop records that are seven days or more
 * past their showing.
 */
package com.renvanix.touch.model.pinpoint

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import java.time.ZonedDateTime

/**
 * 表示済みメッセージIDと表示日時
 */
@JsonSerializable
class AlreadyShownId(
        @SerializedName("message-id")
        private val messageId: String,

        @SerializedName("shown-time")
        private val shownTime: ZonedDateTime
) {
    companion object {
        private const val PERIOD_DAYS = 7L

        /**
         * 表示済みメッセージが含まれるかを返します。
         *
         * @param alreadyShownIds 表示済みメッセージ
         * @param id メッセージID
         * @return true : 含まれる, false : 含まれない
         */
        @JvmStatic
        fun contains(alreadyShownIds: List<AlreadyShownId>, id: String): Boolean =
                alreadyShownIds.any { it.messageId == id }

        @JvmStatic
        fun filterNotExpired(alreadyShownIds: List<AlreadyShownId>): List<AlreadyShownId> {
            // Taking now once makes every record compare against the same instant.
            val now = ZonedDateTime.now()
            // Expiry is by exact time: a record shown at 10:00 on day D is kept until just before
            // 10:00 on D+7.
            return alreadyShownIds.filter { now.isBefore(it.shownTime.plusDays(PERIOD_DAYS)) }
        }
    }
}

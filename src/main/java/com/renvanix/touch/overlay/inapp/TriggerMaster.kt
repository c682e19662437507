package com.renvanix.touch.overlay.inapp

import com.renvanix.util.Dates

import java.time.ZonedDateTime

/**
 * InAppMessageのトリガー条件
 *
 * @param id        InAppMessageId
 * @param rawExpire イベントの有効期限（UTCエポック）
 */
class TriggerMaster(
        val id: String,

        val rawExpire: Long) {

    /**
     * @param id     InAppMessageId
     * @param expire イベントの有効期限
     */
    constructor(id: String, expire: ZonedDateTime) : this(id, Dates.toUtcEpoch(expire))
}

package com.renvanix.touch.overlay.inapp

import com.renvanix.util.Dates

/**
 * InAppMessageのトリガー履歴
 *
 * @param rawTriggered トリガーした日時（UTCエポック）
 * @param id           InAppMessageId
 */
class TriggerHistory(
    val rawTriggered: Long,

    val id: String
) {
    /** @param id InAppMessageId */
    constructor(id: String) : this(Dates.currentUnixTime(), id)
}

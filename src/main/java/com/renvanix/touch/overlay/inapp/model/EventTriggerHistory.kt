package com.renvanix.touch.overlay.inapp.model

import java.time.ZonedDateTime

/**
 * トリガーが検出され、メッセージが表示された記録。
 *
 * @param triggeredInDaily
 *   1日のうちにトリガーされた回数。
 * @param triggeredInTotal 全体でトリガーされた回数。
 * @param previousTriggered 直近でトリガーされた時刻。
 */
internal class EventTriggerHistory (
    val triggeredInDaily: Int,
    val triggeredInTotal: Int,
    val previousTriggered: ZonedDateTime?
)

/*
 * Kinds of change a report can undergo, carried by ReportChangeEvent.
 */
package com.renvanix.touch.model

enum class ReportChangeAction {
    /** レポートを削除 */
    DELETED,

    /** ありがとうを送信 */
    SENT_THANKS,

    /** ありがとうを取り消し */
    CANCELED_THANKS,
}

/*
 * Classifies a subscription change; NONE carries a null code.
 */
package com.renvanix.touch.billing

/**
 * 現在の課金状態から変更されるプランのタイプ
 */
enum class GradeChange(val code: String? = null) {
    UP("up"),    // アップグレード
    DOWN("down"),  // ダウングレード
    NONE
}

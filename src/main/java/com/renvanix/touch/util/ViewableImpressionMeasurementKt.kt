@file:JvmName("ViewableImpressionMeasurementKt")

package com.renvanix.touch.util

import android.view.View

private const val TAG = "ViewImpMeasure"

/**
 * View 情報を表す文字列に変換します。
 *
 * @receiver View 情報を取得する View
 *
 * @return View 情報を表す文字列
 */
internal fun View?.toDebugText(): String {
    return when {
        this == null -> "null"
        // Views without an id fall back to the identity hash code, so log lines can still tell
        // instances apart.
        this.id != View.NO_ID -> "${javaClass.simpleName}[$id]"
        else -> "${javaClass.simpleName}#${hashCode()}"
    }
}

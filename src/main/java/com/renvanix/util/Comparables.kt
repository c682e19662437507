/*
 * Picks the smaller or larger of two Comparable values with one strict less-than test, and
 * Comparables exposes both as static methods.
 */
package com.renvanix.util

fun <T : Comparable<T>> min(value1: T, value2: T): T {
  return when {
    // Equal values fall to else, so min returns value2 on a tie.
    value1 < value2 -> value1
    else -> value2
  }
}

fun <T : Comparable<T>> max(value1: T, value2: T): T {
  return when {
    // On a tie max returns value1.
    value1 < value2 -> value2
    else -> value1
  }
}

/**
 * Comparables.min / Comparables.max の形で呼ぶための窓口 (中身は上の関数)。
 */
object Comparables {
  @JvmStatic
  fun <T : Comparable<T>> min(value1: T, value2: T): T = com.renvanix.util.min(value1, value2)

  @JvmStatic
  fun <T : Comparable<T>> max(value1: T, value2: T): T = com.renvanix.util.max(value1, value2)
}

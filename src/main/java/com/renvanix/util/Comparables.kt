@file:JvmName("Comparables")

package com.renvanix.util

/**
 * On a tie value2 is returned.
 */
fun <T : Comparable<T>> min(value1: T, value2: T): T {
  return when {
    value1 < value2 -> value1
    else -> value2
  }
}

/**
 * On a tie value1 is returned.
 */
fun <T : Comparable<T>> max(value1: T, value2: T): T {
  return when {
    value1 < value2 -> value2
    else -> value1
  }
}

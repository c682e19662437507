/*
 * Rounding helpers that build a BigDecimal from the number's shortest decimal text, so they round
 * the printed value rather than its binary approximation; rounded returns a whole number, while
 * round and roundToDouble keep digits decimal places with HALF_UP.
 */
package com.renvanix.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * FloatをInt型に丸める
 *
 * @param mode 丸めるモード。デフォルトはHALF_UP。
 * @return 丸めたInt値
 */
fun Float.rounded(mode: RoundingMode = RoundingMode.HALF_UP): Int {
  // HALF_UP rounds ties away from zero: 2.5f gives 3 and -2.5f gives -3.
  return when {
    // NaN and the infinities are handled before BigDecimal, whose string constructor cannot parse
    // them; infinities clamp to the Int limits.
    this.isNaN() -> throw IllegalArgumentException("NaNは丸められません")
    this == Float.NEGATIVE_INFINITY -> Int.MIN_VALUE
    this == Float.POSITIVE_INFINITY -> Int.MAX_VALUE
    else -> BigDecimal(toString()).setScale(0, mode).toInt()
  }
}

/**
 * DoubleをLong型に丸める
 *
 * @param mode 丸めるモード。デフォルトはHALF_UP。
 * @return 丸めたLong値
 */
fun Double.rounded(mode: RoundingMode = RoundingMode.HALF_UP): Long {
  return when {
    this.isNaN() -> throw IllegalArgumentException("NaNは丸められません")
    this == Double.NEGATIVE_INFINITY -> Long.MIN_VALUE
    this == Double.POSITIVE_INFINITY -> Long.MAX_VALUE
    else -> BigDecimal(toString()).setScale(0, mode).toLong()
  }
}

/**
 * 小数点以下digits桁で四捨五入する
 */
fun Float.round(digits: Int) = BigDecimal(toString()).setScale(digits, RoundingMode.HALF_UP).toFloat()

/**
 * 小数点以下digits桁で四捨五入する
 */
fun Double.round(digits: Int) = BigDecimal(toString()).setScale(digits, RoundingMode.HALF_UP).toDouble()

/**
 * 小数点以下digits桁で四捨五入し、Doubleで返す
 */
fun Float.roundToDouble(digits: Int) = BigDecimal(toString()).setScale(digits, RoundingMode.HALF_UP).toDouble()

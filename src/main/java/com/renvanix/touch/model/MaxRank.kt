/*
 * Holds a rank as its raw string and converts it to a number on demand. The result is NaN unless
 * the string is one digit with an optional suffix.
 */
package com.renvanix.touch.model

import com.renvanix.util.Strings

/**
 * ランクを表す値。
 * 数値ではなく String として保持される。
 */
class MaxRank(val value: String) {

    /**
     * 意味のある数値へ変換する。
     *
     * @return Number の値として意味のある数値。判定できない場合は 'Double.NaN'
     */
    fun toDouble(): Double {
        val result = RANK_PATTERN.matchEntire(value)
        // Drops the whole-match group and an empty suffix group, so "5" yields one group and "5+"
        // yields two.
        val groups = result?.groupValues?.drop(1)?.filterNot { it.isEmpty() }

        return if (groups == null) {
            Double.NaN
        } else if (groups.size == 1) {
            Strings.toDouble(groups[0], Double.NaN)
        } else if (groups.size == 2) {
            val number = Strings.toDouble(groups[0], Double.NaN)
            if (number.isNaN()) {
                number
            } else {
                // "+" or 強 adds half a step, so "5強" gives 5.5, while "5-" and "5弱" stay at 5.0.
                val offset = if (groups[1] == "+" || groups[1] == "強") 0.5 else 0.0
                number + offset
            }
        } else {
            Double.NaN
        }
    }

    override fun toString(): String {
        return value
    }


    private companion object {
        private val RANK_PATTERN = Regex("([0-9])([+\\-強弱]?)")
    }
}

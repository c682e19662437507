package com.renvanix.model

/**
 * toString prints only the values in order, e.g. (1, a, 2, b, 3, c).
 */
data class Sextet<out A, out B, out C, out D, out E, out F>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F
) {

    /**
     * Returns string representation of the [Sextet] including its [first], [second], [third], [fourth], [fifth] and [sixth] values.
     */
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth, $sixth)"

}

/*
 * Immutable group of five Int view ids, compared field by field for equality.
 */
package com.renvanix.touch.widget

data class ViewIdSet(
    val date: Int,
    val icon: Int,
    val prec: Int,
    val tempMax: Int,
    val tempMin: Int
)

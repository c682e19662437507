@file:JvmName("ThresholdsKt")

package com.renvanix.android.ex

val Number.isValidTemp: Boolean
	get() = Thresholds.isValidTemp(this)

/**
 * Unlike the object methods, errorValue is required here instead of defaulting to null.
 */
fun Number.getTempOrError(errorValue: String): String? = Thresholds.getTempOrError(this, errorValue)

val Number.isValidPercentage: Boolean
	get() = Thresholds.isValidPercentage(this)

fun Number.getPercentageOrError(errorValue: String): String? =
	Thresholds.getPercentageOrError(this, errorValue)

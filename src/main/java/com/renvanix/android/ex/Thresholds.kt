/*
 * Checks temperatures and percentages against inclusive ranges and turns a value into its text, or
 * a fallback when it is out of range; the extension members forward to the object.
 */
package com.renvanix.android.ex

object Thresholds {

	@JvmStatic
	fun isValidTemp(value: Number) = value.toDouble() in -99.0..99.0
	@JvmStatic
	fun getTempOrError(value: Number, error: String? = null) = with(value) {
		if (isValidTemp) this else null
	}?.toString() ?: error

	@JvmStatic
	fun isValidPercentage(value: Number) = value.toDouble() in 0.0..100.0
	@JvmStatic
	fun getPercentageOrError(value: Number, error: String? = null) = with(value) {
		if (isValidPercentage) this else null
	}?.toString() ?: error
}

val Number.isValidTemp: Boolean
	get() = Thresholds.isValidTemp(this)

fun Number.getTempOrError(errorValue: String): String? = Thresholds.getTempOrError(this, errorValue)

val Number.isValidPercentage: Boolean
	get() = Thresholds.isValidPercentage(this)

fun Number.getPercentageOrError(errorValue: String): String? =
	Thresholds.getPercentageOrError(this, errorValue)

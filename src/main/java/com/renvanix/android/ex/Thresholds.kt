package com.renvanix.android.ex

object Thresholds {

	/**
	 * Both bounds are inclusive: -99 and 99 are valid, 100 is not.
	 */
	@JvmStatic
	fun isValidTemp(value: Number) = (-99..99).contains(value)
	/**
	 * A valid value comes back as its toString, e.g. 25 gives "25"; otherwise error.
	 */
	@JvmStatic
	fun getTempOrError(value: Number, error: String? = null) = with(value) {
		if (isValidTemp) this else null
	}?.toString() ?: error

	@JvmStatic
	fun isValidPercentage(value: Number) = (0..100).contains(value)
	@JvmStatic
	fun getPercentageOrError(value: Number, error: String? = null) = with(value) {
		if (isValidPercentage) this else null
	}?.toString() ?: error
}

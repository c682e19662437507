/*
 * Models a server response carrying a status and the point list of koyo locations.
 */
package com.renvanix.touch.model.report.type

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

class KoyoLocationList : Validatable {

	@SerializedName("status")
	private val status: Auth? = null

	@SerializedName("point")
	private val rawValues: List<KoyoLocationValue>? = null

	val values: List<KoyoLocationValue>
		get() = rawValues!!

	/**
	 * Returns true only when status is OK and the list is non-empty with every entry valid. Read
	 * values only after that check, because it throws when the list is missing.
	 */
	override fun isValid(): Boolean {
		if (status?.isOK() != true) return false

		val values = rawValues

		return when {
			values.isNullOrEmpty() -> false
			!values.all { it.isValid() } -> false
			else -> true
		}
	}
}

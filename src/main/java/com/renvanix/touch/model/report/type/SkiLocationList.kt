/*
 * Models a Gson-parsed response listing ski areas under "point" beside a "status" object. It
 * counts as valid only when the status reports OK and the list is non-empty with every entry
 * valid.
 */
package com.renvanix.touch.model.report.type

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

class SkiLocationList : Validatable {

    /**
     * Throws when "point" was absent, so isValid should be checked first.
     */
    val values: List<SkiLocationValue>
        get() = rawValues!!
    @SerializedName("point") private val rawValues: List<SkiLocationValue>? = null

    @SerializedName("status") private val status: Auth? = null

    override fun isValid(): Boolean {
        return status?.isOK == true && rawValues?.let { values ->
            values.isNotEmpty() && values.all { it.isValid }
        } == true
    }
}

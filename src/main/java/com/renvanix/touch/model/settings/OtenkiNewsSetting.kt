/*
 * Base for Gson-mapped news settings with a district, a schedule and an enabled flag; each
 * subclass supplies the default schedule.
 */
package com.renvanix.touch.model.settings

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.District

abstract class OtenkiNewsSetting {

    @SerializedName("district")
    private var _district: District? = null

    @SerializedName("schedule")
    private var _schedule: Int? = null

    @SerializedName("enabled")
    private var _enabled: Boolean? = false

    var isEnabled: Boolean
        get() = (_enabled ?: false) && district.isValid
        set(value) {
            _enabled = value
        }

    /**
     * Like schedule below, stores its fallback on first read, so toString shows null until then.
     */
    val district: District
        get() = _district ?: District().also { _district = it }

    protected abstract fun getDefaultSchedule(): Int

    /**
     * Saves getDefaultSchedule() into _schedule when unset; for OtenkiChokanSetting that value is
     * 7.
     */
    var schedule: Int
        get() = _schedule ?: getDefaultSchedule().also { _schedule = it }
        set(value) {
            _schedule = value
        }

    override fun toString(): String {
        val type = javaClass.simpleName
        return "$type(enabled=$_enabled, district=$_district, schedule=$_schedule)"
    }
}

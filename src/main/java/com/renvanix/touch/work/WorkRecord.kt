/*
 * Keeps the time and location of the last successful send for each work action, saved in
 * preferences as one Gson-serialized object. getItem and setItem route each WorkAction to its own
 * nullable slot, and a null slot means that action has no record yet.
 */
package com.renvanix.touch.work

import android.location.Location

import com.google.gson.annotations.SerializedName

data class WorkRecord(

    @SerializedName("wniSmartAlarm")
    private var wniSmartAlarm: Item? = null,

    @SerializedName("awsSmartAlarm")
    private var awsSmartAlarm: Item? = null,

    @SerializedName("awsContentAlarm")
    private var awsContentAlarm: Item? = null,

    @SerializedName("statusBarWeather")
    private var statusBarWeather: Item? = null

) {

    data class Item(
        val timeStampMillis: Long,
        val location: Location
    )

    /**
     * This when must cover every WorkAction to compile as an expression, so a new action needs its
     * own slot here.
     */
    fun getItem(action: WorkAction): Item? {
        return when(action) {
            WorkAction.WNI_SMART_ALARM -> wniSmartAlarm
            WorkAction.AWS_SMART_ALARM -> awsSmartAlarm
            WorkAction.AWS_CONTENT_ALARM -> awsContentAlarm
            WorkAction.STATUS_BAR_WEATHER -> statusBarWeather
        }
    }

    /**
     * Extras are cleared on the caller's own Location object before it is stored.
     */
    fun setItem(action: WorkAction, location: Location, timeStampMillis: Long) {
        // Extrasは削除する
        location.extras = null
        when(action) {
            WorkAction.WNI_SMART_ALARM -> wniSmartAlarm = Item(timeStampMillis, location)
            WorkAction.AWS_SMART_ALARM -> awsSmartAlarm = Item(timeStampMillis, location)
            WorkAction.AWS_CONTENT_ALARM -> awsContentAlarm = Item(timeStampMillis, location)
            WorkAction.STATUS_BAR_WEATHER -> statusBarWeather = Item(timeStampMillis, location)
        }
    }

}

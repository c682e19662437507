/*
 * Holds one tracked event: its name, parameter and user-property maps of Data, and a time in
 * microseconds that defaults to now. zonedDateTime divides the time by 1,000 to get milliseconds,
 * dropping sub-millisecond digits (1_700_999 becomes 1_700 ms), and renders it in the device's
 * default zone.
 */
package com.renvanix.touch.track.model

import com.google.gson.annotations.SerializedName
import com.renvanix.util.Dates
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class Event(
    @SerializedName("e_name") val name: String,
    @SerializedName("e_prm") val params: Map<String, Data>,
    @SerializedName("u_prop") val props: Map<String, Data>,
    @SerializedName("e_tm") val time: Long = Dates.currentTimeMicros()
)

// time is in microseconds
val Event.zonedDateTime: ZonedDateTime
    get() = ZonedDateTime.ofInstant(Instant.ofEpochMilli(time / 1_000), ZoneId.systemDefault())

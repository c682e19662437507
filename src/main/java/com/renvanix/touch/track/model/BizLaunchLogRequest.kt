/*
 * Gson-serialized request body that pairs an akey with a timestamp, plus an optional alarm type
 * and alarm group that default to null.
 */
package com.renvanix.touch.track.model

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class BizLaunchLogRequest(
    @SerializedName("akey") private val akey: String,
    @SerializedName("timestamp") private val time: Long,
    @SerializedName("alarm_type") private val alarmType: String? = null,
    @SerializedName("alarm_group") private val alarmGroup: String? = null,
)

/*
 * Builds the feedback body for one received alarm, whose fields Gson writes under their
 * @SerializedName keys. The rating and comment come straight from the constructor arguments. The
 * init block fills the rest from stored preferences, the device and the given AlarmHistory.
 */
package com.renvanix.touch.model.alarm

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AwsRequest
import com.renvanix.touch.util.Devices

class AlarmFeedbackRequest(globalContext: GlobalContext, context: Context, alarmHistory: AlarmHistory, evaluation: Int, feedbackComment: String?) : AwsRequest() {
    @SerializedName("id")
    val id: String?

    @SerializedName("androidId")
    val androidId: String?

    @SerializedName("alarmid")
    val alarmid: String?

    @SerializedName("eval")
    val eval: Int = evaluation

    @SerializedName("comment")
    val comment: String? = feedbackComment

    @SerializedName("pay")
    val pay: Int

    @SerializedName("received_time")
    val time: Long?

    @SerializedName("lat")
    val lat: Double?

    @SerializedName("lon")
    val lon: Double?

    init {
        val preferences = globalContext.preferences()
        // Comes out null when no akey has been stored.
        id = preferences.get(PreferenceKey.AKEY, null as String?)
        androidId = Devices.getDeviceId(context)
        alarmid = alarmHistory.getAlarmId()
        pay = alarmHistory.pay
        // Converts the history time to epoch seconds, and stays null when the history has no time.
        time = alarmHistory.time?.toEpochSecond()
        lat = alarmHistory.getLat()
        lon = alarmHistory.getLon()
    }
}

/*
 * Holds a Gson-serialized request body for subscribing a device to, or unsubscribing it from, one
 * OtenkiNewsType notification. Each field is written under the JSON name in its SerializedName.
 * The constructor is private, so instances come only from createForSubscribe or
 * createForUnsubscribe, and every instance also carries API_KEY.
 */
package com.renvanix.touch.model.push

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class OtenkiNewsSubscriptionRequest private constructor(
    @SerializedName("type") val type: OtenkiNewsType,
    @SerializedName("city_code") val cityCode: String?,
    @SerializedName("time") val schedule: Int?,
    @SerializedName("endpoint_arn") val endpointArn: String?,
    @SerializedName("subscribe_arn") val subscriptionArn: String?,
    @SerializedName("androidid") val androidId: String?
) {

    /**
     * Initialized from API_KEY rather than passed in, so callers never supply it, and it is left
     * out of toString.
     */
    @SerializedName("apikey")
    private val apiKey: String = API_KEY

    override fun toString(): String {
        return "OtenkiNewsSettingRequest(" +
                "type=$type, " +
                "cityCode=$cityCode, " +
                "schedule=$schedule, " +
                "endpointArn='$endpointArn', " +
                "subscriptionArn=$subscriptionArn, " +
                "androidId=$androidId" +
                ")"
    }

    companion object {
        /**
         * Fills every field. currentSubscriptionArn may be null here, whereas createForUnsubscribe
         * requires one.
         */
        fun createForSubscribe(
            type: OtenkiNewsType,
            cityCode: String,
            notifyHour: Int,
            endpointArn: String,
            currentSubscriptionArn: String?,
            androidId: String?
        ): OtenkiNewsSubscriptionRequest {
            return OtenkiNewsSubscriptionRequest(
                type,
                cityCode,
                notifyHour,
                endpointArn,
                currentSubscriptionArn,
                androidId
            )
        }

        /**
         * Carries only the type, the subscription ARN and androidId; cityCode, schedule and
         * endpointArn are set to null.
         */
        fun createForUnsubscribe(
            type: OtenkiNewsType,
            currentSubscriptionArn: String,
            androidId: String?,
        ): OtenkiNewsSubscriptionRequest {
            return OtenkiNewsSubscriptionRequest(
                type= type,
                cityCode=null,
                schedule=null,
                endpointArn=null,
                subscriptionArn=currentSubscriptionArn,
                androidId=androidId,
            )
        }
    }
}

/*
 * Gson-serialized request that carries a report id, year, month, akey, carrier and version, each
 * written under its SerializedName key.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.touch.model.AwsRequest

@JsonSerializable
class ReportCalendarCommentRequest(

    @field:SerializedName("report_id") val reportId:String,
    @field:SerializedName("year") val year:Int,
    @field:SerializedName("month") val month:Int,
    @field:SerializedName("akey") val akey:String,
    @field:SerializedName("carrier") val carrier:String,
    @field:SerializedName("ver") val ver:String

) : AwsRequest() {


    companion object {
        /**
         * Fills ver with a fixed version string, so callers supply only the other five fields.
         */
        fun create(reportId:String, year:Int, month:Int, akey:String, carrier:String) = ReportCalendarCommentRequest(reportId, year, month, akey, carrier, "6.4.3")
    }



}

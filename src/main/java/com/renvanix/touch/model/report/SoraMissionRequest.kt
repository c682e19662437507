/*
 * Request body for sending a mission answer, where each property carries its JSON key through
 * SerializedName. fromMissionParams copies the matching fields out of a SoraMissionParams.
 * toString prints the JSON key names rather than the Kotlin property names, so log output lines up
 * with what is sent.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
data class SoraMissionRequest(
    @SerializedName("akey")
    val akey: String,

    @SerializedName("soramission_id")
    val soraMissionId: String?,

    @SerializedName("soramission_pattern")
    val soraMissionPattern: String?,

    @SerializedName("proj")
    val project: String?,

    @SerializedName("fm")
    val from: String?,

    @SerializedName("ans")
    val answer: String?,

    @SerializedName("comment")
    val comment: String?,

    @SerializedName("lat")
    val latitude: Double?,

    @SerializedName("lon")
    val longitude: Double?,
) {
    companion object {
        /**
         * The pattern field takes soraMissionPatternType, and the comment takes commentForJson
         * rather than a raw comment, so the request carries whatever those SoraMissionParams
         * properties produce.
         */
        fun fromMissionParams(params: SoraMissionParams): SoraMissionRequest {
            return SoraMissionRequest(
                akey = params.akey,
                soraMissionId = params.soraMissionId,
                soraMissionPattern = params.soraMissionPatternType,
                project = params.project,
                from = params.from,
                answer = params.answer,
                comment = params.commentForJson,
                latitude = params.latitude,
                longitude = params.longitude,
            )
        }
    }

    /**
     * Replaces the data-class toString so that the serialized key names appear instead of the
     * property names.
     */
    override fun toString(): String {
        return "SoraMissionRequest(" +
                "akey=$akey, " +
                "soramission_id=$soraMissionId, " +
                "soramission_pattern=$soraMissionPattern, " +
                "proj=$project, " +
                "fm=$from, " +
                "ans=$answer, " +
                "comment=$comment, " +
                "lat=$latitude, " +
                "lon=$longitude" +
                ")"
    }
}

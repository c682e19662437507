/*
 * Packs a user's profile settings into one JSON object, with each property mapped to a snake_case
 * key through Gson's SerializedName. Every constructor field is a nullable String, flags and times
 * included, so callers must turn values into text before building an instance. The ver key is set
 * by the class itself, not by callers, and toString prints all fields.
 */
package com.renvanix.touch.model.profile

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class ProfileUpload(
    @SerializedName("akey") val akey: String?,
    @SerializedName("key") val key: String?,
    @SerializedName("from") val from: String?,
    @SerializedName("reporter_name") val reporterName: String?,
    @SerializedName("profile_comment") val profileComment: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("show_birthday") val showBirthday: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("show_gender") val showGender: String?,
    @SerializedName("report_start_from") val reportStartFrom: String?,
    @SerializedName("display_on_map") val displayOnMap: String?,
    @SerializedName("real_name") val realName: String?,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("carrier") val carrier: String?,
    @SerializedName("android_id") val androidId: String?,
    @SerializedName("receive_soramission_notice") val receiveSoramissionNotice: String?,
    @SerializedName("receive_soratomo_notice") val receiveSoratomoNotice: String?,
    @SerializedName("notice_start_time") val noticeStartTime: String?,
    @SerializedName("notice_end_time") val noticeEndTime: String?,
    @SerializedName("show_menu_redbadge") val showMenuRedbadge: String?,
) {
    /**
     * Declared in the body rather than the constructor, so every instance carries the same ver
     * value; Gson reads fields, so it is still written to the JSON.
     */
    @SerializedName("ver")
    val version: String = "60403"

    /**
     * A null field prints as a bare null and an empty one as nothing after the equals sign; only
     * version is wrapped in quotes.
     */
    override fun toString(): String {
        return "ProfileUpload(" +
            "akey=$akey, " +
            "key=$key, " +
            "from=$from, " +
            "reporterName=$reporterName, " +
            "profileComment=$profileComment, " +
            "birthday=$birthday, " +
            "showBirthday=$showBirthday, " +
            "gender=$gender, " +
            "showGender=$showGender, " +
            "reportStartFrom=$reportStartFrom, " +
            "displayOnMap=$displayOnMap, " +
            "realName=$realName, " +
            "phoneNumber=$phoneNumber, " +
            "carrier=$carrier, " +
            "androidId=$androidId, " +
            "receiveSoramissionNotice=$receiveSoramissionNotice, " +
            "receiveSoratomoNotice=$receiveSoratomoNotice, " +
            "noticeStartTime=$noticeStartTime, " +
            "noticeEndTime=$noticeEndTime, " +
            "showMenuRedbadge=$showMenuRedbadge, " +
            "version='$version')"
    }
}

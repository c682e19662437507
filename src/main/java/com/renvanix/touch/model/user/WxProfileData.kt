/*
 * Holds the profile fields shared by user profile responses, each bound to its JSON key. Every
 * field is nullable and stays null when its key is absent, so readers such as WxOtherProfileData
 * supply their own defaults. The class is open so that subclasses can add keys.
 */
package com.renvanix.touch.model.user

import android.net.Uri
import com.google.gson.annotations.SerializedName

open class WxProfileData {
    @SerializedName("reporter_id")
    var reporterId: String? = null

    @SerializedName("reporter_name")
    var reporterName: String? = null

    @SerializedName("reporter_photo")
    var reporterPhoto: Uri? = null

    @SerializedName("cover_photo")
    var coverPhoto: Uri? = null

    @SerializedName("profile_comment")
    var profileComment: String? = null

    /**
     * The JSON key says "number" while the property says "Count"; the same holds for the two
     * fields below.
     */
    @SerializedName("follow_number")
    var followCount: Int? = null

    @SerializedName("follower_number")
    var followerCount: Int? = null

    @SerializedName("sorabadge_number")
    var sorabadgeCount: Int? = null

    @SerializedName("bird_name")
    var birdName: String? = null

    /**
     * WxOtherProfileData exposes this single value as both birdLevel and sorayomiBirdRank.
     */
    @SerializedName("bird_level")
    var birdLevel: SorayomiLevel? = null

    @SerializedName("thanks_point")
    var thanksPoint: Int? = null

    @SerializedName("thanks_point_diff")
    var thanksPointDiff: Int? = null

    @SerializedName("age")
    var age: String? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("is_official")
    var isOfficial: Boolean? = null
}

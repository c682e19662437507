/*
 * Holds a parsed response about another user's profile. The status and profile objects stay
 * private, and each public getter reads one profile field, falling back to an empty string, zero,
 * false, Uri.EMPTY or a default level when the profile or field is absent. The soratomo status and
 * mute flag can be changed in place, but only while a profile object exists. isValid requires both
 * an OK auth and a non-empty reporter ID.
 */
package com.renvanix.touch.model.user

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.StatusData
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.util.Strings

/**
 * 他ユーザーのプロフィール
 */
class WxOtherProfileData : Validatable {
    @SerializedName("status")
    private var statusData: StatusData? = null

    @SerializedName("profile")
    private var otherProfile: OtherProfile? = null

    override fun isValid(): Boolean {
        // A missing status, auth or profile makes this false.
        return statusData?.auth?.isOK == true && !Strings.isEmpty(otherProfile?.reporterId)
    }

    /**
     * The setter does nothing without a parsed profile, so the getter then still returns NONE.
     */
    var soratomoStatus: WxSoratomoStatus
        get() = otherProfile?.soratomoStatus ?: WxSoratomoStatus.NONE
        set(data) { otherProfile?.soratomoStatus = data }

    val reporterId: String
        get() = otherProfile?.reporterId ?: ""

    /**
     * Reads the same birdLevel field as birdLevel below, so both always return the same value.
     */
    val sorayomiBirdRank: SorayomiLevel
        get() = otherProfile?.birdLevel ?: SorayomiLevel.EGG

    val reporterName: String
        get() = otherProfile?.reporterName ?: ""

    val reporterPhoto: Uri
        get() = otherProfile?.reporterPhoto ?: Uri.EMPTY

    val coverPhoto: Uri
        get() = otherProfile?.coverPhoto ?: Uri.EMPTY

    val profileComment: String
        get() = otherProfile?.profileComment ?: ""

    val followCount: Int
        get() = otherProfile?.followCount ?: 0

    val followerCount: Int
        get() = otherProfile?.followerCount ?: 0

    val sorabadgeCount: Int
        get() = otherProfile?.sorabadgeCount ?: 0

    val birdName: String
        get() = otherProfile?.birdName ?: ""

    val birdLevel: SorayomiLevel
        get() = otherProfile?.birdLevel ?: SorayomiLevel.EGG

    val thanksPoint: Int
        get() = otherProfile?.thanksPoint ?: 0

    val thanksPointDiff: Int
        get() = otherProfile?.thanksPointDiff ?: 0

    val age: String
        get() = otherProfile?.age ?: ""

    val gender: String
        get() = otherProfile?.gender ?: ""

    val isOfficial: Boolean
        get() = otherProfile?.isOfficial ?: false

    val isMute: Boolean
        get() = otherProfile?.isMute ?: false

    /**
     * Adds the "soratomo" and "is_mute" keys to the shared profile fields.
     */
    private class OtherProfile : WxProfileData() {
        @SerializedName("soratomo")
        var soratomoStatus: WxSoratomoStatus? = null

        @SerializedName("is_mute")
        var isMute: Boolean? = null
    }

    /**
     * Like the soratomoStatus setter, this changes nothing when no profile was parsed.
     */
    fun setMuteStatus(muteStatus: Boolean) { otherProfile?.isMute = muteStatus }
}

/*
 * Holds the launch-time profile response, whose status, profile and quake_flag keys Gson writes
 * into private fields. Validity comes from the auth result inside the status block. Profile values
 * are read through the nested LaunchMyProfile, and each accessor turns a missing profile or field
 * into a default: empty string, zero, false or FamilyMemberType.NONE. getStatusData is the one
 * accessor with no default.
 */
package com.renvanix.touch.model.user

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.model.pattern.ValidatableNullable
import com.renvanix.touch.model.StatusData

class LaunchMyProfileData private constructor(
    @SerializedName("status")
    private var _statusData: StatusData? = null,

    @SerializedName("profile")
    private var _launchProfile: LaunchMyProfile? = null,

    @SerializedName("quake_flag")
    private var _quakeFlag: Boolean? = null
) : ValidatableNullable, Validatable {

    /**
     * A null result from checkValidation, meaning no status or auth, counts as invalid just like
     * false.
     */
    override fun isValid(): Boolean = checkValidation() == true

    /**
     * Returns null when status or auth is absent, so callers can tell missing auth apart from a
     * result that is not OK.
     */
    override fun checkValidation(): Boolean? = _statusData?.auth?.isOK

    /**
     * A missing status or auth gives false, so an absent block is never read as a request to
     * create a profile.
     */
    fun shouldCreateProfile() = _statusData?.auth?.isNG ?: false

    /**
     * Throws NullPointerException when the response had no status block; isValid() returning true
     * guarantees the block is present.
     */
    fun getStatusData() = _statusData!!

    /**
     * An absent quake_flag counts as false.
     */
    val isQuakeMode
        get() = _quakeFlag ?: false

    // ---------- akey ----------
    fun getAkey(): String {
        return _statusData?.akey ?: ""
    }

    // ---------- wuid ----------
    fun getWuid(): String {
        // Two fallbacks apply: a missing profile object here, and a missing wuid inside it, both
        // give an empty string.
        return _launchProfile?.getWuid() ?: ""
    }

    // ---------- showMenuRedbadge ----------
    val showMenuRedbadge
        get() = _launchProfile?.getShowMenuRedBadge() ?: false

    // ---------- newarrival ----------
    fun getNewarrivalSorabadge(): Int {
        // Each new-arrival count is 0 when either the profile or its own field is missing, so a
        // zero cannot tell "none" from "not sent".
        return _launchProfile?.getNewarrivalSorabadge() ?: 0
    }

    fun getNewarrivalSoramission(): Int {
        return _launchProfile?.getNewarrivalSoramission() ?: 0
    }

    fun getNewarrivalComment(): Int {
        return _launchProfile?.getNewarrivalComment() ?: 0
    }

    fun getNewarrivalFollowed(): Int {
        return _launchProfile?.getNewarrivalFollowed() ?: 0
    }

    fun getNewarrivalThanks(): Int {
        return _launchProfile?.getNewarrivalThanks() ?: 0
    }

    fun getNewarrivalNotification(): Int {
        return _launchProfile?.getNewarrivalNotification() ?: 0
    }

    // ---------- pref ----------
    val pref
        get() = _launchProfile?.getPref() ?: ""

    // ---------- familyType ----------
    val familyType
        get() = _launchProfile?.familyType ?: FamilyMemberType.NONE


    /**
     * Mirrors the profile JSON object with every field nullable, since Gson leaves absent keys
     * null; its getters apply the defaults so the outer class needs only one null check on the
     * profile itself.
     */
    private class LaunchMyProfile private constructor(
        @SerializedName("wuid")
        private val _wuid: String?,

        @SerializedName("newarrival_sorabadge")
        private val _newarrivalSorabadge: Int?,

        @SerializedName("newarrival_soramission")
        private val _newarrivalSoramission: Int?,

        @SerializedName("newarrival_comment")
        private val _newarrivalComment: Int?,

        @SerializedName("newarrival_followed")
        private val _newarrivalFollowed: Int?,

        @SerializedName("newarrival_thanks")
        private val _newarrivalThanks: Int?,

        @SerializedName("newarrival_notification")
        private val _newarrivalNotification: Int?,

        @SerializedName("disp_type")
        private val _dispType: String?,

        @SerializedName("pref")
        private val _pref: String?,

        @SerializedName("show_menu_redbadge")
        private val _showMenuRedbadge: Boolean?,

        @SerializedName("family")
        private val _family: FamilyMemberType?,

        @SerializedName("is_premium")
        private val _isPremium: Boolean?,

        @SerializedName("show_home_redbadge")
        private val _showHomeRedbadge: Boolean?
    ) {
        // ---------- wuid ----------
        fun getWuid(): String {
            return _wuid ?: ""
        }

        // ---------- showMenuRedbadge ----------
        fun getShowMenuRedBadge(): Boolean {
            return _showMenuRedbadge ?: false
        }

        // ---------- newarrival ----------
        fun getNewarrivalSorabadge(): Int {
            return _newarrivalSorabadge ?: 0
        }

        fun getNewarrivalSoramission(): Int {
            return _newarrivalSoramission ?: 0
        }

        fun getNewarrivalComment(): Int {
            return _newarrivalComment ?: 0
        }

        fun getNewarrivalFollowed(): Int {
            return _newarrivalFollowed ?: 0
        }

        fun getNewarrivalThanks(): Int {
            return _newarrivalThanks ?: 0
        }

        fun getNewarrivalNotification(): Int {
            return _newarrivalNotification ?: 0
        }

        // ---------- pref ----------
        fun getPref(): String {
            // Gives an empty string when the pref key was absent.
            return _pref ?: ""
        }

        // ---------- familyType ----------
        val familyType
            get() = _family ?: FamilyMemberType.NONE
    }
}

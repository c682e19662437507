/*
 * Holds one tsunami bulletin that Gson reads from JSON by the SerializedName keys, and exposes
 * each raw nullable field through a getter with a fallback. Lists fall back to empty and texts to
 * empty strings. Forecast and observation points are also filtered to those that pass their own
 * validity check. The bulletin counts as valid only when all four dialog texts are present. A few
 * getters use !! and expect the caller to check first: the banner getters should only be read
 * after isTsunamiNewsExists returns true.
 */
package com.renvanix.touch.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.android.model.Locatable
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

class TsunamiData(
    @SerializedName("announced_tm")
    private val _announcedTime: ZonedDateTime?,
    @SerializedName("map")
    private val _tsunamiArea: TsunamiArea?,
    @SerializedName("fcst")
    private val _forecasts: List<Point>?,
    @SerializedName("obs")
    private val _observations: List<Point>?,
    @SerializedName("quakes")
    private val _quakes: List<Quake>?,
    @SerializedName("yoho_body")
    private val _dialogYohoText: String?,
    @SerializedName("yoso_body")
    private val _dialogYosoText: String?,
    @SerializedName("time_body")
    private val _dialogTimeText: String?,
    @SerializedName("obs_body")
    private val _dialogObsText: String?,
    @SerializedName("banner")
    private val _banner: TsunamiNewsBanner?
) : Validatable {

    val announcedTime get() = _announcedTime
    val tsunamiArea get() = _tsunamiArea
    /**
     * Points without latitude, longitude or rank are dropped, so the !! getters on each returned
     * Point do not throw; a null list gives an empty one, and each read builds a new list.
     */
    val forecasts get() = _forecasts?.filter { it.isValid } ?: emptyList()
    val observations get() = _observations?.filter { it.isValid } ?: emptyList()
    val quakes get() = _quakes ?: emptyList()
    val yohoBody get() = _dialogYohoText ?: ""
    val yosoBody get() = _dialogYosoText ?: ""
    val timeBody get() = _dialogTimeText ?: ""
    val obsBody get() = _dialogObsText ?: ""

    /**
     * False when the banner is absent or lacks a title or URL; tsunamiNewsTitle and tsunamiNewsUrl
     * throw NullPointerException when the banner is null, so check this first.
     */
    val isTsunamiNewsExists get() = _banner?.isValid == true
    val tsunamiNewsTitle get() = _banner!!.title
    val tsunamiNewsUrl get() = _banner!!.url

    /**
     * True when at least one of the four rank lists holds an entry; a missing area, or one whose
     * lists are all null or empty, gives false.
     */
    val isTsunamiExists get() =
        _tsunamiArea?.let {
            it.rank1.isNotEmpty() || it.rank2.isNotEmpty() ||
            it.rank3.isNotEmpty() || it.rank4.isNotEmpty()
        } ?: false

    /**
     * Only the dialog texts decide validity; points, quakes, area and banner may all be missing.
     */
    override fun isValid(): Boolean =
        _dialogYohoText != null &&
        _dialogYosoText != null &&
        _dialogTimeText != null &&
        _dialogObsText != null

    /**
     * Every rank list reads a null field as an empty list, so isTsunamiExists and other callers
     * need no null checks.
     */
    class TsunamiArea(
        @SerializedName("rank1")
        private val _rank1: List<String>? = null,
        @SerializedName("rank2")
        private val _rank2: List<String>? = null,
        @SerializedName("rank3")
        private val _rank3: List<String>? = null,
        @SerializedName("rank4")
        private val _rank4: List<String>? = null
    ) {
        val rank1 get() = _rank1 ?: emptyList()
        val rank2 get() = _rank2 ?: emptyList()
        val rank3 get() = _rank3 ?: emptyList()
        val rank4 get() = _rank4 ?: emptyList()
    }

    /**
     * One forecast or observation site; latitude, longitude and rank throw when their field is
     * null, so read them only after isValid returns true.
     */
    class Point(
        @SerializedName("id")
        private val _id: String?,
        @SerializedName("point_name")
        private val _pointName: String?,
        @SerializedName("lat")
        private val _lat: Double?,
        @SerializedName("lon")
        private val _lon: Double?,
        @SerializedName("rank")
        private val _rank: TsunamiRank?,
        @SerializedName("text")
        private val _text: String?,
        @SerializedName("missing_flag")
        private val _missingFlag: Boolean? = false
    ) : Validatable, Locatable {

        val id get() = _id ?: ""
        val pointName get() = _pointName ?: ""
        override val latitude get() = _lat!!
        override val longitude get() = _lon!!
        val rank get() = _rank!!
        val text get() = _text ?: ""
        /**
         * A null flag and false both read as not missing.
         */
        val isMissing get() = _missingFlag == true
        override fun isValid(): Boolean = _lat != null && _lon != null && _rank != null
    }

    /**
     * Unlike Point, it has no validity check and its getters never throw; depth and magnitude stay
     * as text.
     */
    data class Quake(
        @SerializedName("tm")
        private val _time: ZonedDateTime?,
        @SerializedName("spotname")
        private val _spotName: String?,
        @SerializedName("spot_lat")
        private val _lat: Double?,
        @SerializedName("spot_lon")
        private val _lon: Double?,
        @SerializedName("spot_depth")
        private val _depth: String?,
        @SerializedName("magnitude")
        private val _magnitude: String?
    ) : Locatable {

        val time get() = _time
        val spotName get() = _spotName ?: ""
        // -999.0 stands for an unknown position
        override val latitude get() = _lat ?: -999.0
        override val longitude get() = _lon ?: -999.0
        val depth get() = _depth ?: ""
        val magnitude get() = _magnitude ?: ""
    }

    /**
     * url throws when the URL is null; isValid requires both title and URL, which is what
     * isTsunamiNewsExists relies on.
     */
    data class TsunamiNewsBanner(
        @SerializedName("title")
        private val _title: String?,
        @SerializedName("url")
        private val _url: Uri?
    ) : Validatable {

        val title get() = _title ?: ""
        val url get() = _url!!
        override fun isValid(): Boolean = _title != null && _url != null
    }
}

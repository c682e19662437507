/*
 * Maps a quake list response read by Gson into date groups, each holding quake rows. Every backing
 * field is nullable and most public getters unwrap it with !!, so a missing value throws
 * NullPointerException on read; callers should check isValid on each level first. The list level
 * checks only the outer list, and each group or row checks its own fields. The companion factories
 * build list rows for display: a header row carrying a date and a count, and a copy of a real row
 * with a localized rank and a re-encoded time.
 */
package com.renvanix.touch.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.util.Dates
import java.time.ZonedDateTime

data class QuakeList(

    @SerializedName("list")
    private val _quakeList: List<QuakeListDate>?

) : Validatable {

    val quakeList: List<QuakeListDate>
        get() = _quakeList!!

    data class QuakeListDate(

        @SerializedName("title")
        private val _date: String?,

        @SerializedName("list")
        private val _quakeListByDate: List<QuakeOverview>?
    ) : Validatable {

        val date: String
            get() = _date!!

        val quakeListByDate: List<QuakeOverview>
            get() = _quakeListByDate!!

        /**
         * Checks only this group's own fields; the rows inside are not checked here.
         */
        override fun isValid(): Boolean {
            return _date != null
                    && _quakeListByDate != null
        }
    }

    data class QuakeOverview(

        @SerializedName("dataType")
        private val _dataType: QuakeDataType?,

        @SerializedName("maxRank")
        private val _maxRank: String?,

        @SerializedName("spotName")
        private val _spotName: String?,

        @SerializedName("title")
        private val _title: String?,

        @SerializedName("quakeTime")
        private val _quakeTime: Long?,

        @SerializedName("quakeID")
        private val _quakeID: String?,

        @SerializedName("url")
        private val _url: Uri?,

        @SerializedName("spotCode")
        private val _spotCode: String?,

        private val _dateTitle: String?,

        private val _quakeCount: Int?
    ) : Validatable {

        /**
         * Does not require spotName, spotCode, dateTitle or quakeCount, since their getters
         * tolerate null.
         */
        override fun isValid(): Boolean {
            return _dataType != null
                    && _maxRank != null
                    && _url != null
                    && _title != null
                    && _quakeID != null
                    && _quakeTime != null
        }

        override fun toString(): String {
            return "QuakeOverview(_dataType=$_dataType, _maxRank=$_maxRank, _spotName=$_spotName, _title=$_title, _quakeTime=$_quakeTime, _quakeID=$_quakeID, _url=$_url, _spotCode=$_spotCode, _dateTitle=$_dateTitle, _quakeCount=$_quakeCount)"
        }

        companion object {

            // Builds a row that only carries a date header and the number of quakes under it
            @JvmStatic
            fun createDateTitle(dateTitle: String?, quakeCount: Int?): QuakeOverview {
                // The header row has a null dataType, so isValid returns false and the dataType
                // getter throws; quakeTime stays readable because -1 is non-null.
                return QuakeOverview(null, "", "", "", -1, "", Uri.EMPTY, "", dateTitle, quakeCount)
            }

            @JvmStatic
            fun createQuakeOverview(quakeOverview: QuakeOverview): QuakeOverview {

                // Picks the first Rank whose rankString equals the raw maxRank; if none matches,
                // the raw string is kept unchanged.
                val rank = QuakeFragment.Rank.entries.firstOrNull() {
                    it.rankString == quakeOverview._maxRank
                }

                return QuakeOverview(
                    quakeOverview._dataType,
                    rank?.rankJapanese ?: quakeOverview._maxRank,
                    quakeOverview._spotName,
                    quakeOverview._title,
                    Dates.toUtcEpoch(quakeOverview.quakeTime),
                    quakeOverview._quakeID,
                    quakeOverview._url,
                    quakeOverview._spotCode,
                    null,
                    null
                )
            }


            const val EMPTY_MAX_RANK = "-"
        }

        /**
         * Converts the stored epoch value through Dates.fromUtcEpoch in the JST zone on every
         * read.
         */
        val quakeTime: ZonedDateTime
            get() = _quakeTime!!.let { Dates.fromUtcEpoch(it, Dates.JST) }

        val dataType: QuakeDataType
            get() = _dataType!!

        val maxRank: String
            get() = _maxRank!!

        val spotName: String?
            get() = _spotName

        val spotCode: String?
            get() = _spotCode

        val url: Uri
            get() = _url!!

        val title: String
            get() = _title!!

        val quakeID: String
            get() = _quakeID!!

        val dateTitle: String?
            get() = _dateTitle

        /**
         * Rows built by createQuakeOverview have a null count, so they read as 0; only header rows
         * carry a real count.
         */
        val quakeCount: Int
            get() = _quakeCount ?: 0

    }

    /**
     * Only the presence of the outer list is checked, so an empty list counts as valid.
     */
    override fun isValid(): Boolean {
        return _quakeList != null
    }

    override fun toString(): String {
        return "QuakeList(_quakeList=$_quakeList)"
    }
}

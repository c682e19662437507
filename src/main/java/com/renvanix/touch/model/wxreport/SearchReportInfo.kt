/*
 * Holds one page of report search results, with a status, the report entries and a has-next flag,
 * and is validated through the status' auth value.
 */
package com.renvanix.touch.model.wxreport

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.StatusData
import java.time.ZonedDateTime

class SearchReportInfo(
    @SerializedName("status") val status: StatusData?,
    @SerializedName("report") val list: List<ReportData>?,
    @SerializedName("has_next") val hasNext: Boolean?
) : Validatable {
    class ReportData(
        @SerializedName("id") val id: String?,
        @SerializedName("rid") val rid: String?,
        @SerializedName("reporter") val reporter: String?,
        @SerializedName("time") val time: ZonedDateTime?,
        @SerializedName("comment") val comment: String?,
        @SerializedName("place") val place: String?,
        @SerializedName("thumbnail") val thumbnail: Uri?,
        @SerializedName("movie_flag") val movieFlag: Boolean?
    ) {
        /**
         * A missing movie_flag counts as not a movie.
         */
        val isMovie: Boolean
            get() = movieFlag ?: false
    }

    /**
     * A null status makes the safe call yield null, which never equals Auth.OK, so the result is
     * false.
     */
    override fun isValid(): Boolean
        = status?.auth == Auth.OK
}

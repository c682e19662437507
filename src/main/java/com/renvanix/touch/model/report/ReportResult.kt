/*
 * Holds a Gson-filled response to a report post, whose fields may sit at the top level or inside a
 * nested status object. The result URL and video id prefer the top-level fields and fall back to
 * the status ones. isValid requires auth OK, some result URL and no error code.
 */
package com.renvanix.touch.model.report

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

class ReportResult : Validatable {

    @SerializedName("reason")
    private var rawErrorCode: Int? = null

    @SerializedName("result_url")
    private var rawResultUri: Uri? = null

    @SerializedName("total_score")
    private var rawTotalScore: Int? = null

    @SerializedName("movie_id")
    private var rawVideoId: String? = null

    @SerializedName("status")
    private var rawStatus: RawStatus? = null

    private class RawStatus {
        @SerializedName("auth")
        var auth: Auth? = null

        @SerializedName("fullscreen_url")
        var mySakuraFullscreenUrl: Uri? = null

        @SerializedName("movie_id")
        var mySakuraVideoId: String? = null
    }

    /**
     * Throws when the response had no reason.
     */
    val errorCode: Int
        get() = rawErrorCode!!

    /**
     * Tries the top-level result_url first, then status.fullscreen_url. It throws if neither is
     * present, the case isValid rejects.
     */
    val resultUrl: Uri
        get() = rawResultUri ?: rawStatus!!.mySakuraFullscreenUrl!!

    val videoId: String?
        get() = rawVideoId ?: rawStatus?.mySakuraVideoId

    /**
     * Returns -1 when total_score is absent.
     */
    val totalScore: Int
        get() = rawTotalScore ?: -1

    override fun isValid(): Boolean {
        return rawStatus?.auth?.isOK == true
                && (rawResultUri != null || rawStatus?.mySakuraFullscreenUrl != null)
                && rawErrorCode == null
    }

    override fun toString(): String {
        return ("ReportResult(auth=${rawStatus?.auth}, error=$rawErrorCode, " +
                "resultUri=${rawResultUri ?: rawStatus?.mySakuraFullscreenUrl}, " +
                "videoId=$videoId, totalScore=$totalScore)")
    }
}

/*
 * Holds a mission response that Gson reads into private fields, and exposes only a total score and
 * a validity check based on the returned status.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

/**
 * ミッションの結果。
 */
class SoraMissionResult : Validatable {
    @SerializedName("total_score")
    private var rawTotalScore: Int? = null

    @SerializedName("status")
    private var status: Auth? = null

    val totalScore: Int
        get() {
            // -1 is returned when the response had no total_score.
            return rawTotalScore ?: -1
        }

    override fun isValid(): Boolean {
        // False when status is missing or when isOK is not true.
        return status?.isOK() == true
    }

    override fun toString(): String {
        return "MissionResult(auth=$status, totalScore=$totalScore)"
    }
}

/*
 * Holds an incentive message whose three optional JSON fields are exposed with empty defaults, and
 * whose validity depends on how many of them are filled.
 */
package com.renvanix.touch.model.wxreport

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class ReporterIncentiveMessage(
    @SerializedName("rank") private val _rank: String? = null,
    @SerializedName("text") private val _text: String? = null,
    @SerializedName("url") private val _url: Uri? = null
) : Validatable {
    val rank: String
        get() = _rank ?: ""

    val text: String
        get() = _text ?: ""

    val url: Uri
        get() = _url ?: Uri.EMPTY

    override fun isValid(): Boolean
        {
            // Rejects exactly two of three fields present: rank "1" plus a url with no text fails,
            // while all three, only one, or none pass.
            return !(
                    (text.isEmpty() && rank.isNotEmpty() && url != Uri.EMPTY) ||
                            (text.isNotEmpty() && rank.isEmpty() && url != Uri.EMPTY) ||
                            (text.isNotEmpty() && rank.isNotEmpty() && url == Uri.EMPTY)
                    )
        }

    override fun toString(): String {
        return "ReporterIncentiveMessage(_rank=$_rank, _text=$_text, _url=$_url)"
    }
}

/*
 * Gson-mapped wrapper for the all_index histogram records, null when absent.
 */
package com.renvanix.libaiip.model

import com.google.gson.annotations.SerializedName

class TrainingHistogramData {

    @SerializedName("all_index")
    var allIndex: List<IndexHistogramData>? = null
}

/*
 * Gson-mapped training settings; a JSON field left out keeps its initial null or zero value.
 */
package com.renvanix.libaiip.model

import com.google.gson.annotations.SerializedName

class TrainingData {

    @SerializedName("all_index")
    var allIndex: List<IndexData>? = null

    @SerializedName("clip_ratio")
    var clipRatio = 0.0

    @SerializedName("k7_judge_count")
    var k7JudgeCount = 0
}

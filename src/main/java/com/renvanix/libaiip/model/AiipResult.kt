/*
 * One evaluation result; the public constructor flattens a list of calculation results into
 * strings and derives the cumulonimbus flag.
 */
package com.renvanix.libaiip.model

import com.renvanix.libaiip.Aiip
import java.util.Locale

class AiipResult private constructor(
    val type: Int,
    val diffs: String,
    val types: String,
    val cbRank: Int,
    val rain: Double,
    val time: Double,
    val isCumulonimbus: Boolean,
) {

    /**
     * Stds use Locale.US "%f" (0.5 becomes "0.500000") and types "%d", each joined with "_";
     * isCumulonimbus needs type 5 and hit at least k7JudgeCount.
     */
    constructor(
        type: Int,
        k7Name: String,
        aiipResultList: List<Aiip.CalcResult>,
        hit: Int,
        cbRank: Int,
        rainIndex: Double,
        k7JudgeCount: Int,
        time: Double,
    ) : this(
        type,
        aiipResultList.joinToString("_") { String.format(Locale.US, "%f", it.std) },
        aiipResultList.joinToString("_") { String.format("%d", it.type) },
        cbRank,
        rainIndex,
        time,
        type == 5 && hit >= k7JudgeCount,
    )

    /**
     * A cbRank of -999 marks the rank as undecidable.
     */
    val isUndecidableRank = cbRank == -999
}

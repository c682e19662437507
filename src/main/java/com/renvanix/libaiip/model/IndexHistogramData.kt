/*
 * An index record carrying a rank, an elevation and histogram counts alongside the shared
 * BaseIndexData values.
 */
package com.renvanix.libaiip.model

data class IndexHistogramData(
    val rank: Int,
    val elev: Double,
    val hist: List<Int>,
    override val sunset: Double,
    override val sky: Double,
    override val wave: Double,
    override val scale: Double,
    override val cb: Double,
    override val sun: Double,
    override val halo: Double,
    override val hare: Double,
) : BaseIndexData

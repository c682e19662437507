/*
 * A single index record with an integer type and class name, plus the shared BaseIndexData values.
 */
package com.renvanix.libaiip.model

data class IndexData(
    val type: Int,
    val classname: String,
    override val sunset: Double,
    override val sky: Double,
    override val wave: Double,
    override val scale: Double,
    override val cb: Double,
    override val sun: Double,
    override val halo: Double,
    override val hare: Double
) : BaseIndexData

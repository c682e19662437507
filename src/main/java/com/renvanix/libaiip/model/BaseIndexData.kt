/*
 * Shared index values for both plain and histogram index records.
 */
package com.renvanix.libaiip.model

interface BaseIndexData {
    val sunset: Double

    val sky: Double

    val wave: Double

    val scale: Double

    val cb: Double

    val sun: Double

    val halo: Double

    val hare: Double
}

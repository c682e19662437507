/*
 * Gives each pattern a type tag; BE is the tag that createBeType assigns.
 */
package com.renvanix.touch.model.report

interface SoraMissionType {
    /**
     * BEならBE
     */
    val type: String

    companion object {
        const val BE = "BE"
    }
}

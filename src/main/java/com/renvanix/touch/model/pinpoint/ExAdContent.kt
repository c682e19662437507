/*
 * Adds a required ad id and an optional line id to ordered content.
 */
package com.renvanix.touch.model.pinpoint

interface ExAdContent : OrderedContent {
    val adId: String
    val lineId: String?
}

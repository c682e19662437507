/*
 * Content that also exposes a card identifier string.
 */
package com.renvanix.touch.model.pinpoint

interface OrderedContent : Content {
    val cardId: String
}

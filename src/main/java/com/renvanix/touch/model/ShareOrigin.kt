/*
 * Maps integer share-origin codes to entries; of() returns null for an unknown code.
 */
package com.renvanix.touch.model

typealias ShareOriginCode = Int

enum class ShareOrigin (val code: ShareOriginCode) {
    PINPOINT_WEATHER(1),
    SHARE_URL(2),
    SHARE_REPORT(3);

    companion object {
        fun of(code: ShareOriginCode) = values().firstOrNull { it.code == code }
    }
}

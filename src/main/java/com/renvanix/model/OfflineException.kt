/*
 * Adds the request to the message only when non-empty; fillInStackTrace skips stack capture.
 */
package com.renvanix.model

import java.io.IOException

/** オフラインの時に発生する例外 **/
class OfflineException(request: String? = null)
    : IOException(if (request.isNullOrEmpty()) "オフラインです" else "オフライン: $request") {

    override fun fillInStackTrace(): Throwable {
        return this
    }

}

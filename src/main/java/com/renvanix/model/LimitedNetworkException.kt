/*
 * Puts the request in the message only when it is non-empty, and skips stack-trace capture.
 */
package com.renvanix.model

import java.io.IOException

/** 帯域制限が掛かっている時に発生する例外 **/
class LimitedNetworkException(request: String? = null)
    : IOException(if (request.isNullOrEmpty()) "通信帯域が制限されています" else "帯域制限中: $request") {

    override fun fillInStackTrace(): Throwable {
        return this
    }

}

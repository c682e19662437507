/*
 * Unchecked wrapper for a cause; fillInStackTrace skips capturing its own stack trace.
 */
package com.renvanix.model

class SerializeException(cause: Throwable) : RuntimeException(cause) {

    override fun fillInStackTrace(): Throwable {
        return this
    }

}

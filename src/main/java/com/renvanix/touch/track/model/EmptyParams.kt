/*
 * Read-only Params used as the shared empty instance. Every put overload throws
 * UnsupportedOperationException, even for null values that Params itself would just skip, so the
 * shared object can never collect data.
 */
package com.renvanix.touch.track.model

import android.net.Uri

/**
 * Built only through the no-argument Params constructor, so no put runs during construction.
 */
internal class EmptyParams : Params() {
    override fun put(key: String, value: String?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    override fun put(key: String, value: CharSequence?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    override fun put(key: String, value: Int?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    override fun put(key: String, value: Double?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    override fun put(key: String, value: Float?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    override fun put(key: String, value: Boolean?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    override fun put(key: String, value: Long?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    override fun put(key: String, value: Uri?): Params =
        throw UnsupportedOperationException("Params.EMPTYにputしようとしました")

    /**
     * Returns a fresh empty map and an empty string, unlike Params.toString, which always prints
     * the braces wrapper.
     */
    override fun toMap(): Map<String, Data> = emptyMap()
    override fun toString(): String = ""
}

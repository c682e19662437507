/*
 * Mutable builder of named event parameters that converts each supported type into Data through
 * the MutableMap extensions and serializes the map under "data". Every put returns this for
 * chaining. Each one-pair constructor simply calls the matching put, so a null value leaves the
 * map empty rather than storing a NULL Data.
 */
package com.renvanix.touch.track.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

open class Params {
    companion object {
        /**
         * Shared instance that throws on any put; its toMap still returns an empty map.
         */
        @JvmField
        val EMPTY: Params = EmptyParams()
    }

    @SerializedName("data")
    private val map: MutableMap<String, Data> = mutableMapOf()

    constructor()
    constructor(key: String, value: String?) {
        put(key, value)
    }

    constructor(key: String, value: CharSequence?) {
        put(key, value)
    }

    constructor(key: String, value: Int?) {
        put(key, value)
    }

    constructor(key: String, value: Long?) {
        put(key, value)
    }

    constructor(key: String, value: Double?) {
        put(key, value)
    }

    constructor(key: String, value: Float?) {
        put(key, value)
    }

    constructor(key: String, value: Boolean?) {
        put(key, value)
    }

    constructor(key: String, value: Uri?) {
        put(key, value)
    }

    /**
     * A repeated key overwrites the earlier value, and a null value is skipped silently.
     */
    open fun put(key: String, value: String?): Params = apply {
        if (value != null) {
            map.put(key, value)
        }
    }

    open fun put(key: String, value: CharSequence?): Params = apply {
        if (value != null) {
            map.put(key, value.toString())
        }
    }

    open fun put(key: String, value: Int?): Params = apply {
        if (value != null) {
            map.put(key, value)
        }
    }

    open fun put(key: String, value: Long?): Params = apply {
        if (value != null) {
            map.put(key, value)
        }
    }

    open fun put(key: String, value: Double?): Params = apply {
        // NaN and infinities are dropped because BigDecimal, which formats the value in Data,
        // cannot represent them.
        if (value != null && !value.isNaN() && !value.isInfinite()) {
            map.put(key, value)
        }
    }

    open fun put(key: String, value: Float?): Params = apply {
        if (value != null && !value.isNaN() && !value.isInfinite()) {
            map.put(key, value)
        }
    }

    open fun put(key: String, value: Boolean?): Params = apply {
        if (value != null) {
            map.put(key, value)
        }
    }

    open fun put(key: String, value: Uri?): Params = apply {
        if (value != null) {
            map.put(key, value.toString())
        }
    }

    /**
     * Returns a copy, so later puts do not change maps already handed out.
     */
    open fun toMap(): Map<String, Data> = map.toMap()

    /**
     * Example: putting "a" = "x" and "n" = 3 prints Params { a = "x", n = 3 }.
     */
    override fun toString(): String = "Params { ${map.map { (key, value) -> "$key = $value" }.joinToString(", ")} }"
}

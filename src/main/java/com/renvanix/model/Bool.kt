/*
 * Converts between wire-format flags and Kotlin booleans. Each constant renders itself as "1" or
 * "0", which is the same text Gson writes through its SerializedName, and Gson also accepts "true"
 * or "false" on read. The companion factories and the nullable extensions map other types onto the
 * two constants.
 */
package com.renvanix.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

enum class Bool {
    @SerializedName(value = "1", alternate = ["true"]) TRUE {
        override fun toString(): String = "1"

        override fun toBoolean(): Boolean = true

        override fun toInt(): Int = 1
    },

    @SerializedName(value = "0", alternate = ["false"]) FALSE {
        override fun toString(): String = "0"

        override fun toBoolean(): Boolean = false

        override fun toInt(): Int = 0
    };

    abstract fun toBoolean(): Boolean

    abstract fun toInt(): Int

    companion object {
        /**
         * Only exactly 1 maps to TRUE, so 2 and -1 both give FALSE.
         */
        @JvmStatic
        fun of(value: Int): Bool = if (value == 1) TRUE else FALSE

        @JvmStatic
        fun of(value: Double): Bool = if (value == 1.0) TRUE else FALSE

        /**
         * Only "true" is compared case-insensitively, so "TRUE" gives TRUE, but "yes" or " 1"
         * gives FALSE.
         */
        @JvmStatic
        fun of(value: String): Bool = if (value == "1" || value.equals("true", ignoreCase = true)) TRUE else FALSE

        @JvmStatic
        fun of(value: Boolean): Bool = if (value) TRUE else FALSE

        @JvmStatic
        fun toString(value: Boolean): String = of(value).toString()
    }
}

fun Int?.toBool(): Bool? = this?.let { Bool.of(it) }

fun Double?.toBool(): Bool? = this?.let { Bool.of(it) }

fun String?.toBool(): Bool? = this?.let { Bool.of(it) }

fun Boolean?.toBool(): Bool? = this?.let { Bool.of(it) }

/*
 * An IllegalArgumentException whose message adds the expected and actual values to the given text;
 * both values also stay readable as properties.
 */
package com.renvanix.model

class IllegalFormatException @JvmOverloads constructor(
    message: String,
    val expected: String? = null,
    val actual: String? = null
) : IllegalArgumentException(generateMessage(message, expected, actual)) {
    private companion object {
        fun generateMessage(message: String, expected: String?, actual: String?) = StringBuilder().apply {
            append(message)
            // The actual value is shown only when expected is non-null.
            if (expected != null) {
                append(""" (expected = "$expected", actual = ${if (actual == null) "null" else """ "$actual" """})""")
            }
        }.toString()
    }
}

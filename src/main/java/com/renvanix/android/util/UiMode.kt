/*
 * Lists the night-mode states reported by Context.uiMode, each with a string code.
 */
package com.renvanix.android.util

enum class UiMode(val code: String) {
    DARK("dark"), LIGHT("light"), UNSUPPORTED("unsupported")
}

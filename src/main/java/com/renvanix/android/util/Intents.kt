/*
 * Checks that an Intent has every one of the given flags set.
 */
package com.renvanix.android.util

import android.content.Intent

fun Intent.hasFlag(vararg flag: Int): Boolean {
    return this.flags and flag.reduce { acc, i -> acc or i } == flag.reduce { acc, i -> acc or i }
}

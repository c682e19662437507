@file:JvmName("ImageFileKt")

package com.renvanix.model

/** Whether the bytes starting at [skip] match [prefix]. */
internal fun ByteArray.startsWith(prefix: ByteArray, skip: Int = 0): Boolean {
    // Returns false rather than throwing when the array is shorter than skip + prefix.size.
    if (this.size < skip + prefix.size) {
        return false
    }
    for (i in prefix.indices) {
        if (this[skip + i] != prefix[i]) {
            return false
        }
    }
    return true
}

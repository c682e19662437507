/*
 * Kotlin extension shortcuts that forward to the Bitmaps helpers for availability checks and for
 * saving to a file or stream.
 */
package com.renvanix.android.util

import android.graphics.Bitmap

import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * Declared on a nullable receiver, so a null bitmap can be checked directly; Bitmaps.isAvailable
 * decides the result.
 */
inline val Bitmap?.isAvailable: Boolean get() = Bitmaps.isAvailable(this)

inline val Bitmap?.isNotAvailable: Boolean get() = !Bitmaps.isAvailable(this)

@Throws(IOException::class)
inline fun Bitmap.saveTo(file: File, format: Bitmap.CompressFormat, quality: Int) {
    Bitmaps.save(this, file, format, quality)
}

@Throws(IOException::class)
inline fun Bitmap.saveTo(stream: OutputStream, format: Bitmap.CompressFormat, quality: Int) {
    Bitmaps.save(this, stream, format, quality)
}

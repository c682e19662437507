@file:JvmName("Bitmaps2Kt")

package com.renvanix.android.util

import android.graphics.Bitmap

/**
 * Bitmapをリサイクルする
 */
fun Bitmap?.recycleThis(): Unit? =
    this?.takeUnless {
        // nullでないBitmapがリサイクル可能な際に実行
        it.isRecycled
    }?.let {
        // リサイクル
        it.recycle()
    }

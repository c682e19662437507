/*
 * Single-method callback, usable as a lambda, reporting thumbnail load success.
 */
package com.renvanix.touch.view.pinpoint

/**
 * サムネイル用画像の読込完了時の処理
 */

fun interface OnThumbnailLoadedListener {
    fun onThumbnailLoaded(success: Boolean)
}

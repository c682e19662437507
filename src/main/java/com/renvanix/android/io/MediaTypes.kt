package com.renvanix.android.io

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * リクエストボディでよく使う [MediaType]
 */
object MediaTypes {
    /** JSON (UTF-8) */
    @JvmField
    val JSON: MediaType = "application/json; charset=utf-8".toMediaType()

    /** 種類を問わないバイナリ */
    @JvmField
    val OCTET_STREAM: MediaType = "application/octet-stream".toMediaType()
}

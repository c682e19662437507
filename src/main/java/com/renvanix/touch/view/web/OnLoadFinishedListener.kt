/*
 * Single-method Uri callback, declared as fun interface for lambda use.
 */
package com.renvanix.touch.view.web

import android.net.Uri

fun interface OnLoadFinishedListener {
    fun onLoadFinished(uri: Uri)
}

/*
 * Fun interface with one Uri callback, so a lambda can implement it.
 */
package com.renvanix.touch.view.web

import android.net.Uri

fun interface OnLoadErrorListener {
    fun onLoadError(uri: Uri)
}

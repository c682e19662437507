/*
 * Fun interface taking one Uri; callers may pass a lambda.
 */
package com.renvanix.touch.view.web

import android.net.Uri

fun interface OnLoadStartListener {
    fun onLoadStart(uri: Uri)
}

/*
 * Single-method callback taking a Uri; a Kotlin lambda can implement it.
 */
package com.renvanix.touch.view.web

import android.net.Uri

fun interface OnFortuneSettingDoneListener {
    fun onFortuneSettingDone(uri: Uri)
}

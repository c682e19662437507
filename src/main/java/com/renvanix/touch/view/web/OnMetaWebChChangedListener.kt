/*
 * Single-method callback taking a nullable WebCh; lambdas can implement it.
 */
package com.renvanix.touch.view.web

import com.renvanix.touch.model.ch.WebCh

fun interface OnMetaWebChChangedListener {
    fun onMetaWebChChanged(metaWebCh: WebCh?)
}

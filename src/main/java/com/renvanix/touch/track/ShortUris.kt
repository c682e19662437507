package com.renvanix.touch.track

import android.net.Uri

/**
 * ログに送る短い URI の文字列 (akey を除き、自社ドメインを省いたもの)
 *
 * @see Trackers.toShortUri
 */
fun Uri?.toShortUri(): String? = Trackers.toShortUri(this)

/*
 * Hands a zoom-in animation's result to an optional Consumer: false when it finishes, true when
 * cancelled, nothing if null.
 */
package com.renvanix.touch.util

import com.google.android.gms.maps.GoogleMap

import java.util.function.Consumer

/**
 * ズームイン時の処理コールバック
 */
class ZoomInCallback internal constructor(private val callback: Consumer<Boolean>?) :
        GoogleMap.CancelableCallback {

    override fun onFinish() {
        callback?.accept(false)
    }

    override fun onCancel() {
        callback?.accept(true)
    }

}

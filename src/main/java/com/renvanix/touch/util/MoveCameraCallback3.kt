/*
 * Forwards a camera animation result to an optional Consumer: false on finish, true on cancel,
 * nothing when the Consumer is null.
 */
package com.renvanix.touch.util

import com.google.android.gms.maps.GoogleMap

import java.util.function.Consumer

class MoveCameraCallback3 internal constructor(private val callback: Consumer<Boolean>?) :
        GoogleMap.CancelableCallback {
    override fun onFinish() {
        callback?.accept(false)

    }

    override fun onCancel() {
        callback?.accept(true)
    }
}

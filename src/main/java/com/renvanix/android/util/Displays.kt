/*
 * Returns a display's size in its current orientation, or null when no display is given.
 */
package com.renvanix.android.util

import android.view.Display
import android.view.Surface
import com.renvanix.model.Size

object Displays {

    @JvmStatic
    fun getSize(display: Display?): Size? {
        return if (display == null) {
            null
        } else {
            val mode = display.mode
            // At 90 or 270 degrees the physical width and height are swapped; other rotations keep
            // them as reported.
            when (display.rotation) {
                Surface.ROTATION_90, Surface.ROTATION_270 ->
                    Size(mode.physicalHeight, mode.physicalWidth)
                Surface.ROTATION_0, Surface.ROTATION_180 ->
                    Size(mode.physicalWidth, mode.physicalHeight)
                else ->
                    Size(mode.physicalWidth, mode.physicalHeight)
            }
        }
    }
}

/*
 * Renders a live-camera map marker as a bitmap, drawing one image inside a frame that is rotated
 * to the camera's heading. The frame and image are built once and handed to the icon generator,
 * and each make call updates them and renders them again.
 */
package com.renvanix.touch.fragment.radar.marker

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.maps.android.ui.IconGenerator
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.margins
import com.renvanix.touch.R
import com.renvanix.touch.model.Direction16

class LiveCameraMarkerGenerator(context: Context) : IconGenerator(context) {

    /**
     * Declared before markerView because that frame adds this view while it is being initialized.
     */
    private val icon = AppCompatImageView(context).apply {
        val length = dpToPx(30)
        layoutParams = FrameLayout.LayoutParams(length, length, Gravity.CENTER)
        margins(5, 5, 5, 5)
    }

    private val markerView = FrameLayout(context).apply {
        addView(icon)
        setContentView(this)
    }

    fun make(direction: Direction16?): Bitmap {
        setBackground(null)

        if (direction == null) {
            markerView.rotation = 0f
            icon.setImageResource(R.drawable.live_camera_marker_no_direction)
        } else {
            markerView.rotation = direction.toDegree()
            icon.setImageResource(R.drawable.live_camera_marker)
        }

        // The same views are reused on every call, so the state that varies is set above on each
        // call before drawing.
        return makeIcon()
    }
}

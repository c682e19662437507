/*
 * Renders a live-camera thumbnail marker as a bitmap, sized by a zoom-dependent ThumbnailType. One
 * inflated layout becomes the generator's content once, and make overwrites image, name, size and
 * visibility on every call before rendering, so nothing from an earlier call carries over.
 */
package com.renvanix.touch.fragment.radar.marker

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.google.maps.android.ui.IconGenerator
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.databinding.RadarLiveCameraThumbnailBinding

class LiveCameraThumbnailMarkerGenerator(context: Context) : IconGenerator(context) {

    private val binding = RadarLiveCameraThumbnailBinding
        .inflate(LayoutInflater.from(context))
        .also { setContentView(it.root) }

    init {
        setBackground(null)
    }

    fun make(thumbnailType: ThumbnailType, liveCameraThumb: Bitmap, liveCameraName: String): Bitmap {
        binding.thumbnail.setImageBitmap(liveCameraThumb)

        binding.locationName.text = liveCameraName

        // The layout params are written back so the new size takes effect before the icon is
        // drawn.
        with(binding.thumbnail.layoutParams) {
            height = binding.thumbnail.dpToPx(thumbnailType.heightDp).toInt()
            width = binding.thumbnail.dpToPx(thumbnailType.widthDp).toInt()

            binding.thumbnail.layoutParams = this
        }

        val locationNameVisibility = thumbnailType.locationNameVisibility
        binding.locationName.visibility = locationNameVisibility
        // The pointer triangle is shown or hidden together with the name.
        binding.triangleView.visibility = locationNameVisibility

        return makeIcon()
    }


    enum class ThumbnailType(
        val widthDp: Float,
        val heightDp: Float,
        val locationNameVisibility: Int,
        val zoomLevelMoreThan: Float,
    ) {
        XXLARGE(72f, 54f, View.VISIBLE, 14f),
        XLARGE(60f, 45f, View.VISIBLE, 11f),
        LARGE(48f, 36f, View.GONE, 10f),
        MEDIUM(36f, 27f, View.GONE, 8f),
        SMALL(24f, 18f, View.GONE, 0f);

        companion object {

            /**
             * Checks entries in declaration order, so the thresholds must stay descending; for
             * zoom 10.5, XXLARGE and XLARGE fail and LARGE matches. SMALL accepts any zoom of 0 or
             * more, so MEDIUM is returned only for a negative or NaN zoom.
             */
            fun of(zoomLevel: Float): ThumbnailType {
                return values().firstOrNull {
                    zoomLevel >= it.zoomLevelMoreThan
                } ?: MEDIUM
            }
        }
    }
}

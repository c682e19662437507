package com.renvanix.touch.fragment.radar

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.renvanix.android.util.Bitmaps
import com.renvanix.util.Logger

/**
 * Returns null when the bitmap is recycled; otherwise the square scaled copy is recycled once its
 * descriptor is built.
 */
fun Bitmap.toBitmapDescriptor(size: Int): BitmapDescriptor? {
    if (this.isRecycled) {
        Logger.i(this, "toBitmapDescriptor: Recycled")
        return null
    }

    val image = Bitmap.createScaledBitmap(this, size, size, true)
    val descriptor = BitmapDescriptorFactory.fromBitmap(image)
    Bitmaps.recycle(image)

    return descriptor
}

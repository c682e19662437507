package com.renvanix.touch.util

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** Converts a Bitmap into a BitmapDescriptor */
public fun Bitmap.toDescriptor(): BitmapDescriptor =
    BitmapDescriptorFactory.fromBitmap(this)

// Stand-in for the Google Maps SDK's BitmapDescriptor (play-services-maps): the image of a marker or a
// ground overlay, made when it is drawn (a bitmap, a drawable resource, or the default pin).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.function.Function;

public final class BitmapDescriptor {
    private final Function<Context, Bitmap> mSource;
    private Bitmap mBitmap;

    BitmapDescriptor(Function<Context, Bitmap> source) {
        mSource = source;
    }

    Bitmap getBitmap(Context context) {
        if (mBitmap == null) {
            mBitmap = mSource.apply(context);
        }
        return mBitmap;
    }
}

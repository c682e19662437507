/*
 * RxJava mapping function that turns a WebResponse into a Bitmap by passing its body to
 * Bitmaps.decode and returning the result.
 */
package com.renvanix.android.rx;

import android.graphics.Bitmap;

import com.renvanix.android.util.Bitmaps;
import com.renvanix.io.WebResponse;

import io.reactivex.functions.Function;

class BitmapTransformer implements Function<WebResponse, Bitmap> {
    @Override
    public Bitmap apply(final WebResponse response) throws Exception {
        return Bitmaps.decode(response.body());
    }
}

// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (play-services-maps): only the members this
// app and android-maps-utils call. The default marker is a plain solid pin (a circle over a point) in the
// given hue.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(0f);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(context -> {
            float density = context.getResources().getDisplayMetrics().density;
            int w = Math.round(22 * density);
            int h = Math.round(40 * density);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.HSVToColor(new float[] {hue, 1f, 0.9f}));
            Path path = new Path();
            path.moveTo(w / 2f, h);
            path.lineTo(0, w / 2f);
            path.lineTo(w, w / 2f);
            path.close();
            canvas.drawPath(path, paint);
            canvas.drawCircle(w / 2f, w / 2f, w / 2f, paint);
            return bitmap;
        });
    }

    /** Takes a copy of the image, so the caller may recycle it once the descriptor is made. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, false);
        return new BitmapDescriptor(context -> copy);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(context -> {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            if (bitmap != null) {
                return bitmap;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resourceId);
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        });
    }
}

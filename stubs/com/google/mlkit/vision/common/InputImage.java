// Stand-in for ML Kit's InputImage: only the members this app calls, plus the bitmap the stand-in
// detectors read.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap mBitmap;
    private final int mRotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        mBitmap = bitmap;
        mRotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }

    public Bitmap getBitmapInternal() {
        return mBitmap;
    }

    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    /** Width as seen after the rotation. */
    public int getWidth() {
        return mRotationDegrees % 180 == 0 ? mBitmap.getWidth() : mBitmap.getHeight();
    }

    public int getHeight() {
        return mRotationDegrees % 180 == 0 ? mBitmap.getHeight() : mBitmap.getWidth();
    }
}

// Stand-in for ML Kit's Face: only the members this app calls.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect mBoundingBox;

    public Face(Rect boundingBox) {
        mBoundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return mBoundingBox;
    }
}

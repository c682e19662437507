// Stand-in for ML Kit's FaceDetector: only the members this app calls. There is no ML Kit model
// here; it runs the platform's android.media.FaceDetector, which finds faces by the eyes and
// reports the point between them and their distance. The box is taken as a square twice the eye
// distance wide, centred on that point, and clipped to the image.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private static final int MAX_FACES = 10;

    private final FaceDetectorOptions mOptions;

    FaceDetector(FaceDetectorOptions options) {
        mOptions = options;
    }

    /** Detects on the calling thread; the task is already complete when returned. */
    public Task<List<Face>> process(InputImage image) {
        try {
            Bitmap source = image.getBitmapInternal();
            // The platform detector takes RGB_565 bitmaps of even width.
            int width = source.getWidth() & ~1;
            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, width, source.getHeight()).copy(Bitmap.Config.RGB_565, false);
            android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
            int count = new android.media.FaceDetector(width, bitmap.getHeight(), MAX_FACES).findFaces(bitmap, found);
            List<Face> faces = new ArrayList<>();
            PointF mid = new PointF();
            for (int i = 0; i < count; i++) {
                found[i].getMidPoint(mid);
                float half = found[i].eyesDistance();
                Rect box = new Rect((int) (mid.x - half), (int) (mid.y - half), (int) (mid.x + half), (int) (mid.y + half));
                if (box.intersect(0, 0, width, bitmap.getHeight())) {
                    faces.add(new Face(box));
                }
            }
            return Tasks.forResult(faces);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** Holds nothing to release here. */
    public void close() {
    }
}

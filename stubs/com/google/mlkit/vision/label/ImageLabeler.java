// Stand-in for ML Kit's ImageLabeler: only the members this app calls. No labelling model exists
// here (nor a platform one), so every request fails, already completed when returned.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class ImageLabeler {
    ImageLabeler() {
    }

    public Task<List<ImageLabel>> process(InputImage image) {
        return Tasks.forException(new UnsupportedOperationException("No image labelling model is available."));
    }

    /** Holds nothing to release here. */
    public void close() {
    }
}

// Stand-in for ML Kit's default ImageLabelerOptions: only the members this app calls.
package com.google.mlkit.vision.label.defaults;

public class ImageLabelerOptions {
    private ImageLabelerOptions() {
    }

    public static class Builder {
        public ImageLabelerOptions build() {
            return new ImageLabelerOptions();
        }
    }
}

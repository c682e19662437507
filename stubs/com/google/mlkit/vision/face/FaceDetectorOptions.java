// Stand-in for ML Kit's FaceDetectorOptions: only the members this app calls.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    private final int mPerformanceMode;

    private FaceDetectorOptions(int performanceMode) {
        mPerformanceMode = performanceMode;
    }

    public int getPerformanceMode() {
        return mPerformanceMode;
    }

    public static class Builder {
        private int mPerformanceMode = PERFORMANCE_MODE_ACCURATE;

        public Builder setPerformanceMode(int performanceMode) {
            mPerformanceMode = performanceMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(mPerformanceMode);
        }
    }
}

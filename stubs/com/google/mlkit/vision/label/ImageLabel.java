// Stand-in for ML Kit's ImageLabel: only the members this app calls.
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String mText;
    private final float mConfidence;

    public ImageLabel(String text, float confidence) {
        mText = text;
        mConfidence = confidence;
    }

    public String getText() {
        return mText;
    }

    public float getConfidence() {
        return mConfidence;
    }
}

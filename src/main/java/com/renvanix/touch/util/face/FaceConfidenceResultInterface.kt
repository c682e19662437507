/*
 * Exposes a face-detection confidence score and the largest face's share of the screen.
 */
package com.renvanix.touch.util.face

interface FaceConfidenceResultInterface {
    /**
     * 顔が載っている範囲の信用度[0.0-1.0]
     */
    val score: Float

    /**
     * 最大の顔が、身面全体から見てどのくらいの比率でしめるか[0.0-1.0]
     */
    val largestFaceRatio: Float
}

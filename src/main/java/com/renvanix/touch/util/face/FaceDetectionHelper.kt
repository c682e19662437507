/*
 * Scores how likely an image file shows a face by combining ML Kit face detection with ML Kit
 * image labeling. getFaceDetectionConfidence runs both helpers concurrently, and each decodes the
 * file into its own bitmap. The face helper returns per-face area percentages, and the label
 * helper returns confidences for the hair, skin and mouth labels. With no face the score is zero;
 * otherwise a base value grows with the weighted label confidences, is capped at 1.0, and is
 * returned with the largest face's percentage.
 */
package com.renvanix.touch.util.face

import android.graphics.BitmapFactory
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import com.renvanix.util.Logger
import com.renvanix.util.round
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * 顔検出とラベル付け（画像への重み付けなど）の処理をまとめたクラス
 */
class FaceDetectionHelper {

    // 顔検出の信頼度スコアと最大の顔の割合を保持するデータクラス
    data class FaceConfidenceResult(
        override val score: Float,
        override val largestFaceRatio: Float,
    ) : FaceConfidenceResultInterface

    companion object {
        private const val BASE_FACE_CONFIDENCE = 0.51f // 検出される"顔"の初期値。ここからラベル分の重み付けが行われる
        private val FACE_LABEL_LIST = listOf("Hair", "Skin", "Mouth") // ImageLabelingで得られた際に顔と関係のあるラベル
        /**
         * Three labels at full confidence add 3 × 0.165 = 0.495, so the uncapped score can reach
         * 1.005.
         */
        private const val FACE_LABEL_WEIGHT = 0.165f // ImageLabelingで得られたラベルの重み付け　BASE_FACE_CONFIDENCEと足して１.0になるくらいの値
    }

    // 画像ファイルを受け取り、顔検出の信頼度ConfidenceResultを返す関数
    suspend fun getFaceDetectionConfidence(imageFile: File): FaceConfidenceResult? = coroutineScope {
        try {
            Logger.d("FaceConfidence", "顔検出・ラベル検出処理を開始")

            // 顔検出とラベルの取得を並行処理として定義
            val facesDeferred = async(Dispatchers.Default) {
                // 失敗時はnullが返る
                getFaceAreaRatiosFromFile(imageFile)
            }

            // Labeling does not depend on face detection, so both start together and the elapsed
            // time is roughly the slower of the two.
            val labelsDeferred = async(Dispatchers.Default) {
                getFaceLabelsFromFile(imageFile)
            }

            // 結果を待つ
            val faceRatios = facesDeferred.await()
            val labels =
                labelsDeferred.await()


            // 結果の処理
            if (faceRatios == null) {
                Logger.e("FaceConfidence", "顔検出の段階でエラーが発生しました。")
                // Null means reading or detection failed, which is distinct from an image with no
                // faces.
                return@coroutineScope null
            }

            val faceCount = faceRatios.size

            // Labels are ignored when no face is found, so a zero score always means no detected
            // face.
            if (faceCount == 0) {
                return@coroutineScope FaceConfidenceResult(
                    score = 0f,
                    largestFaceRatio = 0f
                )
            }

            // The list is known to be non-empty here, so the fallback of 0 is only defensive.
            val largestFaceRatio = faceRatios.maxOrNull() ?: 0f

            // ラベルの信頼度に重みを掛けた総和を初期値に加算
            val totalLabelConfidence =
                if (labels.isNotEmpty()) BASE_FACE_CONFIDENCE + labels.values.sumOf { it.toDouble() * FACE_LABEL_WEIGHT }.toFloat() else BASE_FACE_CONFIDENCE

            // 最終的なスコアを1.0でキャップ
            val finalScore = totalLabelConfidence.coerceAtMost(1f)

            Logger.d(
                "FaceConfidence",
                "検出完了 - 顔の数: $faceCount, 最大の顔の割合: $largestFaceRatio%, ラベル: $labels, 信頼度スコア: $finalScore"
            )

            return@coroutineScope FaceConfidenceResult(
                score = finalScore,
                largestFaceRatio = largestFaceRatio
            )
        } catch (e: Exception) {
            Logger.e(
                "FaceConfidence",
                "顔検出またはラベル付けの処理中に予期せぬエラーが発生しました。",
                e
            )
            return@coroutineScope null
        }
    }

    /**
     * ML Kitを実行し、画像内の各顔が画像全体に対して占める面積の割合（％）を算出する
     *
     * このメソッドは以下の処理を順番に実行する:
     * 1. 指定された画像ファイルを読み込み、Bitmapを生成する
     * 2. Bitmapから検出用の画像オブジェクトを生成する
     * 3. 顔検出モデルを実行する
     * 4. 検出されたすべての顔について、画像全体に対するバウンディングボックスの面積の割合を計算する
     *
     * @return 処理が成功した場合:
     *         - 画像内に顔が1つも検出されなければ、空の [List] が返される
     *         - 画像に複数の顔が検出された場合、各顔の面積の割合（％）が格納された [List] が返される。
     *         （値は小数点3桁までに丸められている）
     *         画像の面積が0の場合、または読み込みや検出に失敗した場合は null が返される
     */
    @Suppress("SameParameterValue")
    private suspend fun getFaceAreaRatiosFromFile(
        imageFile: File,
    ): List<Float>? {
        try {
            // --- 画像の読み込み ---
            val bitmap = withContext(Dispatchers.IO) {
                // Decoding runs on the IO dispatcher because it blocks on file reads.
                FileInputStream(imageFile).use { BitmapFactory.decodeStream(it) }
            }

            val image = InputImage.fromBitmap(bitmap, 0)

            // 占有率の計算に必要な画像の全体面積を取得
            val imageArea = image.width * image.height
            // Guarding against zero keeps the percentage division below from producing infinity or
            // NaN.
            if (imageArea == 0) {
                Logger.e("FaceDetector", "Image area is zero.")
                return null
            }

            val options = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .build()

            val detector = FaceDetection.getClient(options)

            // 1. 顔検出処理を非同期で実行し、完了を待つ
            val faces = try { detector.process(image).await() } finally { detector.close() }
            Logger.d("FaceDetector", "${faces.size} 個の顔を検出しました。")

            // 2. facesから全ての顔の面積を算出し、リストとして返す
            return faces.map { face ->
                face.let {
                    // 顔が占める割合をパーセンテージで計算
                    val areaPercent =
                        (it.boundingBox.width() * it.boundingBox.height()).toFloat() / imageArea * 100

                    // 顔が小さすぎる場合は0.0fにし、問題なければ3桁で四捨五入
                    if (areaPercent < 0.1f) {
                        // A 20×40 box in the same image gives 0.08 percent, which is reported as
                        // 0.
                        0.0f
                    } else {
                        areaPercent.round(3)
                    }
                }
            }

        } catch (e: IOException) {
            // IOException is caught before the general Exception so that file errors get their own
            // log message.
            Logger.e("FaceDetector", "画像ファイルの読み込みエラー: ${e.message}", e)
            return null
        } catch (e: Exception) {
            Logger.e("FaceDetector", "顔検出に失敗しました: ${e.message}", e)
            return null
        }
    }

    /**
     * Unlike the face helper, this is not a suspend function, and it blocks its thread until the
     * labeling task finishes.
     */
    private fun getFaceLabelsFromFile(imageFile: File): Map<String, Float> {
        // 画像ファイルをBitmapに変換
        val bitmap = FileInputStream(imageFile).use { BitmapFactory.decodeStream(it) }
        val image = InputImage.fromBitmap(bitmap, 0)

        val options = ImageLabelerOptions.Builder().build()
        val labeler = ImageLabeling.getClient(options)

        Logger.d("ImageLabeling", "ImageLabeling：process start.")

        // The returned task completes asynchronously; its result is read only after the polling
        // loop below.
        val task = labeler.process(image)

        // タスクの完了を待つ
        try { while(!task.isComplete) Thread.sleep(100) } finally { labeler.close() }


        // Only text matching an entry in FACE_LABEL_LIST exactly is kept, and a label repeated in
        // the result keeps its last confidence.
        if(task.isSuccessful) {
            Logger.d("ImageLabeling", "ImageLabeling：process complete.")
            // 成功した場合の処理

            // 結果(Task<List<ImageLabel>>)から有意な値を取り出す
            return task.result
                .filter { it.text in FACE_LABEL_LIST } // 顔に関連するラベルのみを取得
                .associate { it.text to it.confidence } // ラベルの名前と信頼度のMapを作成
        } else {
            // 失敗した場合の処理
            Logger.e("ImageLabeling", "ImageLabeling：Image labeling failed.")

            // An empty map leaves the score at BASE_FACE_CONFIDENCE when faces exist, so a
            // labeling failure does not cancel the result.
            return emptyMap()
        }

    }

}

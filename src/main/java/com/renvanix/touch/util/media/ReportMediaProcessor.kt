/*
 * Turns a captured or picked photo or video into a file ready to attach to a report. Each public
 * entry point first moves the input into the cache directory under a timestamped name. It then
 * checks that the file can be decoded or parsed, and rewrites it in place on a background thread.
 * Photos go through some of: JPEG conversion, EXIF-based rotation, a gallery copy and downscaling,
 * then optional face detection. Videos go through an optional gallery copy, then re-encoding (LiTr
 * first, android-transcoder as fallback), then thumbnail extraction. Results reach the caller
 * through callbacks posted to the main thread via runOnUiThread, and onHideProgress is called just
 * before the final onSuccess or onError.
 */
package com.renvanix.touch.util.media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.drew.imaging.mp4.Mp4MetadataReader
import com.drew.metadata.mp4.Mp4Directory
import com.drew.metadata.mp4.media.Mp4VideoDirectory
import com.linkedin.android.litr.MediaTransformer
import com.linkedin.android.litr.TransformationListener
import com.linkedin.android.litr.analytics.TrackTransformationInfo
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.saveTo
import com.renvanix.android.util.Jpegs
import com.renvanix.android.util.Medias
import com.renvanix.model.ImageFile
import com.renvanix.model.UnsupportedFileTypeException
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.feature.GuerrillaCamera
import com.renvanix.touch.io.VideoTranscoder
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.util.face.FaceDetectionHelper
import com.renvanix.util.Dates
import com.renvanix.util.Files
import com.renvanix.util.Logger
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import net.ypresto.androidtranscoder.MediaTranscoder

/**
 * Keeps the Fragment for two things: its view lifecycle scope, which hosts the face-detection
 * coroutine, and its host activity, which supplies the report location written into EXIF.
 */
class ReportMediaProcessor(private val context: Context, private val fragment: Fragment) {

    companion object {
        /**
         * Compared with the integer part of the MP4 duration in isValidMovie, so a 60.9 second
         * clip passes and a 61 second clip fails with code "E2".
         */
        const val MAX_VIDEO_DURATION_SEC = 60
        /**
         * Milliseconds given to withTimeout around face detection. When it runs out, onComplete
         * still fires, with a null result.
         */
        const val GET_FACE_CONFIDENCE_TIMEOUT = 5_000L
    }

    internal val faceDetectionHelper = FaceDetectionHelper()

    /**
     * Bound to the main looper so that callbacks raised from worker threads or encoder callbacks
     * are delivered on the UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Runs the action at once when already on the main thread and otherwise queues it. Callers on
     * a worker thread therefore continue, for example deleting a file, before the posted action
     * runs.
     */
    internal fun runOnUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    /**
     * Handles a camera-captured photo. A null file is only logged, so no progress, error or
     * success callback fires. Rotation runs before the gallery copy so the gallery gets an upright
     * image, and resizing runs after it so the gallery keeps full resolution.
     */
    fun processShootPhoto(
        file: File?,
        error: Throwable?,
        onProgress: () -> Unit,
        onHideProgress: () -> Unit,
        onError: (String) -> Unit,
        onSuccess: (File, FaceDetectionHelper.FaceConfidenceResult?) -> Unit
    ) {
        Logger.v(this, "processShootPhoto() file = %s, error = %s", file, error)

        when {
            file == null -> {
                Logger.e(this, error)
            }

            else -> {
                onProgress()

                thread {
                    // After this call the original path no longer exists, because the file was
                    // renamed into the cache directory.
                    val photoFile = individualize(file)

                    when {
                        // isValidPhoto does a full decode, so a file that cannot become a Bitmap
                        // is rejected here before any in-place rewrite.
                        photoFile == null || !isValidPhoto(photoFile) -> {
                            runOnUiThread {
                                onHideProgress()
                                onError(context.getString(R.string.edit_report_specified_photo_is_not_supported))
                            }
                            // Runs on the worker thread right after posting the error, so the file
                            // may be gone before the UI-side callbacks execute.
                            photoFile?.delete()
                        }

                        else -> {
                            rotatePhoto(photoFile)
                            copyPhotoToGallery(photoFile)
                            resizePhoto(photoFile)

                            // メイン工程終了. 必要であれば顔検出の処理
                            processPhotoWithFaceDetection(photoFile, onHideProgress) { processedPhotoFile, faceDetectionResult ->
                                onSuccess(processedPhotoFile, faceDetectionResult)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a photo picked from storage. Unlike the camera path, an UnsupportedFileTypeException
     * reports onError directly without ever showing progress, and no gallery copy is made.
     */
    fun processPickPhoto(
        file: File?,
        error: Throwable?,
        onProgress: () -> Unit,
        onHideProgress: () -> Unit,
        onError: (String) -> Unit,
        onSuccess: (File, FaceDetectionHelper.FaceConfidenceResult?) -> Unit
    ) {
        Logger.v(this, "processPickPhoto() file = %s, error = %s", file, error)

        when {
            file == null -> {
                when (error) {
                    is UnsupportedFileTypeException -> {
                        onError(context.getString(R.string.edit_report_specified_photo_is_not_supported))
                    }

                    else -> {
                        if (error != null) {
                            Logger.e(this, error)
                        }
                    }
                }
            }

            else -> {
                onProgress()

                thread {
                    val photoFile = individualize(file)

                    when {
                        photoFile == null || !isValidPhoto(photoFile) -> {
                            runOnUiThread {
                                onHideProgress()
                                onError(context.getString(R.string.edit_report_specified_photo_is_not_supported))
                            }
                            photoFile?.delete()
                        }

                        else -> {
                            // Non-JPEG inputs are rewritten as JPEG before rotation and resizing.
                            // The Boolean result is not checked, so the pipeline continues either
                            // way.
                            convertToJpeg(photoFile)
                            rotatePhoto(photoFile)
                            resizePhoto(photoFile)

                            // メイン工程終了. 必要であれば顔検出の処理
                            processPhotoWithFaceDetection(photoFile, onHideProgress) { processedPhotoFile, faceDetectionResult ->
                                onSuccess(processedPhotoFile, faceDetectionResult)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a recorded video. The null-file branch mirrors processPickPhoto and reuses the photo
     * "not supported" string.
     */
    fun processShootVideo(
        file: File?,
        error: Throwable?,
        onProgress: () -> Unit,
        onHideProgress: () -> Unit,
        onError: (String) -> Unit,
        onSuccess: (thumbnail: File, video: File) -> Unit
    ) {
        Logger.v(this, "processShootVideo() file = %s, error = %s", file, error)

        when {
            file == null -> {
                when (error) {
                    is UnsupportedFileTypeException -> {
                        onError(context.getString(R.string.edit_report_specified_photo_is_not_supported))
                    }

                    else -> {
                        if (error != null) {
                            Logger.e(this, error)
                        }
                    }
                }
            }

            else -> {
                onProgress()

                thread {
                    val videoFile = individualize(file)
                    // Serves as an out-parameter that isValidMovie fills with a short code ("E0"
                    // to "E3"). The code is formatted into the error string shown to the user.
                    val errorMessageId = AtomicReference<String>()

                    when {
                        videoFile == null || !isValidMovie(videoFile, errorMessageId) -> {
                            runOnUiThread {
                                onHideProgress()
                                onError(context.getString(R.string.edit_report_specified_video_is_not_supported, errorMessageId.get()))
                            }
                            videoFile?.delete()
                        }

                        else -> {
                            // The gallery copy is taken before re-encoding, so the gallery keeps
                            // the camera's original encoding.
                            copyVideoToGallery(videoFile)

                            // 再エンコード
                            transcodeVideo(videoFile) { encodeError ->
                                var re: String? = null
                                var thumbnail: File? = null
                                if (encodeError != null) {
                                    Logger.e(this, "再エンコード失敗", encodeError)
                                    // "T1" marks an encoder failure. "T0" below is used when
                                    // encoding succeeded but no thumbnail could be produced.
                                    re = "T1"
                                } else {
                                    // 成功した場合はサムネイル作成
                                    thumbnail = createThumbnail(videoFile)
                                }

                                when {
                                    thumbnail == null -> {
                                        runOnUiThread {
                                            onHideProgress()
                                            onError(context.getString(R.string.edit_report_specified_video_is_not_supported, re ?: "T0"))
                                            // Unlike the validation-failure path, deletion here
                                            // happens inside the posted UI action, after onError
                                            // has been called.
                                            videoFile.delete()
                                        }
                                    }

                                    else -> {
                                        runOnUiThread {
                                            onHideProgress()
                                            onSuccess(thumbnail, videoFile)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as processShootVideo except that no gallery copy is made and no entry log is
     * written.
     */
    fun processPickVideo(
        file: File?,
        error: Throwable?,
        onProgress: () -> Unit,
        onHideProgress: () -> Unit,
        onError: (String) -> Unit,
        onSuccess: (thumbnail: File, video: File) -> Unit
    ) {
        when {
            file == null -> {
                when (error) {
                    is UnsupportedFileTypeException -> {
                        onError(context.getString(R.string.edit_report_specified_photo_is_not_supported))
                    }

                    else -> {
                        if (error != null) {
                            Logger.e(this, error)
                        }
                    }
                }
            }

            else -> {
                onProgress()

                thread {
                    val videoFile = individualize(file)
                    val errorMessageId = AtomicReference<String>()

                    when {
                        videoFile == null || !isValidMovie(videoFile, errorMessageId) -> {
                            runOnUiThread {
                                onHideProgress()
                                onError(context.getString(R.string.edit_report_specified_video_is_not_supported, errorMessageId.get()))
                            }
                            videoFile?.delete()
                        }

                        else -> {
                            // 再エンコード
                            transcodeVideo(videoFile) { encodeError ->
                                var re: String? = null
                                // サムネイル作成
                                val thumbnail = when {
                                    // An encoder error skips thumbnail creation entirely, so
                                    // thumbnail is null and the error branch below reports "T1".
                                    encodeError != null -> {
                                        Logger.e(this, "再エンコード失敗", encodeError)
                                        re = "T1"
                                        null
                                    }

                                    else -> {
                                        // 成功した場合はサムネイル作成
                                        createThumbnail(videoFile)
                                    }
                                }

                                when {
                                    thumbnail == null -> {
                                        runOnUiThread {
                                            onHideProgress()
                                            onError(context.getString(R.string.edit_report_specified_video_is_not_supported, re ?: "T0"))
                                            videoFile.delete()
                                        }
                                    }

                                    else -> {
                                        runOnUiThread {
                                            onHideProgress()
                                            onSuccess(thumbnail, videoFile)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from a worker thread. With the FACE_DETECTION_ENABLE remote flag on, detection runs
     * as a coroutine in the fragment's view lifecycle scope. A timeout or any non-cancellation
     * exception still completes with a null result. If no view lifecycle owner exists at this
     * moment, the method returns without calling onHideProgress or onComplete.
     */
    private fun processPhotoWithFaceDetection(
        photoFile: File,
        onHideProgress: () -> Unit,
        onComplete: (File, FaceDetectionHelper.FaceConfidenceResult?) -> Unit
    ) {
        when {
            RemoteConfigs.get(Config.FACE_DETECTION_ENABLE) -> {
                val viewLifecycleOwner = fragment.viewLifecycleOwnerLiveData.value ?: return
                // lifecycleScope dispatches on the main thread, so runOnUiThread inside the
                // coroutine runs its action immediately. The coroutine is cancelled when the
                // fragment's view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        // withTimeout throws TimeoutCancellationException, which is a subclass of
                        // CancellationException. That is why its catch clause must come before the
                        // generic cancellation clause below.
                        withTimeout(GET_FACE_CONFIDENCE_TIMEOUT) {
                            val result = faceDetectionHelper.getFaceDetectionConfidence(photoFile)
                            val score = result?.score
                            val largestFaceRatio = result?.largestFaceRatio

                            Logger.d(this, "顔信頼度: $score, 最大顔面積割合: $largestFaceRatio")

                            runOnUiThread {
                                onHideProgress()
                                onComplete(photoFile, result)
                            }
                        }
                    } catch (e: TimeoutCancellationException) {
                        Logger.e(this, "顔信頼度取得の処理がタイムアウトしました")
                        runOnUiThread {
                            onHideProgress()
                            onComplete(photoFile, null) // 処理失敗として成功扱い
                        }
                    } catch (e: CancellationException) {
                        // Rethrown so that lifecycle cancellation ends the coroutine normally
                        // instead of being reported as a completed detection.
                        throw e
                    } catch (e: Exception) {
                        Logger.e(this, "顔信頼度取得の処理に失敗しました: ${e.message}", e)
                        runOnUiThread {
                            onHideProgress()
                            onComplete(photoFile, null) // 処理失敗として成功扱い
                        }
                    }
                }
            }

            else -> {
                // 機能無効時は即座に成功
                runOnUiThread {
                    onHideProgress()
                    onComplete(photoFile, null)
                }
            }
        }
    }

    /**
     * Moves the file into cacheDir as "<timestamp>.<original extension>", so a picked "clip.mp4"
     * becomes "<timestamp>.mp4". Returns null when renameTo fails. The original is not copied, so
     * on success it no longer exists at its old path.
     */
    private fun individualize(file: File): File? {
        val ext = file.extension
        val dateTime = Dates.LOG_FILE_NAME_DATE_TIME.format(Dates.now())
        val newFile = File(context.cacheDir, "$dateTime.$ext")
        if (!file.renameTo(newFile)) {
            Logger.e(this, "ファイルを移動できません: %s", newFile)
            return null
        }
        return newFile
    }

    /**
     * Decodes the whole image at ARGB_8888 only to prove it is decodable, and recycles the bitmap
     * in finally. A null decode returns false. Exceptions thrown by the decoder are not caught
     * here.
     */
    private fun isValidPhoto(file: File): Boolean {
        var bitmap: Bitmap? = null
        try {
            bitmap = Bitmaps.decode(file, Bitmap.Config.ARGB_8888)
            if (bitmap == null) {
                Logger.e(this, "画像がデコードできません")
                return false
            }
        } finally {
            Bitmaps.recycle(bitmap)
        }
        return true
    }

    /**
     * Reads MP4 metadata and writes a code into errorMessageId: "E1" for no duration, "E2" for
     * longer than MAX_VIDEO_DURATION_SEC, "E3" for no width and height tags, "E0" for any parse
     * exception. Resolution is only required to be present, not bounded.
     */
    private fun isValidMovie(file: File, errorMessageId: AtomicReference<String>): Boolean {
        try {
            val metadata = Mp4MetadataReader.readMetadata(file)
            // 260: 動画の長さ (秒)
            val mp4Directory = metadata.getDirectoriesOfType(Mp4Directory::class.java)?.firstOrNull { it.containsTag(260) }

            val duration = mp4Directory?.getRational(260)
            when {
                duration == null -> {
                    Logger.v(this, "動画の長さが取得できません")
                    errorMessageId.set("E1")
                    return false
                }
                // The Rational duration is truncated to an integer before comparison, as in the
                // 60.9 example on MAX_VIDEO_DURATION_SEC.
                MAX_VIDEO_DURATION_SEC < duration.toInt() -> {
                    Logger.v(this, "動画が長すぎます")
                    errorMessageId.set("E2")
                    return false
                }
            }

            // 204: 幅, 205: 高さ
            val mp4VideoDirectory = metadata.getDirectoriesOfType(Mp4VideoDirectory::class.java)?.firstOrNull { it.containsTag(204) && it.containsTag(205) }
            when {
                mp4VideoDirectory == null -> {
                    Logger.v(this, "動画の解像度に関するメタデータが取得できません")
                    errorMessageId.set("E3")
                    return false
                }
                // 現状特に最大解像度チェックなど制約はなし
            }

        } catch (e: Exception) {
            Logger.e(this, e)
            errorMessageId.set("E0")
            return false
        }

        return true
    }

    /**
     * Identifies the format from the first 16 bytes. An existing JPEG, an unreadable header or a
     * failed decode returns false and leaves the file untouched. Otherwise the decoded image
     * overwrites the same file as JPEG at quality 95, and the file keeps its original extension.
     */
    private fun convertToJpeg(file: File): Boolean {
        val signature = Files.readBytes(file, 16) ?: return false
        val format = ImageFile.fromBytes(signature)
        if (format == ImageFile.JPEG) {
            return false
        }
        var bitmap: Bitmap? = null
        return try {
            bitmap = Bitmaps.decode(file, Bitmap.Config.ARGB_8888) ?: return false
            bitmap.saveTo(file, Bitmap.CompressFormat.JPEG, 95)
            true
        } catch (e: Throwable) {
            false
        } finally {
            Bitmaps.recycle(bitmap)
        }
    }

    /**
     * Rewrites the file upright when Jpegs.detectRotationMatrix returns a matrix. A null matrix
     * means no rotation is needed, and the file is left as is. The rotated bitmap is saved over
     * the same file at JPEG quality 95. Only IOException is caught.
     */
    private fun rotatePhoto(file: File) {
        var src: Bitmap? = null
        var dst: Bitmap? = null

        try {
            src = Bitmaps.decode(file, Bitmap.Config.ARGB_8888)
        } catch (e: IOException) {
            Logger.e(this, e)
            return
        }

        try {
            if (src == null) {
                Logger.e(this, "画像がデコードできません")
                return
            }

            val matrix = Jpegs.detectRotationMatrix(file)
            if (matrix == null) {
                // NOP
                return
            }

            // The filter flag is true so that rotations with non-right angles are smoothed. Width
            // and height swap naturally for 90 and 270 degree matrices.
            dst = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
            dst.saveTo(file, Bitmap.CompressFormat.JPEG, 95)
        } catch (e: IOException) {
            Logger.e(this, e)
        } finally {
            Bitmaps.recycle(src)
            Bitmaps.recycle(dst)
        }
    }

    /**
     * Caps the long edge at 2400 px and picks a JPEG quality from the original long edge, always
     * re-encoding the file even when no scaling is needed.
     */
    private fun resizePhoto(file: File) {
        var src: Bitmap? = null
        var dst: Bitmap? = null

        try {
            src = Bitmaps.decode(file, Bitmap.Config.ARGB_8888)
        } catch (e: IOException) {
            Logger.e(this, e)
            return
        }

        try {
            if (src == null) {
                Logger.e(this, "画像がデコードできません")
                return
            }

            // 1400px までは 90 で固定、2400px 以上は 70 で固定
            // それ以外は比例計算 (基準傾き: (70 - 90) / (2400 - 1400) = -0.02)
            val longEdge = max(src.width, src.height)
            val quality = when {
                longEdge in 0..1400 -> {
                    90
                }
                2400 <= longEdge -> {
                    70
                }
                else -> {
                    // Integer arithmetic: a long edge of 1900 gives 90 - 500*2/100 = 80, 2399
                    // gives 90 - 1998/100 = 71, and 1401 still gives 90.
                    90 - (longEdge - 1400) * 2 / 100
                }
            }

            val scaleX = 2400 / src.width.toDouble()
            val scaleY = 2400 / src.height.toDouble()
            // Taking the smaller factor fits both sides within 2400. For 4000x3000, scaleX is 0.6
            // and scaleY is 0.8, so 0.6 gives 2400x1800. For 2000x1500 the scale is 1.2 and no
            // resampling happens.
            val scale = min(scaleX, scaleY).toFloat()

            if (scale < 1F) {
                val matrix = Matrix()
                matrix.setScale(scale, scale)
                dst = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
            } else {
                dst = Bitmap.createBitmap(src, 0, 0, src.width, src.height)
            }

            dst.saveTo(file, Bitmap.CompressFormat.JPEG, quality)
        } catch (e: IOException) {
            Logger.e(this, e)
        } finally {
            Bitmaps.recycle(src)
            Bitmaps.recycle(dst)
        }
    }

    /**
     * Updates EXIF in the cache file itself before copying it to DCIM/renvanix. It sets the
     * date/time to now, adds GPS from the host activity's reportLocation when the host is a
     * SendReportActivity, and sets the Software tag. Both EXIF and gallery failures are only
     * logged, so the caller's pipeline continues.
     */
    private fun copyPhotoToGallery(file: File) {
        val now = Dates.now()

        // EXIF の日付など更新
        try {
            val exif = ExifInterface(file)
            exif.setAttribute(ExifInterface.TAG_DATETIME, Dates.EXIF_DATE_TIME.format(now))

            val reportLocation = (fragment.activity as? SendReportActivity)?.reportLocation
            if (reportLocation != null) {
                exif.setLatLong(reportLocation.latitude, reportLocation.longitude)
            }

            exif.setAttribute(ExifInterface.TAG_SOFTWARE, "Renvanix")
            exif.saveAttributes()
        } catch (e: IOException) {
            Logger.e(this, "EXIFの書き込みに失敗しました", e)
            // NOP
        }

        // ギャラリーにコピー
        val fileName = Dates.LOG_FILE_NAME_DATE_TIME.format(now)
        val subPath = "renvanix/$fileName.jpg"

        try {
            val metadata = ContentValues().apply {
                put(MediaStore.Images.Media.ALBUM, "Renvanix")
            }
            // The file is saved to DCIM/renvanix/<timestamp>.jpg.
            Medias.save(context, file, Environment.DIRECTORY_DCIM, subPath, metadata)
            Logger.i(this, "リポート画像をギャラリーに保存しました: DCIM/%s", subPath)
        } catch (e: Exception) {
            Logger.e(this, "リポート画像をギャラリーに保存できませんでした: DCIM/%s", subPath, e)
            // NOP
        }
    }

    /**
     * Tries ThumbnailUtils at MINI_KIND first and falls back to the frame at time 0 from
     * MediaMetadataRetriever. The result is written as "<video name>.jpg" in the video's directory
     * at quality 90. Any Throwable, or no frame from either source, yields null.
     */
    private fun createThumbnail(video: File): File? {
        var bitmap: Bitmap? = null
        return try {
            bitmap = ThumbnailUtils.createVideoThumbnail(video.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
            if (bitmap == null) {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(video.absolutePath)
                    bitmap = retriever.getFrameAtTime(0L)
                } finally {
                    retriever.release()
                }
            }

            if (bitmap == null) return null

            val thumbnail = File(video.parent, "${video.nameWithoutExtension}.jpg")
            bitmap.saveTo(thumbnail, Bitmap.CompressFormat.JPEG, 90)

            thumbnail
        } catch (tr: Throwable) {
            Logger.e(this, "サムネイル作成失敗", tr)
            null
        } finally {
            Bitmaps.recycle(bitmap)
        }
    }

    /**
     * Handles a result from GuerrillaCamera. A null result calls onCancel only in direct camera
     * mode when no photo is attached yet; otherwise nothing happens. A valid photo gets only a
     * gallery copy, with no rotation, resizing or face detection. The result's sensor and
     * classification fields are then passed to onSuccess unchanged.
     */
    fun processShootGuerrilla(
        guerrilla: GuerrillaCamera.Result?,
        isDirectCameraMode: Boolean,
        hasExistingPhoto: Boolean,
        onProgress: () -> Unit,
        onHideProgress: () -> Unit,
        onError: (String) -> Unit,
        onCancel: () -> Unit,
        onSuccess: (File, String, String, Int?, String?, String?, Int?, Double?) -> Unit
    ) {
        when {
            guerrilla == null -> {
                // 直接カメラモードで写真選択がキャンセルされた場合の処理
                if (isDirectCameraMode && !hasExistingPhoto) {
                    onCancel()
                }
            }

            else -> {
                onProgress()

                thread {
                    // A result with no photoFile is treated like an undecodable photo and reported
                    // through onError.
                    val photoFile = guerrilla.photoFile?.let { individualize(it) }

                    when {
                        photoFile == null || !isValidPhoto(photoFile) -> {
                            runOnUiThread {
                                onHideProgress()
                                onError(context.getString(R.string.edit_report_specified_photo_is_not_supported))
                            }
                            photoFile?.delete()
                        }

                        else -> {
                            copyPhotoToGallery(photoFile)
                            runOnUiThread {
                                onHideProgress()
                                onSuccess(
                                    photoFile,
                                    guerrilla.azimuth,
                                    guerrilla.pitch,
                                    guerrilla.aiipType,
                                    guerrilla.aiipDiffs,
                                    guerrilla.aiipTypes,
                                    guerrilla.aiipCbRank,
                                    guerrilla.aiipRain,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Encodes into "<name>.tmp" in cacheDir. Any LiTr error, including cancellation, triggers a
     * second attempt with android-transcoder on the same temp path. On success the temp file is
     * renamed over the input, so the caller's File now holds the re-encoded video.
     */
    private fun transcodeVideo(file: File, callback: (Throwable?) -> Unit) {
        Logger.v(this, "エンコード前のファイルサイズ : ${file.length()} byte")

        val tmpFile = File(context.cacheDir, "${file.nameWithoutExtension}.tmp")

        transcodeVideoByLiTr(file, tmpFile) { error ->
            when {
                error != null -> {
                    transcodeVideoByAndroidTranscoder(file, tmpFile, callback)
                }

                else -> {
                    callback(null)
                }
            }
        }
    }

    /**
     * Requests at most 1280 px video at 30 fps and 1.5 Mbps, with 80 kbps audio. Each terminal
     * listener callback releases the MediaTransformer before reporting. A synchronous exception
     * from setup is passed to the callback as an error.
     */
    private fun transcodeVideoByLiTr(file: File, outputFile: File, callback: (Throwable?) -> Unit) {
        try {
            val mediaTransformer = MediaTransformer(context.applicationContext)
            val requestId = UUID.randomUUID().toString()
            val outputPath = outputFile.absolutePath

            mediaTransformer.transform(
                requestId,
                VideoTranscoder.createTrackTransFormList(
                    context = context,
                    inputFile = file,
                    outputFilePath = outputPath,
                    maxVideoSize = 1_280,
                    videoFrameRate = 30,
                    videoBitRate = 1_500_000,
                    audioBitRate = 80_000
                ),
                object : TransformationListener {
                    override fun onStarted(id: String) {
                        Logger.v(this, "LiTr エンコード開始")
                    }

                    override fun onProgress(id: String, progress: Float) {
                        Logger.v(this, "LiTr エンコード中... [%d％]", (progress * 100).roundToInt())
                    }

                    override fun onCompleted(id: String, trackTransformationInfos: List<TrackTransformationInfo>?) {
                        // The renameTo result is ignored, so the callback reports success even if
                        // the temp file could not replace the input.
                        outputFile.renameTo(file)
                        Logger.v(this, "LiTr エンコード完了 ファイルサイズ : ${file.length()} byte")
                        mediaTransformer.release()
                        callback(null)
                    }

                    override fun onCancelled(id: String, trackTransformationInfos: List<TrackTransformationInfo>?) {
                        Logger.v(this, "LiTr エンコードキャンセル")
                        // Cancellation is reported as a CancellationException error, which makes
                        // transcodeVideo fall back to android-transcoder.
                        mediaTransformer.cancel(requestId)
                        mediaTransformer.release()
                        callback(CancellationException())
                    }

                    override fun onError(id: String, cause: Throwable?, trackTransformationInfos: List<TrackTransformationInfo>?) {
                        Logger.e(this, "LiTr エンコード失敗", cause)
                        mediaTransformer.release()
                        callback(cause)
                    }
                },
                100
            )
        } catch (e: Exception) {
            callback(e)
        }
    }

    /**
     * Fallback encoder with the same size, frame-rate and bitrate targets, built through
     * VideoTranscoder.createStrategy. Its outcome goes straight to the caller's callback, and
     * there is no further fallback.
     */
    private fun transcodeVideoByAndroidTranscoder(file: File, outputFile: File, callback: (Throwable?) -> Unit) {
        try {
            MediaTranscoder.getInstance().transcodeVideo(
                file.absolutePath,
                outputFile.absolutePath,
                VideoTranscoder.createStrategy(
                    file = file,
                    maxVideoSize = 1_280,
                    videoFrameRate = 30,
                    videoBitRate = 1_500_000,
                    audioBitRate = 80_000
                ),
                object : MediaTranscoder.Listener {
                    override fun onTranscodeProgress(progress: Double) {
                        Logger.v(this, "エンコード中... [%d％]", Math.round(progress * 100))
                    }

                    override fun onTranscodeCompleted() {
                        outputFile.renameTo(file)
                        Logger.v(this, "エンコード完了 ファイルサイズ : ${file.length()} byte")
                        callback(null)
                    }

                    override fun onTranscodeCanceled() {
                        callback(CancellationException())
                    }

                    override fun onTranscodeFailed(exception: Exception?) {
                        Logger.e(this, "エンコード失敗", exception)
                        callback(exception)
                    }
                }
            )
        } catch (e: Exception) {
            callback(e)
        }
    }

    /**
     * Copies the video to DCIM/renvanix/<timestamp>.mp4 with album "Renvanix". Failures are only
     * logged and do not stop transcoding.
     */
    private fun copyVideoToGallery(file: File) {
        val now = Dates.now()
        val fileName = Dates.LOG_FILE_NAME_DATE_TIME.format(now)
        val subPath = "renvanix/$fileName.mp4"

        try {
            val metadata = ContentValues().apply {
                put(MediaStore.Images.Media.ALBUM, "Renvanix")
            }
            Medias.save(context, file, Environment.DIRECTORY_DCIM, subPath, metadata)
            Logger.i(this, "リポート動画をギャラリーに保存しました: DCIM/%s", subPath)
        } catch (e: Exception) {
            Logger.e(this, "リポート動画をギャラリーに保存できませんでした: DCIM/%s", subPath, e)
            // NOP
        }
    }

}

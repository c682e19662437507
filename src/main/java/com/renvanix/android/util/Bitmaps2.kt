/*
 * Writes a bitmap to a file as JPEG and shrinks a bitmap so it fits inside a bounding size. When
 * resize makes a scaled copy, it recycles the source through the recycleThis extension, so callers
 * must stop using the original after a shrink.
 */
package com.renvanix.android.util

import android.graphics.Bitmap
import android.graphics.Matrix
import com.renvanix.model.Size
import com.renvanix.util.Closeables
import com.renvanix.util.Logger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Bitmap操作時に使用するためのUtilityクラスです。
 */
object Bitmaps2 {
    /**
     * ビットマップを圧縮する
     *
     * @param bitmap 圧縮するビットマップ
     * @param outputFile 圧縮時の出力先ファイル
     * @param quality JPEGの品質を決定するint値 (→[Bitmaps.toBytes])
     * @return 圧縮時の出力先ファイル
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun compress(bitmap: Bitmap, outputFile: File, quality: Int): File? {
        val tag = "Bitmaps2"
        // The stream is opened outside the try, so a constructor failure reaches the caller as the
        // declared FileNotFoundException instead of a null result.
        val output = FileOutputStream(outputFile)
        try {
            output.write(Bitmaps.toBytes(bitmap, Bitmap.CompressFormat.JPEG, quality))
        } catch (e: FileNotFoundException) {
            Logger.e(tag, e)
            return null
        } catch (e: IOException) {
            Logger.e(tag, e)
            return null
        } finally {
            // Runs on both the success path and the failure path, so the stream is closed before
            // either return.
            Closeables.close(output)
        }
        return outputFile
    }

    /**
     * ビットマップを指定したサイズに抑えて生成する。
     *
     * @param bitmap 元ビットマップ
     * @param max 新しくできるビットマップのサイズ
     * 元のビットマップが指定のサイズ以下の場合、元のビットマップがそのまま返却される。
     * 縮小した場合、元のビットマップはリサイクルされる。
     */
    @JvmStatic
    fun resize(bitmap: Bitmap?, max: Size): Bitmap? {
        if (bitmap == null) return null

        val origWidth = bitmap.width
        val origHeight = bitmap.height
        // When the bitmap already fits, the same instance comes back and is not recycled.
        if (origWidth <= max.width && origHeight <= max.height) return bitmap

        // The smaller ratio keeps the aspect ratio. For example, 2000x1000 with max 500x500 gives
        // min(0.25, 0.5) = 0.25, which yields 500x250.
        val scale = kotlin.math.min(
            max.width.toFloat() / origWidth,
            max.height.toFloat() / origHeight)

        val matrix = Matrix()
        matrix.postScale(scale, scale)

        val scaled = Bitmap.createBitmap(bitmap, 0, 0, origWidth, origHeight, matrix, false)
        // Recycled only after the copy exists, because createBitmap still reads from the source.
        bitmap.recycleThis()
        return scaled
    }
}

/**
 * Bitmapをリサイクルする
 */
fun Bitmap?.recycleThis(): Unit? =
    this?.takeUnless {
        // nullでないBitmapがリサイクル可能な際に実行
        it.isRecycled
    }?.let {
        // リサイクル
        it.recycle()
    }

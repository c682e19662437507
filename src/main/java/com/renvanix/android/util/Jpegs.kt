/*
 * Turns a JPEG's EXIF orientation tag into a Matrix that brings the image upright, or null when no
 * transform applies. The File overload reads the metadata with the metadata-extractor library and
 * passes it on, and its read errors are not caught here.
 */
package com.renvanix.android.util

import android.graphics.Matrix
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.Metadata
import com.drew.metadata.exif.ExifIFD0Directory
import java.io.File

object Jpegs {

    @JvmStatic
    fun detectRotationMatrix(file: File): Matrix? {
        val metadata = ImageMetadataReader.readMetadata(file)
        return detectRotationMatrix(metadata)
    }

    @JvmStatic
    fun detectRotationMatrix(metadata: Metadata): Matrix? {
        // Takes the first IFD0 directory that has the orientation tag; a missing tag leaves the
        // value null, which falls to the else branch.
        val orientation = metadata.getDirectoriesOfType(ExifIFD0Directory::class.java)
            ?.firstOrNull { it.containsTag(ExifIFD0Directory.TAG_ORIENTATION) }
            ?.getInteger(ExifIFD0Directory.TAG_ORIENTATION)

        return when (orientation) {
            1 -> null                                       // 正常
            2 -> Matrix().apply { preScale(-1f, 1f) }       // 左右反転
            3 -> Matrix().apply { setRotate(180f) }         // 180度回転
            4 -> Matrix().apply { preScale(1f, -1f) }       // 上下反転
            // preScale puts the flip before the rotation, so the image is mirrored first and then
            // rotated.
            5 -> Matrix().apply {
                preScale(-1f, 1f)                   // 3. Y軸で反転
                postRotate(270f)                    // 4. 反時計回り(左)に90度回転
            }
            6 -> Matrix().apply { setRotate(90f) }          // 時計回り(右)に90度回転
            7 -> Matrix().apply {
                preScale(-1f, 1f)                   // 3. Y軸で反転
                postRotate(90f)                     // 4. 時計回り(右)に90度回転
            }
            8 -> Matrix().apply { setRotate(270f) }         // 反時計回り(左)に90度回転
            else -> null                                    // 正常の画像ないしExifが削除されている
        }
    }
}

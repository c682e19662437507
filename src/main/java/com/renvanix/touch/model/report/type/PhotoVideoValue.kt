/*
 * Carries the photo and video files chosen for a report, where they came from, and an optional
 * face detection result. getLabel returns an empty string, so this value shows no text. Parceling
 * writes the paths as strings and the face result as two floats. CREATOR reads them back in the
 * same order, treating empty strings and negative floats as absent.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.touch.model.report.Value
import com.renvanix.touch.util.face.FaceConfidenceResultInterface
import com.renvanix.touch.util.face.FaceDetectionHelper
import java.io.File

/** 写真・動画の値 */
class PhotoVideoValue(
    val photo: File?,
    val video: File?,
    val source: Source,
    val faceConfidenceResult: FaceConfidenceResultInterface?,
) : Value {
    override fun getLabel(context: Context) = ""

    /**
     * A null file is written as an empty path, and a missing face result as -1 for both floats.
     * The reader turns these back into null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(photo?.absolutePath ?: "")
        dest.writeString(video?.absolutePath ?: "")
        dest.writeSerializable(source)
        dest.writeFloat(faceConfidenceResult?.score ?: -1f)
        dest.writeFloat(faceConfidenceResult?.largestFaceRatio ?: -1f)
    }

    override fun toString() = "PhotoVideoValue(" +
        "photo=${photo?.absolutePath}, "+
        "video=${video?.absolutePath}, " +
        "source=$source, " +
        "faceDetectionConfidence=$faceConfidenceResult)"

    override fun describeContents() = 0

    /** 写真・動画の取得元 */
    enum class Source {
        CAMERA,
        GALLERY,
        ;
    }

    companion object CREATOR : Parcelable.Creator<PhotoVideoValue> {
        /**
         * Both floats are always read so the reader stays in step with the writer. A face result
         * is rebuilt only when score and ratio are both zero or more. The !! on source throws if
         * no Source was written.
         */
        override fun createFromParcel(parcel: Parcel): PhotoVideoValue {
            return PhotoVideoValue(
                parcel.readString().let { if (it.isNullOrEmpty()) null else File(it) },
                parcel.readString().let { if (it.isNullOrEmpty()) null else File(it) },
                parcel.readTypedSerializable(Source::class)!!,
                parcel.readFloat().let { score -> parcel.readFloat().let { ratio ->
                    if (score >= 0 && ratio >= 0) FaceDetectionHelper.FaceConfidenceResult(score, ratio)
                    else null
                } }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PhotoVideoValue>(size)
    }
}

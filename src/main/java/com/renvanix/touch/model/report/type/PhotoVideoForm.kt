/*
 * Input form for the photo or video item. It supplies the title and hint, checks that any attached
 * file is still readable, and turns a PhotoVideoValue into request parameters. The public
 * constructor passes skippable on to Form, and CREATOR rebuilds the form through the private
 * Parcel constructor.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param
import com.renvanix.touch.model.report.Value

/** 写真・動画の入力フォーム */
class PhotoVideoForm : Form<PhotoVideoValue> {

    constructor(skippable: Boolean) : super(skippable)
    private constructor(parcel: Parcel) : super(parcel)

    override fun getTitle(context: Context): String = context.getString(R.string.photo_video)
    override fun getHint(context: Context): String = context.getString(R.string.add_photo_or_video)

    /**
     * A non-empty list signals an error. Photo is checked before video, and either file being
     * missing, not a regular file or unreadable gives one false entry. A value of another type
     * also gives one false entry. No files, or readable files, give an empty list.
     */
    override fun errorOf(value: Value): List<Boolean> = when (value) {
        is PhotoVideoValue -> {
            when {
                value.photo?.let { !it.isFile || !it.canRead() } ?: false -> listOf(false)
                value.video?.let { !it.isFile || !it.canRead() } ?: false -> listOf(false)
                else -> emptyList()
            }
        }
        else -> listOf(false)
    }

    /**
     * The photo goes in as a file Param, while a video adds only the movie_flag marker. source is
     * added only when there is a photo or a video, but face scores are added whenever a result
     * exists, even without media. For example, a gallery video with no face result yields
     * movie_flag=1 and source=album.
     */
    override fun serialize(value: PhotoVideoValue) = mutableListOf<Param>().also {
        var hasMedia = false
        value.photo?.let { photo ->
            hasMedia = true
            it += photo.let { image -> Param("photo", image) }
        }
        value.video?.let { video ->
            hasMedia = true
            it += Param("movie_flag", "1") // 動画がある場合のみパラメーターが付与される
        }
        if (hasMedia) {
            it += Param("source", when (value.source) {
                PhotoVideoValue.Source.CAMERA -> "camera"
                PhotoVideoValue.Source.GALLERY -> "album"
            }, isSensitive = true)
        }

        value.faceConfidenceResult?.let { faceLog ->
            it += Param("faceDetectionConfidence", faceLog.score.toString(), isSensitive = true)
            it += Param("largestFaceRatio", faceLog.largestFaceRatio.toString(), isSensitive = true)
        }

    }

    companion object CREATOR : Parcelable.Creator<PhotoVideoForm> {
        override fun createFromParcel(parcel: Parcel) = PhotoVideoForm(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PhotoVideoForm>(size)
    }
}

/*
 * Skippable photo step whose serialize sends the photo file with its direction and angle, tagged
 * with source "camera". Five aiip parameters are appended only when the value carries all of them.
 * isDirectCameraMode is fixed at construction and parceled after Form's data, then read back in
 * the same position.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.android.util.readBooleanCompat
import com.renvanix.android.util.writeBooleanCompat
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param
import java.util.Locale

class GuerrillaPhotoForm : Form<GuerrillaPhotoValue> {

    /**
     * Only stored and parceled here. serialize does not read it.
     */
    val isDirectCameraMode: Boolean

    constructor(directCameraMode: Boolean = false) : super(skippable = true) {
        this.isDirectCameraMode = directCameraMode
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.add_photo)
    }

    override fun getHint(context: Context): String {
        return context.getString(R.string.add_photo)
    }

    override fun serialize(value: GuerrillaPhotoValue): List<Param> {
        val file = value.file
        val direction = value.direction
        val angle = value.angle

        // A mutable list lets the optional aiip parameters be appended below. The four base
        // parameters are always present, even when the aiip values are missing.
        val list = mutableListOf(
            Param("photo", file),
            Param("direction", direction),
            Param("angle", angle),
            Param("source", "camera", urlEncoded = true)
        )

        // Copied into locals so the null checks below smart-cast them to non-null types.
        val aiipResult = value.aiipResult
        val aiipDiffs = value.aiipDiffs
        val aiipTypes = value.aiipTypes
        val aiipCbRank = value.aiipCbRank
        val aiipRain = value.aiipRain

        // aiip の値が全て揃っているときのみ送信
        if (aiipResult != null && aiipDiffs != null && aiipTypes != null && aiipCbRank != null && aiipRain != null) {
            // The four values that are passed through unchanged are flagged urlEncoded, as is the
            // formatted aiipRain.
            list += Param("aiipResult", aiipResult, urlEncoded = true)
            list += Param("aiipDiffs", aiipDiffs, urlEncoded = true)
            list += Param("aiipTypes", aiipTypes, urlEncoded = true)
            list += Param("aiipCbRank", aiipCbRank, urlEncoded = true)
            // "%f" uses six decimals, so 1.5 becomes "1.500000"; Locale.US keeps a dot
            // as the decimal separator.
            list += Param("aiipRain", "%f".format(Locale.US, aiipRain), urlEncoded = true)
        }

        return list
    }

    // Parcelable

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // writeBooleanCompat and readBooleanCompat must sit at the same position, right after
        // Form's data, or the following reads go out of step.
        parcel.writeBooleanCompat(isDirectCameraMode)
    }

    private constructor(parcel: Parcel) : super(parcel) {
        this.isDirectCameraMode = parcel.readBooleanCompat()
    }

    companion object CREATOR : Parcelable.Creator<GuerrillaPhotoForm> {
        override fun createFromParcel(parcel: Parcel): GuerrillaPhotoForm {
            return GuerrillaPhotoForm(parcel)
        }

        override fun newArray(size: Int): Array<GuerrillaPhotoForm?> {
            return arrayOfNulls(size)
        }
    }
}

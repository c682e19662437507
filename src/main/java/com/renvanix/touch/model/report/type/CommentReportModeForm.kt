/*
 * Non-skippable comment step paired with CommentReportModeValue. It has the same title and request
 * shape as CommentForm: the text goes out as one "comment" parameter. Only the hint resource
 * differs. Because it adds no state, parceling is left to Form.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class CommentReportModeForm : Form<CommentReportModeValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String {
        return context.getString(R.string.comment)
    }

    override fun getHint(context: Context): String {
        // This hint resource is the only text that differs from CommentForm.
        return context.getString(R.string.edit_radar_report_comment_hint)
    }

    override fun serialize(value: CommentReportModeValue): List<Param> {
        return listOf(
            Param("comment", value.comment)
        )
    }

    // Parcelable

    private constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<CommentReportModeForm> {
        override fun createFromParcel(parcel: Parcel): CommentReportModeForm {
            return CommentReportModeForm(parcel)
        }

        override fun newArray(size: Int): Array<CommentReportModeForm?> {
            return arrayOfNulls(size)
        }
    }
}

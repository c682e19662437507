/*
 * Describes the free-text comment step of a report. Its title and hint come from string resources,
 * and passing false to Form makes the step non-skippable. serialize turns the entered CommentValue
 * into one "comment" parameter. The class has no fields of its own, so parceling relies on Form's
 * constructor and writeToParcel.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class CommentForm : Form<CommentValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String {
        return context.getString(R.string.comment)
    }

    override fun getHint(context: Context): String {
        return context.getString(R.string.edit_report_comment_hint)
    }

    /**
     * Sends the comment text exactly as typed, with no urlEncoded flag and no trimming.
     */
    override fun serialize(value: CommentValue): List<Param> {
        return listOf(
            Param("comment", value.comment)
        )
    }

    // Parcelable

    private constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<CommentForm> {
        override fun createFromParcel(parcel: Parcel): CommentForm {
            return CommentForm(parcel)
        }

        override fun newArray(size: Int): Array<CommentForm?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * A Parcelable value whose display label is built using a UI context.
 */
package com.renvanix.touch.model.report

import android.content.Context
import android.os.Parcelable
import androidx.annotation.UiContext

interface Value : Parcelable {
    fun getLabel(@UiContext context: Context): String
}

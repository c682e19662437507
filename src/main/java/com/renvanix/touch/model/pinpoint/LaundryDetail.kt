/*
 * Laundry index detail parsed by Gson. The "LX" telop code and the "is_noon" flag select the icon,
 * and a missing telop falls back to LaundryTelop.UNKNOWN. isValid does not require a telop, so a
 * detail with no telop still passes and shows the unknown icon and blank text.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

/**
 * 洗濯指数の詳細データです.
 */
@Suppress("CanBeParameter")
class LaundryDetail(
    @SerializedName("show_date") private val _showDate: String?,
    @SerializedName("LX") private val _landryTelop: LaundryTelop?,
    @SerializedName("is_noon") private val _isNoon: Boolean?,
    @SerializedName("url") private val _url: Uri?
) : Validatable {

    /**
     * Returns an empty string in place of null.
     */
    val showDate: String get() = _showDate ?: ""

    @DrawableRes fun getIconRes(): Int {
        // A null telop gives UNKNOWN's day icon, and a null is_noon counts as night, so CODE50
        // with no is_noon gives UNKNOWN's icon.
        return _landryTelop?.getIconRes(_isNoon ?: false) ?: LaundryTelop.UNKNOWN.getIconRes(true)
    }

    @StringRes fun getTextRes(): Int {
        return _landryTelop?.getTextRes() ?: LaundryTelop.UNKNOWN.getTextRes()
    }

    val url: Uri get() = _url!!

    override fun isValid(): Boolean {
        return _url != null && !_showDate.isNullOrEmpty() && _isNoon != null
    }
}

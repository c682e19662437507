/*
 * Describes device status codes together with the badge drawable, label and optional note used for
 * each. Codes 0 and 1 carry zero resource ids and report invalid, while 2 to 6 report valid.
 * getNote turns a status's note string into HTML-parsed text and inserts a message when the status
 * needs one. of maps codes with no match to NOT_REGISTERED.
 */
package com.renvanix.touch.feature.soracam.model

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.util.Logger

/**
 * ソラカムのデバイスステータスを表す列挙型
 */
enum class SoracamDeviceStatus(
    val code: Int,
    @DrawableRes val tagDrawableRes: Int,
    @StringRes val tagTextRes: Int,
    @StringRes private val noteTextRes: Int,
    private val noteRequiresMessage: Boolean,
    private val valid: Boolean
): Validatable {

    @SerializedName("0")
    NOT_REGISTERED(0, 0, 0, 0, false, false),

    @SerializedName("1")
    CONNECTED(1, 0, 0, 0, false, false),

    @SerializedName("2")
    REGISTERED(
        2, R.drawable.soracam_assign_status_box_green_item_background,
        R.string.soracam_device_status_label_2, R.string.soracam_profile_status_is_mine, false, true,
    ),

    @SerializedName("3")
    REQUESTING(
        3, R.drawable.soracam_assign_status_box_yellow_item_background,
        R.string.soracam_device_status_label_3, R.string.soracam_profile_status_in_request, false, true,
    ),

    @SerializedName("4")
    PUBLIC(
        4, R.drawable.soracam_assign_status_box_blue_item_background,
        R.string.soracam_device_status_label_4, 0, false, true,
    ),

    @SerializedName("5")
    PAUSED(
        5, R.drawable.soracam_assign_status_box_red_item_background,
        R.string.soracam_device_status_label_5, 0, false, true,
    ),

    @SerializedName("6")
    BANNED(
        6, R.drawable.soracam_assign_status_box_gray_item_background,
        R.string.soracam_device_status_label_6, R.string.soracam_profile_status_is_banned, true, true,
    );

    override fun isValid(): Boolean = valid

    fun getNote(resources: Resources, message: String? = null): CharSequence {
        // NOT_REGISTERED, CONNECTED, PUBLIC and PAUSED have a zero note id, so they yield empty
        // text.
        if (noteTextRes == 0) return ""

        // Only BANNED sets noteRequiresMessage. A missing message is logged as a warning, but the
        // note is still formatted with an empty string in its place.
        val formatted = if (noteRequiresMessage) {
            if (message.isNullOrEmpty()) {
                Logger.w(TAG, IllegalStateException("SoracamStatus.${this}なのにメッセージが指定されていません"))
            }
            resources.getString(noteTextRes, message ?: "")
        } else {
            resources.getString(noteTextRes)
        }
        // Newlines become <br> before parsing, because HTML parsing would otherwise collapse them
        // into plain spaces.
        return formatted.replace("\n", "<br>").let {
            HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY)
        }
    }

    companion object {

        /** コードに対応するステータスを返します。該当がなければ[NOT_REGISTERED]を返します */
        fun of(code: Int): SoracamDeviceStatus {
            return values().find { it.code == code } ?: NOT_REGISTERED
        }

        private const val TAG = "SoracamDeviceStatus"
    }
}

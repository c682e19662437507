/*
 * Models the registration state of a camera device as reported by the server, tying each integer
 * code to the tag drawable, tag text and tooltip note shown for it. Entries are read from JSON
 * through Gson's SerializedName values or from a raw integer through of, and getNote turns the
 * note resource into styled text, filling in a server message where the note has a placeholder.
 */
package com.renvanix.touch.model.soracam

import android.content.res.Resources

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.util.Logger

/**
 * NOT_REGISTERED and CONNECTED pass 0 for every resource and false for isValid, so they have no
 * tag and getNote returns an empty string for them.
 */
enum class SoracamDeviceStatus(
    val code: Int,

    @DrawableRes val tagDrawableRes: Int,

    @StringRes val tagTextRes: Int,

    @StringRes private val noteTextRes: Int,

    /** NOTE、すなわちツールチップには変数が含まれているか */
    private val noteRequiresMessage: Boolean,

    override val isValid: Boolean,
) : Validatable {

    /** 端末は特定されていないが、ペアリングされた登録端末はこのアプリ上に1台も存在しない状態 */
    @SerializedName("0")
    NOT_REGISTERED(0, 0, 0, 0, false, false),

    /** 端末は特定されている(デバイスIDが存在)が、まだサーバ上に登録されていない状態 */
    @SerializedName("1")
    CONNECTED(1, 0, 0, 0, false, false),

    /** 登録済みである状態。 */
    @SerializedName("2")
    REGISTERED(
        code = 2,
        tagDrawableRes = R.drawable.soracam_status_tag_2,
        tagTextRes = R.string.soracam_status_registered,
        noteTextRes = R.string.soracam_status_registered_note,
        noteRequiresMessage = false,
        isValid = true,
    ),

    /** 登録申請中である状態 */
    @SerializedName("3")
    REQUESTING(
        code = 3,
        tagDrawableRes = R.drawable.soracam_status_tag_3,
        tagTextRes = R.string.soracam_status_requesting,
        noteTextRes = R.string.soracam_status_requesting_note,
        noteRequiresMessage = false,
        isValid = true,
    ),

    /** 登録済みで公開設定にされている状態 */
    @SerializedName("4")
    PUBLIC(
        code = 4,
        tagDrawableRes = R.drawable.soracam_status_tag_4,
        tagTextRes = R.string.soracam_status_public,
        noteTextRes = 0,
        noteRequiresMessage = false,
        isValid = true,
    ),

    /** 停波中である状態 */
    @SerializedName("5")
    PAUSED(
        code = 5,
        tagDrawableRes = R.drawable.soracam_status_tag_5,
        tagTextRes = R.string.soracam_status_paused,
        noteTextRes = 0,
        noteRequiresMessage = false,
        isValid = true,
    ),

    /** 利用停止されている状態 */
    @SerializedName("6")
    BANNED(
        code = 6,
        tagDrawableRes = R.drawable.soracam_status_tag_6,
        tagTextRes = R.string.soracam_status_banned,
        noteTextRes = R.string.soracam_status_banned_note,
        noteRequiresMessage = true,
        isValid = true,
    ),
    ;

    /** このステータスが意味する状態の文字列を返す */
    fun getNote(resources: Resources, message: String? = null): CharSequence {
        // A 0 noteTextRes means no note: PUBLIC and PAUSED, like the first two entries, return an
        // empty string here.
        return if (noteTextRes == 0) {
            ""
        } else {
            val text = if (noteRequiresMessage) {
                // Only BANNED needs a message; a missing one is logged as a warning but not
                // thrown, and the note is still built with an empty string in the placeholder.
                if (message.isNullOrEmpty()) {
                    Logger.w(
                        TAG, IllegalStateException(
                            "SoracamStatus.${name}なのにメッセージが指定されていません"
                        )
                    )
                }
                resources.getString(noteTextRes, message.orEmpty())
            } else {
                resources.getString(noteTextRes)
            }

            // Newlines are turned into <br> first because HTML parsing collapses raw newlines into
            // spaces, so multi-line notes would otherwise render on one line.
            HtmlCompat.fromHtml(
                text.replace("\n", "<br>"),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    companion object {
        private const val TAG = "SoracamDeviceStatus"

        /**
         * @param code 整数のステータス
         * @return 該当するステータスがあればそれを返す。無ければ[NOT_REGISTERED]
         */
        fun of(code: Int): SoracamDeviceStatus {
            // Unknown codes, e.g. of(9), fall back to NOT_REGISTERED.
            return values().firstOrNull { it.code == code } ?: NOT_REGISTERED
        }
    }
}

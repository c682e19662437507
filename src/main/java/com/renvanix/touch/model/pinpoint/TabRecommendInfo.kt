/*
 * Carries one recommendation balloon for a bottom navigation item as parsed from JSON, keeping
 * every field raw and nullable and exposing checked accessors over them. Callers are expected to
 * run isValid first. id, item, message, duration, target and mode go through checkNotNull and
 * throw IllegalStateException when the raw value is null. The colors are resolved through
 * Strings.toColor each time they are read. The secondary Parcel constructor and writeToParcel move
 * the raw fields in one fixed order, so a parceled instance keeps the same nulls it arrived with.
 */
package com.renvanix.touch.model.pinpoint

import android.graphics.Color
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.BottomNavItem
import com.renvanix.util.Strings

/**
 * ボトムナビゲーションメニュー の「おすすめメニュー バルーンUI」画像に関する JSON 表現です。
 */
class TabRecommendInfo (
    @SerializedName("message-id") private val _rawId: String?,
    @SerializedName("element") private val _item: BottomNavItem?,
    @SerializedName("image") private val _imageUrl: Uri?,
    @SerializedName("message") private val _message: String?,
    @SerializedName("background-color") private val _backgroundColor: String?,
    @SerializedName("border-color") private val _borderColor: String?,
    @SerializedName("text-color") private val _textColor: String?,
    @SerializedName("duration") private val _duration: Long?,
    @SerializedName("target") private val _target: String?,
    @SerializedName("mode") private val _mode: String?
) : Validatable, Parcelable {
    val id: String
        get() = checkNotNull(_rawId)

    val item: BottomNavItem
        get() = checkNotNull(_item)

    val imageUrl: Uri?
        get() = _imageUrl

    /**
     * The type is inferred as String from checkNotNull. isValid only demands a message when no
     * image is given, so with an image and no message this getter can still throw after validation
     * passes.
     */
    val message
        get() = checkNotNull(_message)

    val duration: Long
        get() = checkNotNull(_duration)

    /**
     * Recomputed on every access; Strings.toColor is handed white for the background and border
     * and black for the text.
     */
    val backgroundColor: Int
        get() = Strings.toColor(_backgroundColor, Color.WHITE)

    val borderColor: Int
        get() = Strings.toColor(_borderColor, Color.WHITE)

    val textColor: Int
        get() = Strings.toColor(_textColor, Color.BLACK)

    val target: String
        get() = checkNotNull(_target)

    val mode: String
        get() = checkNotNull(_mode)

    /**
     * Checks run top to bottom and return at the first failure. Example: an image URL with a null
     * message and null colors passes, whereas a null image with an empty border color fails.
     */
    override fun isValid(): Boolean {
        when {
            _rawId.isNullOrEmpty() -> return false
            _item == null -> return false
            _target.isNullOrEmpty() -> return false
        }
        // 画像が指定されていない場合は、背景色もメッセージも設定されている必要がある
        if (_imageUrl == null) {
            when {
                _textColor.isNullOrEmpty() -> return false
                _message.isNullOrEmpty() -> return false
                _backgroundColor.isNullOrEmpty() -> return false
                _borderColor.isNullOrEmpty() -> return false
            }
        }
        when {
            _duration == null -> return false
            _mode.isNullOrEmpty() -> return false
        }
        return true
    }

    override fun toString(): String {
        return "TabRecommendInfo{ " +
            "id=$_rawId, " +
            "item=$_item, " +
            "imageUrl=$_imageUrl, " +
            "message=$_message, " +
            "duration=$_duration, " +
            "backgroundColor=$_backgroundColor, " +
            "borderColor=$_borderColor, " +
            "textColor=$_textColor, " +
            "target=$_target, " +
            "mode=$_mode" +
            " }"
    }

    /**
     * Reads must follow the exact order of writeToParcel. duration uses readValue, so a null
     * written by writeValue comes back as null rather than zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(BottomNavItem::class.java.classLoader),
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_rawId)
        dest.writeParcelable(_item, flags)
        dest.writeParcelable(_imageUrl, flags)
        dest.writeString(_message)
        dest.writeString(_backgroundColor)
        dest.writeString(_borderColor)
        dest.writeString(_textColor)
        dest.writeValue(_duration)
        dest.writeString(_target)
        dest.writeString(_mode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which is where the
     * Parcelable framework looks up the creator.
     */
    companion object CREATOR : Parcelable.Creator<TabRecommendInfo> {
        override fun createFromParcel(parcel: Parcel): TabRecommendInfo {
            return TabRecommendInfo(parcel)
        }

        override fun newArray(size: Int): Array<TabRecommendInfo?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes a message item parsed from JSON that carries a link, a color and an optional expiry.
 * isValid accepts it only when the ID, non-empty text and an absolute link are present and any
 * expiry has not passed. The getters then unwrap the raw fields or supply defaults. It is also
 * Parcelable, and the private constructor reads fields in the order writeToParcel writes them.
 */
package com.renvanix.touch.model.pinpoint

import android.graphics.Color
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.android.util.readTypedValue
import com.renvanix.android.util.readZonedDateTime
import com.renvanix.android.util.writeZonedDateTime
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Area
import com.renvanix.util.Dates
import com.renvanix.util.Strings
import java.time.ZonedDateTime

class Catch(
  @SerializedName("id")
  private val rawId: Int?,

  @SerializedName("message")
  private val rawText: String?,

  @SerializedName("color")
  private val rawColorCode: String?,

  @SerializedName("pref")
  private val rawArea: Area?,

  @SerializedName("url")
  private val rawUri: Uri?,

  @SerializedName("once_flag")
  private val rawOnceFlag: Boolean?,

  @SerializedName("valid-until")
  private val rawExpire: ZonedDateTime?,

  @SerializedName("type")
  private val rawType: Type?,
) : Validatable, Parcelable {

  override fun isValid(): Boolean =
    rawId != null &&
    !Strings.isEmpty(rawText) &&
    rawUri != null &&
    !rawUri.isRelative() &&
    (rawExpire == null || !Dates.now().isAfter(rawExpire))

  val id get() = rawId!!
  val area get() = rawArea!!
  val text get() = rawText!!

  val color: Int
    get() = try {
      Color.parseColor(rawColorCode)
    } catch (e: Exception) {
      0xff0040E1.toInt()
    }
  val rawColor get() = rawColorCode
  val uri get() = rawUri!!
  val isShowOnce get() = rawOnceFlag == true
  /**
   * A missing type falls back to NORMAL.
   */
  val type get() = rawType ?: Type.NORMAL

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // writeValue keeps null distinct for the nullable Int and Boolean, and readTypedValue in the
    // private constructor reads them back.
    dest.writeValue(rawId)
    dest.writeString(rawText)
    dest.writeString(rawColorCode)
    dest.writeSerializable(rawArea)
    dest.writeParcelable(rawUri, flags)
    dest.writeValue(rawOnceFlag)
    dest.writeZonedDateTime(rawExpire)
    dest.writeSerializable(rawType)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Catch> = object : Parcelable.Creator<Catch> {
      override fun createFromParcel(parcel: Parcel) = Catch(parcel)
      override fun newArray(size: Int): Array<Catch?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Gson maps the JSON strings "normal" and "simple" to these constants through SerializedName.
   */
  enum class Type {
    @SerializedName("normal")
    NORMAL,

    @SerializedName("simple")
    SIMPLE,
  }

  /**
   * The order here must mirror writeToParcel exactly, or values will be read into the wrong
   * fields.
   */
  private constructor(parcel: Parcel) : this(
    rawId = parcel.readTypedValue(Int::class),
    rawText = parcel.readString(),
    rawColorCode = parcel.readString(),
    rawArea = parcel.readTypedSerializable(Area::class),
    rawUri = parcel.readTypedParcelable(Uri::class),
    rawOnceFlag = parcel.readTypedValue(Boolean::class),
    rawExpire = parcel.readZonedDateTime(),
    rawType = parcel.readTypedSerializable(Type::class),
  )
}

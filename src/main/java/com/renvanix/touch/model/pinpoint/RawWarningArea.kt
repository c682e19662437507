/*
 * Holds one warning area as parsed from JSON and turns it into a WarningInfo.Area once the
 * announcement time has been shifted to the target zone. Gson fills the three nullable fields.
 * isValid accepts an area only when it has a non-empty name, and toWarning replaces nulls with
 * defaults. The class also round-trips through a Parcel, where the write order of name, types and
 * URI must match the read order of the private constructor.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readSerializableList
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.writeSerializableList
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.WarningType
import java.time.ZonedDateTime

/**
 * タイムゾーン差の補正をする必要のある注意報の地域情報
 */
internal class RawWarningArea(
  @SerializedName("name") private val name: String?,
  @SerializedName("warn") private val types: List<WarningType>?,
  @SerializedName("path") private val urlSuffix: Uri?
) : Validatable, Parcelable {
  override fun isValid(): Boolean {
    return !name.isNullOrEmpty()
  }

  /**
   * The time is passed in so that every area of one announcement shares the same corrected
   * timestamp. Null types and WARN_NONE are dropped, so a list holding only WARN_NONE and null
   * yields an empty list.
   */
  fun toWarning(announced: ZonedDateTime): WarningInfo.Area {
    return WarningInfo.Area(
      announced = announced,
      name = name ?: "",
      types = types?.filterNotNull()?.filter { it != WarningType.WARN_NONE } ?: emptyList(),
      urlSuffix = urlSuffix
    )
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    // Null entries are removed before writing, and a null list is written as an empty one, so the
    // list read back never contains nulls.
    parcel.writeSerializableList(types?.filterNotNull() ?: emptyList())
    parcel.writeParcelable(urlSuffix, flags)
  }

  private constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readSerializableList(),
    parcel.readTypedParcelable(Uri::class)
  )

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RawWarningArea> = object : Parcelable.Creator<RawWarningArea> {
      override fun createFromParcel(parcel: Parcel): RawWarningArea = RawWarningArea(parcel)
      override fun newArray(size: Int): Array<RawWarningArea?> = arrayOfNulls(size)
    }
  }
}
